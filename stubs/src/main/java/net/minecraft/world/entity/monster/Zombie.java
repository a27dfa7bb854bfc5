// Stand-in for Minecraft 1.20.1: the zombie, a melee monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Minecraft also sets speed, armour and follow range.
        addAttribute(Attributes.f_22281_, 3.0);
    }
}
