package com.belmerex.platform;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Damage about to be dealt to an entity, as handed to {@code EnchantmentEvents.onIncomingDamage}; the
 * amount can be changed in place.
 */
public interface IncomingDamage {

    LivingEntity target();

    DamageSource source();

    /**
     * Returns the value as last set, which need not be the original damage.
     */
    float amount();

    void setAmount(float amount);
}
