// Stand-in for Minecraft 1.20.1: a monster that patrols, one of them leading.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class PatrollingMonster extends Monster {
    private boolean patrolLeader;

    protected PatrollingMonster(EntityType<? extends PatrollingMonster> type, Level level) {
        super(type, level);
    }

    /** isPatrolLeader */
    public boolean m_33067_() {
        return patrolLeader;
    }

    public void m_33075_(boolean leader) {
        // Unlike Minecraft, does not also set the patrolling flag.
        patrolLeader = leader;
    }
}
