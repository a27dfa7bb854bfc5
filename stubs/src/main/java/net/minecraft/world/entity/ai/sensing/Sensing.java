// Stand-in for Minecraft 1.20.1: what a mob can see (everything in range here: no blocks in the way).
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** hasLineOfSight */
    public boolean m_148306_(Entity target) {
        // Ignores blocks in the way, unlike Minecraft.
        return target.m_9236_() == mob.m_9236_() && mob.m_20280_(target) < 128 * 128;
    }
}
