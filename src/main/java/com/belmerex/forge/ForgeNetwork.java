/*
 * Holds the mod's single Forge SimpleChannel and the calls that use it. register adds each payload
 * type under an id from a running counter. The send methods push a payload to one player, to
 * everyone tracking an entity, or to the server. Ids follow registration order, so both sides must
 * run register the same way for packets to map to the same types.
 */
package com.belmerex.forge;

import com.belmerex.network.Payload;
import com.belmerex.network.WeaponDataSyncPayload;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

final class ForgeNetwork {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both accept predicates compare the peer's version with "1" exactly, so a different version
     * string on either side is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("better_weaponry", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);
    /**
     * Post-incremented per message, so WeaponDataSyncPayload, the first one registered, gets id 0.
     */
    private static int nextId;

    private ForgeNetwork() {
    }

    static void register() {
        toClient(WeaponDataSyncPayload.class, WeaponDataSyncPayload::read,
                payload -> WeaponDataSyncPayload.handle(payload));
    }

    private static <T extends Payload> void toClient(Class<T> type,
                                                     Function<FriendlyByteBuf, T> reader,
                                                     Consumer<T> handler) {
        // Payload.write encodes and the given reader decodes. The handler runs on the main thread
        // with the network context discarded, so it sees only the payload.
        CHANNEL.messageBuilder(type, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Payload::write)
                .decoder(reader)
                .consumerMainThread((payload, context) -> handler.accept(payload))
                .add();
    }

    static void sendToPlayer(ServerPlayer player, Payload payload) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
    }

    static void sendToPlayersTracking(Entity entity, Payload payload) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), payload);
    }

    static void sendToServer(Payload payload) {
        CHANNEL.sendToServer(payload);
    }
}
