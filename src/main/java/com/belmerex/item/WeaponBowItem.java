/*
 * Implements a bow whose durability and fire resistance come from its material, with the vanilla
 * value as the fallback baseline. Releasing the bow rescales the time it was drawn by drawSpeed()
 * and then runs the inherited release logic, so charge strength follows the weapon's draw speed.
 */
package com.belmerex.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Vanilla bow behavior with durability scaled to the item's material tier. */
public class WeaponBowItem extends BowItem implements RangedWeapon
{
    /**
     * Baseline passed to durabilityOf when the material defines no bow durability of its own.
     */
    private static final int VANILLA_DURABILITY = 384;
    private final WeaponMaterial material;

    public WeaponBowItem(WeaponMaterial material, Item.Properties properties)
    {
        super(configure(material, properties));
        this.material = material;
    }

    private static Item.Properties configure(WeaponMaterial material, Item.Properties properties)
    {
        properties.m_41503_(RangedWeapon.durabilityOf(material, GearType.BOW, VANILLA_DURABILITY));
        if (material.isFireResistant())
        {
            properties.m_41486_();
        }
        return properties;
    }

    @Override
    public WeaponMaterial getMaterial()
    {
        return material;
    }

    /** Scales the draw by drawSpeed(), by firing the real release with a time-left that matches the scaled charge. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft)
    {
        // With 10 ticks drawn and drawSpeed 1.5, the parent receives duration minus 15, so it sees
        // 15 ticks of charge. A speed below 1 shortens the charge it sees in the same way.
        int duration = this.m_8105_(stack);
        int drawn = duration - timeLeft;
        super.m_5551_(stack, level, entity, duration - (int) Math.round(drawn * drawSpeed()));
    }

    /**
     * Enchantability and repair material both come from the material's tier.
     */
    @Override public int m_6473_() { return material.tier().m_6601_(); }
    @Override public boolean m_6832_(ItemStack toRepair, ItemStack repair) { return material.tier().m_6282_().test(repair); }
}
