// Stand-in for Minecraft 1.20.1: per-item use cooldowns of a player, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    /** The ticks left, 0 when none. */
    public int remaining(Item item) {
        return Math.max(0, endTicks.getOrDefault(item, 0) - tickCount);
    }

    public void m_41518_() {
        // Expired entries stay in the map here, while Minecraft's tick removes them.
        tickCount++;
    }
}
