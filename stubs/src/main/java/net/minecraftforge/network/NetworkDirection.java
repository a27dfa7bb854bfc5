// Stand-in for Forge 47: which way a packet travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Forge also has login directions; this stub has none.
     */
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}
