// Stand-in for Minecraft 1.20.1: one statistic with its formatter.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value, StatFormatter formatter) {
}
