/*
 * Rewrites the velocity that the bow's release method passes to the arrow's shootFromRotation
 * call. Only a bow that is a RangedWeapon, fired by a living shooter, gets a changed value; every
 * other bow keeps the vanilla velocity.
 */
package com.belmerex.mixin;

import com.belmerex.item.RangedWeapon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * A mod bow's arrow leaves with the velocity {@link RangedWeapon#velocityFor} gives its shooter.
 */
@Mixin(BowItem.class)
public abstract class BowVelocityMixin {

    /**
     * index 4 picks the fifth argument, velocity, of shootFromRotation(Entity, float, float,
     * float, float, float). The handler sees all six arguments but returns a replacement for that
     * one only.
     */
    @ModifyArg(method = "releaseUsing",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/entity/projectile/AbstractArrow;shootFromRotation(Lnet/minecraft/world/entity/Entity;FFFFF)V"),
            index = 4)
    private float belmerex$shotVelocity(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        // Casting through Object lets the check test the actual bow instance at runtime, since the
        // mixin class itself does not implement RangedWeapon.
        return (Object) this instanceof RangedWeapon weapon && shooter instanceof LivingEntity living
                ? weapon.velocityFor(living, velocity) : velocity;
    }
}
