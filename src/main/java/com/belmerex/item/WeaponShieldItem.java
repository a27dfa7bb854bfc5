package com.belmerex.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

/**
 * Bouclier fait d'une matière d'arme.
 */
public class WeaponShieldItem extends ShieldItem
{
    private static final int WOODEN_DURABILITY = 118;

    private static final int GOLDEN_DURABILITY = 64;

    private final WeaponMaterial material;

    public WeaponShieldItem(final WeaponMaterial material, final Item.Properties properties)
    {
        // configure is static because it must run before the superclass constructor, which
        // receives the finished properties.
        super(configure(material, properties));
        this.material = material;
    }

    private static Item.Properties configure(final WeaponMaterial material, final Item.Properties properties)
    {
        properties.m_41503_(durabilityOf(material));

        if (material.isFireResistant())
        {
            properties.m_41486_();
        }

        return properties;
    }

    /**
     * Durabilité du bouclier : celle déclarée par la matière, sinon une valeur
     * propre au bois et à l'or, sinon celle du tier.
     */
    public static int durabilityOf(final WeaponMaterial material)
    {
        // A durability declared by the material wins, even for the wooden and golden materials.
        if (material.gearDurability(GearType.SHIELD).isPresent())
        {
            return material.gearDurability(GearType.SHIELD).getAsInt();
        }
        // The identity comparison works because register returns the stored instance. A wooden
        // material with no declared shield durability gives 118.
        if (material == WeaponMaterials.WOODEN)
        {
            return WOODEN_DURABILITY;
        }
        if (material == WeaponMaterials.GOLDEN)
        {
            return GOLDEN_DURABILITY;
        }
        // Every other material falls back to its tier's durability.
        return material.tier().m_6609_();
    }

    public WeaponMaterial getMaterial()
    {
        return material;
    }

    /** Réparable à l'enclume avec l'ingrédient de réparation du tier. */
    @Override
    public boolean m_6832_(final ItemStack toRepair, final ItemStack repair)
    {
        // Only the tier's repair ingredient is checked, never the material's crafting ingredient.
        return material.tier().m_6282_().test(repair);
    }

    /** Toujours la clef de traduction de l'item, bannière ou non. */
    @Override
    public String m_5671_(final ItemStack stack)
    {
        return m_5524_();
    }
}
