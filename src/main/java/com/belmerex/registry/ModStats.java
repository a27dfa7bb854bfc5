package com.belmerex.registry;

import com.belmerex.platform.Platform;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.StatFormatter;
import net.minecraft.stats.Stats;

/** Statistiques propres au mod. */
public final class ModStats {

    public static final Supplier<ResourceLocation> SHURIKENS_THROWN =
            register("shurikens_thrown");
    public static final Supplier<ResourceLocation> HEALTH_STOLEN =
            register("health_stolen");

    private ModStats() {
    }

    public static void init() {
        // Force le chargement de la classe pour enregistrer les statistiques au démarrage.
    }

    private static Supplier<ResourceLocation> register(String name) {
        ResourceLocation id = new ResourceLocation("better_weaponry", name);
        // The registered value is the id itself. The registry name is passed as the bare name,
        // while the value carries the better_weaponry namespace.
        return Platform.get().register(Registries.f_256887_, name, () -> id);
    }

    /** Crée les statistiques avec leur format d'affichage. */
    public static void registerFormats() {
        // get() resolves the registered ids, so this must run after registration. The two stats
        // use different formatters.
        Stats.f_12988_.m_12899_(SHURIKENS_THROWN.get(), StatFormatter.f_12873_);
        Stats.f_12988_.m_12899_(HEALTH_STOLEN.get(), StatFormatter.f_12874_);
    }
}
