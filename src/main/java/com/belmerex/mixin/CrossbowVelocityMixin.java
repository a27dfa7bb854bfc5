/*
 * Replaces the velocity argument at the very start of the crossbow's shooting method, before
 * anything reads it, when the crossbow stack's item is a RangedWeapon. The shooter and the stack
 * are taken from the same method's arguments.
 */
package com.belmerex.mixin;

import com.belmerex.item.RangedWeapon;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * A mod crossbow's shot leaves with the velocity {@link RangedWeapon#velocityFor} gives its shooter.
 */
@Mixin(CrossbowItem.class)
public abstract class CrossbowVelocityMixin {

    /**
     * ordinal 0 with argsOnly targets the first float parameter of performShooting. Because the
     * change happens at HEAD, the new value stands for the whole method body.
     */
    @ModifyVariable(method = "performShooting", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static float belmerex$shotVelocity(float velocity, @Local(argsOnly = true) LivingEntity shooter,
                                               @Local(argsOnly = true) ItemStack crossbow) {
        // The shooter arrives already typed as LivingEntity, so unlike the bow mixin only the item
        // is checked.
        return crossbow.m_41720_() instanceof RangedWeapon weapon ? weapon.velocityFor(shooter, velocity) : velocity;
    }
}
