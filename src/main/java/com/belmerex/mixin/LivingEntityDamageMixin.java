/*
 * Passes damage that reaches the point in LivingEntity.hurt where noActionTime is written to
 * EnchantmentEvents.onIncomingDamage, as an IncomingDamage view of the entity, the source and a
 * live reference to hurt's own amount argument. Because setAmount writes through that reference,
 * any change the event makes becomes the amount the rest of hurt works with.
 */
package com.belmerex.mixin;

import com.belmerex.combat.EnchantmentEvents;
import com.belmerex.platform.IncomingDamage;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalFloatRef;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDamageMixin {

    /**
     * Hands the damage amount to {@link EnchantmentEvents} right after {@code hurt} sets
     * {@code noActionTime}, so it can be read and changed in place.
     */
    @Inject(method = "hurt",
            at = @At(value = "FIELD",
                     opcode = org.objectweb.asm.Opcodes.PUTFIELD,
                     target = "Lnet/minecraft/world/entity/LivingEntity;noActionTime:I",
                     shift = At.Shift.AFTER))
    private void belmerex$incomingDamage(DamageSource source, float originalAmount,
                                               CallbackInfoReturnable<Boolean> cir,
                                               @Local(argsOnly = true) LocalFloatRef amount) {
        // The cast goes through Object because the mixin class is not a LivingEntity at compile
        // time; at runtime this is the entity being hurt.
        LivingEntity self = (LivingEntity) (Object) this;
        EnchantmentEvents.onIncomingDamage(new IncomingDamage() {
            @Override
            public LivingEntity target() {
                return self;
            }

            @Override
            public DamageSource source() {
                return source;
            }

            @Override
            public float amount() {
                // Reads through the reference on each call, so it reflects earlier setAmount calls
                // rather than originalAmount.
                return amount.get();
            }

            @Override
            public void setAmount(float value) {
                // Overwrites hurt's amount parameter, so the code after the injection point in
                // hurt continues with this value.
                amount.set(value);
            }
        });
    }
}
