/*
 * Implements a crossbow that keeps the inherited loading and firing but takes its durability, fire
 * resistance, enchantability and repair material from its material.
 */
package com.belmerex.item;

import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Vanilla crossbow behavior with durability scaled to the item's material tier. */
public class WeaponCrossbowItem extends CrossbowItem implements RangedWeapon
{
    /**
     * Baseline passed to durabilityOf when the material defines no crossbow durability.
     */
    private static final int VANILLA_DURABILITY = 465;
    private final WeaponMaterial material;

    public WeaponCrossbowItem(WeaponMaterial material, Item.Properties properties)
    {
        super(configure(material, properties));
        this.material = material;
    }

    private static Item.Properties configure(WeaponMaterial material, Item.Properties properties)
    {
        properties.m_41503_(RangedWeapon.durabilityOf(material, GearType.CROSSBOW, VANILLA_DURABILITY));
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

    /**
     * Enchantability and repair material both come from the material's tier.
     */
    @Override public int m_6473_() { return material.tier().m_6601_(); }
    @Override public boolean m_6832_(ItemStack toRepair, ItemStack repair) { return material.tier().m_6282_().test(repair); }
}
