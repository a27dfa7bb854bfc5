/*
 * Decides which of the mod's own features run from which mod ids the platform reports as loaded.
 * Every query asks the platform again and nothing is cached, so each answer follows what the
 * platform reports at call time.
 */
package com.belmerex.compat;

import com.belmerex.platform.Platform;

import org.jetbrains.annotations.Nullable;

/** Which combat mods are loaded, and which of the mod's features they take over. */
public final class BwCompat {

    private static final String EPIC_FIGHT = "epicfight";
    private static final String BETTER_COMBAT = "bettercombat";
    private static final String COMBAT_REFORGED = "combat_reforged";

    private BwCompat() {}

    public static boolean epicFight() {
        return Platform.get().isModLoaded(EPIC_FIGHT);
    }

    public static boolean betterCombat() {
        return Platform.get().isModLoaded(BETTER_COMBAT);
    }

    public static boolean combatReforged() {
        return Platform.get().isModLoaded(COMBAT_REFORGED);
    }

    /** Better Combat and Epic Fight own weapon reach, so the mod applies its own only without them. */
    public static boolean reachActive() {
        return !betterCombat() && !epicFight();
    }

    /** Epic Fight drives mob behaviour, so the mod's mob behaviours stay off with it. */
    public static boolean mobBehaviorsActive() {
        return !epicFight();
    }

    /**
     * The balance profile whose {@code balance/<profile>/} weapon files apply, or null for none.
     * Epic Fight wins when both mods are loaded.
     */
    @Nullable
    public static String balanceProfile() {
        // Example: with both epicfight and bettercombat loaded this gives epic_fight; with only
        // bettercombat, better_combat; with neither, null, which callers must handle.
        if (epicFight()) return "epic_fight";
        return betterCombat() ? "better_combat" : null;
    }
}
