/*
 * Implements the game's Tier interface by handing back the record's components; the repair
 * ingredient is fetched from its supplier on every call and never stored.
 */
package com.belmerex.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The Tier of a material that has no vanilla one, built from its stats().
 *
 * @param repairIngredient resolved each time the ingredient is asked for, so tags can bind first
 */
public record WeaponTier(
        int level,
        int uses,
        float speed,
        float attackDamageBonus,
        int enchantmentValue,
        Supplier<Ingredient> repairIngredient
) implements Tier {

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return attackDamageBonus;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        // The supplier runs again on every call, so its result can change between calls and it
        // should stay cheap.
        return repairIngredient.get();
    }
}
