package com.belmerex.network;

import com.belmerex.data.DataResults;
import com.belmerex.data.WeaponData;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Carries a {@link WeaponData.Snapshot}, which the receiver installs.
 */
public record WeaponDataSyncPayload(WeaponData.Snapshot snapshot) implements Payload {

    /**
     * Read and write share this limit of 2^20 characters, so anything written within it can be
     * read back.
     */
    private static final int MAX_LENGTH = 1048576;

    /** Reads the payload from the buffer. */
    public static WeaponDataSyncPayload read(FriendlyByteBuf buffer) {
        return fromJson(buffer.m_130136_(MAX_LENGTH));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130072_(toJson(), MAX_LENGTH);
    }

    /** Installs the received snapshot. */
    public static void handle(WeaponDataSyncPayload payload) {
        WeaponData.install(payload.snapshot());
    }

    // The snapshot travels as a JSON string of at most MAX_LENGTH characters.
    private static WeaponDataSyncPayload fromJson(String json) {
        // A malformed string fails in JsonParser.parseString before the codec sees it.
        return new WeaponDataSyncPayload(
                DataResults.orThrow(WeaponData.Snapshot.CODEC.parse(JsonOps.INSTANCE,
                        JsonParser.parseString(json))));
    }

    private String toJson() {
        // Gson's toString gives the compact JSON text that fromJson parses back.
        return DataResults.orThrow(WeaponData.Snapshot.CODEC.encodeStart(JsonOps.INSTANCE, snapshot)).toString();
    }
}
