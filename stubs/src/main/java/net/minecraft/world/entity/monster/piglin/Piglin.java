// Stand-in for Minecraft 1.20.1: the piglin, firing crossbows.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, skips the piglin base class and crossbow-attack interface.
 */
public class Piglin extends Monster {
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_5886_(ProjectileWeaponItem weapon) {
        return weapon == Items.f_42717_;
    }
}
