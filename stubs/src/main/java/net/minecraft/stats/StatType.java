// Stand-in for Minecraft 1.20.1: a kind of statistic, holding one stat per value.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    /** get with a formatter: creates the stat on first use */
    public Stat<T> m_12899_(T value, StatFormatter formatter) {
        return stats.computeIfAbsent(value, key -> new Stat<>(this, key, formatter));
    }

    public Stat<T> m_12902_(T value) {
        return m_12899_(value, StatFormatter.f_12873_);
    }

    public boolean m_12897_(T value) {
        return stats.containsKey(value);
    }
}
