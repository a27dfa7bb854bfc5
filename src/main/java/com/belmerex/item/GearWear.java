package com.belmerex.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public final class GearWear
{
    private static final int FIRE_SECONDS_PER_LEVEL = 4;

    private GearWear()
    {
    }

    /**
     * Damages the stack by amount, with entity as the holder. The callback is handed the slot so
     * the breakage is reported against that slot.
     */
    public static void hurt(ItemStack stack, int amount, LivingEntity entity, EquipmentSlot slot)
    {
        stack.m_41622_(amount, entity, broken -> broken.m_21166_(slot));
    }

    /** Runs each of the weapon's enchantments' post-attack effects on the victim, then sets
     *  the victim on fire according to the weapon's fire enchantment level. */
    public static void applyPostAttackEnchantments(LivingEntity attacker, LivingEntity victim, ItemStack weapon)
    {
        EnchantmentHelper.m_44831_(weapon).forEach((enchantment, level) -> enchantment.m_7677_(attacker, victim, level));

        // A level of 0 means the weapon lacks the enchantment, and the victim is left unlit.
        int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
        if (fire > 0)
        {
            // Each level burns for 4 seconds, so level 2 sets the victim alight for 8.
            victim.m_20254_(fire * FIRE_SECONDS_PER_LEVEL);
        }
    }
}
