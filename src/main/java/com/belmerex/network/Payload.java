package com.belmerex.network;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A packet Better Weaponry sends; each payload writes itself to a buffer.
 */
public interface Payload {

    /**
     * The receiving side must read fields back in the same order they are written here.
     */
    void write(FriendlyByteBuf buffer);
}
