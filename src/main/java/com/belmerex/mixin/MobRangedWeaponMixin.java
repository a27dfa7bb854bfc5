/*
 * Makes skeletons, pillagers and piglins accept the mod's projectile weapons by answering
 * canFireProjectileWeapon with true before the vanilla check when the weapon is the matching mod
 * type; any other weapon falls through to the original logic.
 */
package com.belmerex.mixin;

import com.belmerex.item.WeaponBowItem;
import com.belmerex.item.WeaponCrossbowItem;

import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.ProjectileWeaponItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({AbstractSkeleton.class, Pillager.class, Piglin.class})
public abstract class MobRangedWeaponMixin {

    /**
     * Skeletons may also fire mod bows ({@link WeaponBowItem}); pillagers and piglins may also fire
     * mod crossbows ({@link WeaponCrossbowItem}).
     */
    @Inject(method = "canFireProjectileWeapon", at = @At("HEAD"), cancellable = true)
    private void belmerex$canFireModWeapons(ProjectileWeaponItem weapon,
                                                  CallbackInfoReturnable<Boolean> cir) {
        // Anything that is not an AbstractSkeleton, meaning a Pillager or Piglin here, takes the
        // crossbow branch.
        boolean archer = (Object) this instanceof AbstractSkeleton;
        if (archer ? weapon instanceof WeaponBowItem : weapon instanceof WeaponCrossbowItem) {
            // Setting a return value cancels the method; when the test fails nothing is set and
            // the vanilla check decides, so vanilla bows and crossbows behave as before.
            cir.setReturnValue(true);
        }
    }
}
