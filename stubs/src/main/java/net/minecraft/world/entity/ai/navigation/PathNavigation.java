// Stand-in for Minecraft 1.20.1: moves a mob straight toward its target (the stand-in world has no obstacles).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    private final Mob mob;
    @Nullable
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo an entity */
    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        // Always succeeds here, while vanilla returns false when no path to the entity can be
        // made.
        return true;
    }

    /** stop */
    public void m_26573_() {
        target = null;
    }

    public void tick() {
        if (target == null) {
            return;
        }
        Vec3 toTarget = target.m_20182_().m_82546_(mob.m_20182_());
        double step = speed * mob.m_21133_(Attributes.f_22279_) * 0.5;
        if (toTarget.m_82553_() <= step) {
            mob.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            target = null;
            return;
        }
        Vec3 next = mob.m_20182_().m_82549_(toTarget.m_82541_().m_82490_(step));
        mob.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }
}
