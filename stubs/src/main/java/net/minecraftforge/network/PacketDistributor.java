// Stand-in for Forge 47: who receives a packet sent to clients.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    /** Every player in the entity's level (the stand-in has no view distance), the entity itself included when a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity ->
            entity.m_9236_() instanceof ServerLevel level ? level.m_6907_() : List.of());

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) {
        this.receivers = receivers;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(receivers.apply(target.get()));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
