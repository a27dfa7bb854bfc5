// Stand-in for Minecraft 1.20.1: runs a mob's goals by priority, one goal per flag at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public List<Goal> runningGoals() {
        return goals.stream().filter(entry -> entry.running).map(entry -> entry.goal).toList();
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) {
                entry.running = false;
                entry.goal.m_8041_();
            }
        }
        for (Entry entry : goals) {
            // A running goal blocks any goal sharing a flag, whatever its priority, while vanilla
            // lets a goal with a lower priority number take the flag from an interruptible running
            // one.
            boolean blocked = goals.stream().anyMatch(other -> other.running && other != entry
                    && other.goal.m_7684_().stream().anyMatch(entry.goal.m_7684_()::contains));
            if (!entry.running && !blocked && entry.goal.m_8036_()) {
                entry.running = true;
                entry.goal.m_8056_();
            }
        }
        goals.stream().filter(entry -> entry.running).forEach(entry -> entry.goal.m_8037_());
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
