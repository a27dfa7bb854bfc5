// Stand-in for Minecraft 1.20.1: an AI goal of a mob.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** start */
    public void m_8056_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick */
    public boolean m_183429_() {
        return false;
    }

    /** tick */
    public void m_8037_() {
    }

    /** setFlags */
    public void m_7021_(EnumSet<Flag> flags) {
        // Keeps the caller's set itself, so later changes to it show through, while vanilla copies
        // the flags into its own set.
        this.flags = flags;
    }

    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
