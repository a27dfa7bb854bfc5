// Stand-in for Minecraft 1.20.1: the statistic types.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();

    private Stats() {
    }
}
