/*
 * Holds the mod id and shared logger, runs each registry's init in the sequence listed, and
 * prepares the config folder. The folder is prepared in whichever language the supplier returns
 * when prepareConfigFolder runs. It is en_us until setLanguageSupplier replaces the supplier.
 */
package com.belmerex;

import com.belmerex.combat.ModEnchantments;
import com.belmerex.config.ConfigFolder;
import com.belmerex.platform.Platform;
import com.belmerex.registry.ModCreativeTabs;
import com.belmerex.registry.ModEffects;
import com.belmerex.registry.ModEntities;
import com.belmerex.registry.ModItems;
import com.belmerex.registry.ModRecipes;
import com.belmerex.registry.ModStats;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import org.slf4j.Logger;

public final class BelmeRex {
    public static final String MODID = "better_weaponry";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Volatile, so a supplier set on one thread is seen by a later prepareConfigFolder call on
     * another.
     */
    private static volatile Supplier<String> languageSupplier = () -> "en_us";

    private BelmeRex() {}

    public static void init() {
        ModItems.init();
        ModCreativeTabs.init();
        ModStats.init();
        ModEntities.init();
        ModRecipes.init();
        ModEffects.init();
        ModEnchantments.init();
    }

    public static void setLanguageSupplier(Supplier<String> supplier) {
        languageSupplier = supplier;
    }

    // Skipped during data generation.
    public static void prepareConfigFolder() {
        if (Platform.get().isDataGen()) return;
        ConfigFolder.prepare(languageSupplier.get());
    }
}
