/*
 * Gives each Player a WeaponPlayerState exposed through IWeaponPlayer, records the result of
 * m_36403_(0.5F) at the start of each attack, and keeps the state's brokenShurikens UUIDs in the
 * player's save data under one key. Saving writes the key only for a non-empty list; loading
 * replaces the list with an unmodifiable copy of the entries read.
 */
package com.belmerex.mixin;

import com.belmerex.combat.IWeaponPlayer;
import com.belmerex.combat.WeaponPlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerWeaponMixin implements IWeaponPlayer {

    @Unique
    private static final String BROKEN_SHURIKENS_KEY = "BelmeRexBrokenShurikens";

    @Unique
    private final WeaponPlayerState belmerex$state = new WeaponPlayerState();

    @Override
    public WeaponPlayerState belmerex$weaponState() {
        return belmerex$state;
    }

    @Inject(method = "attack", at = @At("HEAD"))
    private void belmerex$rememberStrength(Entity target, CallbackInfo ci) {
        // Captured at HEAD, before the rest of attack runs.
        belmerex$state.lastAttackStrength = ((Player) (Object) this).m_36403_(0.5F);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void belmerex$saveBrokenShurikens(CompoundTag tag, CallbackInfo ci) {
        if (belmerex$state.brokenShurikens.isEmpty()) {
            return;
        }
        ListTag list = new ListTag();
        // Each UUID is encoded as one tag by NbtUtils, the form the loader reads back with tag
        // type 11.
        belmerex$state.brokenShurikens.forEach(batch -> list.add(NbtUtils.m_129226_(batch)));
        tag.m_128365_(BROKEN_SHURIKENS_KEY, list);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void belmerex$loadBrokenShurikens(CompoundTag tag, CallbackInfo ci) {
        List<UUID> broken = new ArrayList<>();
        // 11: int array tags, the form UUIDs are stored in
        tag.m_128437_(BROKEN_SHURIKENS_KEY, 11).forEach(entry ->
                broken.add(NbtUtils.m_129233_(entry)));
        // The copy is unmodifiable, so code that changes brokenShurikens must assign a new list
        // rather than add to this one.
        belmerex$state.brokenShurikens = List.copyOf(broken);
    }
}
