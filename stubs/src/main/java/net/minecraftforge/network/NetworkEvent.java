// Stand-in for Forge 47: the context a packet handler gets.
package net.minecraftforge.network;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    /**
     * Forge's Context offers getDirection, getSender and enqueueWork; this record offers only
     * direction().
     */
    public record Context(NetworkDirection direction) {
    }
}
