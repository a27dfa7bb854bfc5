// Stand-in for Minecraft 1.20.1: a skeleton, firing bows.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_5886_(ProjectileWeaponItem weapon) {
        return weapon == Items.f_42411_;
    }

    /** performRangedAttack: an arrow aimed at the target, lifted by 0.2 per block of distance */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        // Power and the mob's enchantments go unused and no sound plays, unlike Minecraft, where
        // they set the arrow's damage.
        Arrow arrow = new Arrow(m_9236_(), this);
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20227_(1.0 / 3.0) - arrow.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        arrow.m_6686_(dx, dy + horizontal * 0.2, dz, 1.6F, 14 - m_9236_().m_46791_().ordinal() * 4);
        m_9236_().m_7967_(arrow);
    }
}
