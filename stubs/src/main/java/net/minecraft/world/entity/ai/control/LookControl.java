// Stand-in for Minecraft 1.20.1: turns a mob to look at something.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt */
    public void m_24960_(Entity target, float maxYaw, float maxPitch) {
        double dx = target.m_20185_() - mob.m_20185_();
        double dy = target.m_146892_().f_82480_ - mob.m_146892_().f_82480_;
        double dz = target.m_20189_() - mob.m_20189_();
        // Turns the mob at once and ignores maxYaw and maxPitch, while vanilla only records the
        // spot and turns by at most those angles each tick.
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
