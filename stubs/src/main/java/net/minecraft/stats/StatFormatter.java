// Stand-in for Minecraft 1.20.1: how a statistic's value is shown.
package net.minecraft.stats;

public interface StatFormatter {
    StatFormatter f_12873_ = value -> String.valueOf(value);
    StatFormatter f_12874_ = value -> String.valueOf(value / 10.0);

    /** format */
    String m_12882_(int value);
}
