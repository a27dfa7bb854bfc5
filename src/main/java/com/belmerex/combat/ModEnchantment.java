/*
 * An enchantment whose level limit, cost curve, treasure flag, accepted items and exclusions all
 * come from its constructor. The category is fixed to WEAPON, but applicability is decided only by
 * the accepted predicate.
 */
package com.belmerex.combat;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Enchantement du mod : coûts, items acceptés et exclusions fournis à la création.
 */
public final class ModEnchantment extends Enchantment {

    /**
     * Costs grow linearly from level 1. The minimum is minBase + (level − 1) × minPerLevel and the
     * maximum is maxBase + (level − 1) × maxPerLevel. With (12, 11, 62, 11), level 3 costs between
     * 34 and 84.
     */
    public record Costs(int minBase, int minPerLevel, int maxBase, int maxPerLevel, int maxLevel, boolean treasure) {
    }

    private final Costs costs;
    private final Predicate<ItemStack> accepted;
    private final Set<ResourceLocation> exclusiveWith;

    ModEnchantment(Rarity rarity, EquipmentSlot[] slots, Costs costs, Predicate<ItemStack> accepted,
                   Set<ResourceLocation> exclusiveWith) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
        this.costs = costs;
        this.accepted = accepted;
        this.exclusiveWith = exclusiveWith;
    }

    @Override
    public int m_6586_() {
        return this.costs.maxLevel();
    }

    @Override
    public int m_6183_(int level) {
        return this.costs.minBase() + (level - 1) * this.costs.minPerLevel();
    }

    @Override
    public int m_6175_(int level) {
        return this.costs.maxBase() + (level - 1) * this.costs.maxPerLevel();
    }

    @Override
    public boolean m_6591_() {
        return this.costs.treasure();
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Compatibility needs both the base check and the other enchantment's registry id to be
        // absent from exclusiveWith. An id not found in the registry cannot match an entry.
        return super.m_5975_(other)
                && !this.exclusiveWith.contains(BuiltInRegistries.f_256876_.m_7981_(other));
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // This predicate replaces the category test, so any item the predicate accepts is allowed,
        // including non-weapons.
        return this.accepted.test(stack);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Mêmes items acceptés qu'ailleurs.
        return m_6081_(stack);
    }

}
