/*
 * Hands Forge the shield item renderer, building it on the first request and returning that same
 * instance afterwards.
 */
package com.belmerex.client;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class ShieldClientExtensions implements IClientItemExtensions {
    private ShieldItemRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        if (renderer == null) renderer = new ShieldItemRenderer();
        return renderer;
    }
}
