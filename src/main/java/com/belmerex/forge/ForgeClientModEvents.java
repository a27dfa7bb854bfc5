/*
 * Mod-bus listener, registered by BelmeRexForgeClient, that passes each baked-model modification
 * event to WeaponIconModel.wrapModels.
 */
package com.belmerex.forge;

import com.belmerex.client.WeaponIconModel;

import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ForgeClientModEvents {

    private ForgeClientModEvents() {
    }

    @SubscribeEvent
    public static void wrapModels(ModelEvent.ModifyBakingResult event) {
        WeaponIconModel.wrapModels(event);
    }
}
