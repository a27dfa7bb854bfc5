package com.belmerex.combat;

import com.belmerex.item.ShurikenItem;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Avec un shuriken en main, un monstre ne fonce pas au corps à corps : il s'arrête
 * à portée et lance, en gardant la cible en vue.
 */
public class MobThrowShurikenGoal extends Goal {

    /** Distance de tir maximale, au carré. */
    private static final double RANGE_SQUARED = 15.0 * 15.0;

    /**
     * Ticks between two throws.
     */
    private static final int THROW_INTERVAL_TICKS = 30;
    /** Vitesse de rapprochement. */
    private static final double APPROACH_SPEED = 1.0;
    /** Délai, en ticks, entre deux recalculs du chemin. */
    private static final int REPATH_INTERVAL_TICKS = 10;

    private final PathfinderMob mob;
    /**
     * Both counters start at 0, so the first in-range tick throws at once and the first approach
     * paths at once.
     */
    private int cooldown;
    private int repathDelay;

    public MobThrowShurikenGoal(PathfinderMob mob) {
        this.mob = mob;
        // The goal claims MOVE and LOOK so that goals needing the same flags do not run at the
        // same time.
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean holdsShuriken() {
        return mob.m_21205_().m_41720_() instanceof ShurikenItem;
    }

    @Override
    public boolean m_8036_() {
        var target = mob.m_5448_();
        return target != null && target.m_6084_() && holdsShuriken();
    }

    @Override
    public void m_8056_() {
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        // Stops any approach path that is still running when the goal ends.
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        var target = mob.m_5448_();
        if (target == null) {
            return;
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        boolean inSight = mob.m_21574_().m_148306_(target);

        // Hors de portée ou hors de vue : le mob se rapproche.
        if (mob.m_20280_(target) > RANGE_SQUARED || !inSight) {
            if (--repathDelay <= 0) {
                repathDelay = REPATH_INTERVAL_TICKS;
                mob.m_21573_().m_5624_(target, APPROACH_SPEED);
            }
            return;
        }

        // Resetting to 0 makes the mob repath on the very next tick after the target leaves range
        // or sight.
        repathDelay = 0;
        mob.m_21573_().m_26573_();

        // The throw cooldown only counts down while the target is in range and in sight, and it
        // pauses while the mob is approaching.
        if (--cooldown > 0) {
            return;
        }
        cooldown = THROW_INTERVAL_TICKS;

        // The held item is checked again before throwing.
        if (mob.m_9236_() instanceof ServerLevel level
                && mob.m_21205_().m_41720_() instanceof ShurikenItem shuriken) {
            // Animation du lancer.
            mob.m_6674_(InteractionHand.MAIN_HAND);
            shuriken.throwFromMob(level, mob, target, mob.m_21205_());
        }
    }
}
