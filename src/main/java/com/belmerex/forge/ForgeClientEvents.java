/*
 * Game-bus client handlers that pass FOV and tooltip events to shared client code. They put
 * WeaponData back to its built-in state on logout, or when a title screen opens while
 * Minecraft.m_91087_().f_91073_ is null.
 */
package com.belmerex.forge;

import com.belmerex.client.RangedWeaponClient;
import com.belmerex.client.ReachTooltip;
import com.belmerex.data.WeaponData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ForgeClientEvents {

    private ForgeClientEvents() {
    }

    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        // The current new modifier, already changed by any earlier listeners, is the input, and
        // RangedWeaponClient's result replaces it.
        event.setNewFovModifier(RangedWeaponClient.modifyFov(event.getPlayer(), event.getNewFovModifier()));
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ReachTooltip.onTooltip(event.getItemStack(), event.getToolTip());
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        WeaponData.resetToBuiltin();
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        // A title screen opened while f_91073_ is set leaves WeaponData unchanged.
        if (event.getNewScreen() instanceof TitleScreen && Minecraft.m_91087_().f_91073_ == null) {
            WeaponData.resetToBuiltin();
        }
    }
}
