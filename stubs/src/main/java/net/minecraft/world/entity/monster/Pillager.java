// Stand-in for Minecraft 1.20.1: the pillager, firing crossbows.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, implements no ranged-attack interface here.
 */
public class Pillager extends PatrollingMonster {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_5886_(ProjectileWeaponItem weapon) {
        return weapon == Items.f_42717_;
    }
}
