/*
 * Server-side hooks for three melee enchantments, all keyed on a direct attacker from
 * ModEnchantments.meleeAttacker. onIncomingDamage scales the amount for Execution when the target
 * is low on health. onDamageDealt handles only player attackers in a ServerLevel and runs
 * Vampirism, then Bleeding. Per-player state from WeaponPlayerState supplies the Vampirism
 * cooldown tick and the strength of the last attack.
 */
package com.belmerex.combat;

import com.belmerex.platform.IncomingDamage;
import com.belmerex.registry.ModEffects;
import com.belmerex.registry.ModStats;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class EnchantmentEvents {

    /** Délai minimal, en ticks, entre deux soins de vampirisme. */
    private static final int VAMPIRISM_COOLDOWN_TICKS = 10;

    private EnchantmentEvents() {
    }

    public static void onIncomingDamage(IncomingDamage event) {
        var attacker = ModEnchantments.meleeAttacker(event.source());
        var target = event.target();
        // The target qualifies at or below 30% of its maximum. With a maximum of 20, a target at 6
        // qualifies and one at 6.5 does not.
        if (attacker == null || target.m_21223_() > target.m_21233_() * ModEnchantments.EXECUTION_HEALTH_THRESHOLD) {
            return;
        }
        var weapon = attacker.m_21205_();
        int level = ModEnchantments.level(attacker.m_9236_(), weapon, ModEnchantments.EXECUTION);
        if (level <= 0) {
            return;
        }
        // The multiplier is 1 + level × 0.10, so level 3 turns 10 damage into 13.
        event.setAmount((float) (event.amount() * (1.0 + level * ModEnchantments.EXECUTION_PER_LEVEL)));
        // The damage change applies on whatever side fires the event, but particles are spawned
        // only when the attacker's level is a ServerLevel.
        if (attacker.m_9236_() instanceof ServerLevel world) {
            world.m_8767_(ParticleTypes.f_235898_, target.m_20185_(), target.m_20227_(0.6), target.m_20189_(),
                    8, 0.3, 0.4, 0.3, 0.02);
        }
    }

    public static void onDamageDealt(LivingEntity target, DamageSource source, float damage) {
        if (!(ModEnchantments.meleeAttacker(source) instanceof Player attacker)
                || !(attacker.m_9236_() instanceof ServerLevel world)) {
            return;
        }
        var weapon = attacker.m_21205_();
        applyVampirism(world, attacker, weapon, target, damage);
        applyBleeding(world, attacker, weapon, target);
    }

    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.7F, 0.0F, 0.05F), 1.0F);

    /**
     * Heals only when the level is positive, damage is positive and the game time has reached
     * vampirismReadyAt. Any hit inside the window heals nothing and does not extend it.
     */
    private static void applyVampirism(ServerLevel world, Player attacker, ItemStack weapon, LivingEntity target, float damage) {
        int level = ModEnchantments.level(world, weapon, ModEnchantments.VAMPIRISM);
        var state = WeaponPlayerState.of(attacker);
        long now = world.m_46467_();
        if (level <= 0 || damage <= 0 || now < state.vampirismReadyAt) {
            return;
        }
        // The next heal is allowed 10 ticks later at the earliest, counted from this hit.
        state.vampirismReadyAt = now + VAMPIRISM_COOLDOWN_TICKS;

        // Health is read before healing, so the statistic records the health actually gained. A
        // player at full health adds 0, and a gain of 1.25 adds Math.round(12.5) = 13.
        float healthBefore = attacker.m_21223_();
        attacker.m_5634_((float) ModEnchantments.vampirismHeal(damage, level));
        // Les statistiques sont entières : la santé volée est comptée en dixièmes.
        attacker.m_36222_(ModStats.HEALTH_STOLEN.get(),
                Math.round((attacker.m_21223_() - healthBefore) * 10.0F));

        ModEnchantments.trail(world, BLOOD, target.m_146892_(), attacker.m_146892_());
        world.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                SoundEvents.f_215734_, SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    /**
     * The bleeding effect lasts (1 + level) × 20 ticks, so level 2 gives 60, and the attacker is
     * passed along with the effect.
     */
    private static void applyBleeding(ServerLevel world, Player attacker, ItemStack weapon, LivingEntity target) {
        int level = ModEnchantments.level(world, weapon, ModEnchantments.BLEEDING);
        // Seul un coup chargé à au moins 90 % fait saigner.
        if (level <= 0 || WeaponPlayerState.of(attacker).lastAttackStrength < 0.9F) {
            return;
        }
        // Entities in the EntityTypeTags.f_13120_ tag never receive the effect.
        if (target.m_6095_().m_204039_(EntityTypeTags.f_13120_)) {
            return;
        }
        target.m_147207_(new MobEffectInstance(ModEffects.BLEEDING.get(), (1 + level) * 20), attacker);
    }
}
