package com.belmerex.registry;

import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/** Effet de potion de saignement et source de dégâts associée. */
public final class ModEffects {

    /** Type de dégâts du saignement. */
    public static final ResourceKey<DamageType> BLEEDING_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("better_weaponry", "bleeding"));

    /**
     * BleedingEffect's constructor is private, so this registration creates the only instance.
     */
    public static final Registered<MobEffect, BleedingEffect> BLEEDING =
            Platform.get().register(Registries.f_256929_, "bleeding", BleedingEffect::new);

    private ModEffects() {
    }

    public static void init() {
        // Force le chargement de la classe pour enregistrer l'effet au démarrage.
    }

    /**
     * Saignement : inflige 0,5 point de dégâts toutes les 20 ticks et répand des gouttelettes,
     * sans modifier le temps d'invulnérabilité de la cible.
     */
    public static final class BleedingEffect extends MobEffect {

        /** Rouge sombre. */
        private static final int COLOR = 0x8B0000;
        /**
         * There is one hit per 20 ticks of lifetime. A 100-tick effect always spans exactly 5
         * multiples of 20, which gives 5 × 0.5 = 2.5 damage, whatever the amplifier.
         */
        private static final int INTERVAL_TICKS = 20;
        private static final float DAMAGE = 0.5F;
        /** Gouttelettes relâchées à chaque coup. */
        private static final int PARTICLES = 5;
        /** Gouttelette sombre du saignement. */
        private static final DustParticleOptions DROPLET =
                new DustParticleOptions(new Vector3f(0.6F, 0.0F, 0.0F), 1.0F);

        private BleedingEffect() {
            super(MobEffectCategory.HARMFUL, COLOR);
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            // This always returns true, so the per-tick method runs on every tick. The 20-tick
            // spacing is applied there instead.
            return true;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            // L'effet est évalué chaque tick : seuls les ticks multiples de 20 du temps de vie frappent.
            if (entity.f_19797_ % INTERVAL_TICKS == 0 && entity.m_9236_() instanceof ServerLevel level) {
                // Client levels fail the ServerLevel check, so damage and particles only happen
                // server-side. The window is saved so that a bleed tick does not delay the next
                // real attack.
                int invulnerability = entity.f_19802_;
                entity.m_6469_(new DamageSource(level.m_9598_()
                        .m_175515_(Registries.f_268580_).m_246971_(BLEEDING_DAMAGE)), DAMAGE);
                // Rétablit le temps d'invulnérabilité d'avant le coup.
                entity.f_19802_ = invulnerability;
                // Gouttelettes au moment où le coup part.
                level.m_8767_(DROPLET, entity.m_20185_(), entity.m_20227_(0.6), entity.m_20189_(),
                        PARTICLES, 0.25, 0.3, 0.25, 0.0);
            }
        }
    }
}
