// Stand-in for Minecraft 1.20.1: the vanilla enchantments the mod names, registered under minecraft:.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public final class Enchantments {
    private static final EquipmentSlot[] MAIN_HAND = {EquipmentSlot.MAINHAND};
    public static final Enchantment f_44981_ = register("fire_aspect", 2, EnchantmentCategory.WEAPON, Enchantment.Rarity.RARE);
    public static final Enchantment f_44988_ = register("power", 5, EnchantmentCategory.BOW, Enchantment.Rarity.COMMON);
    public static final Enchantment f_44989_ = register("punch", 2, EnchantmentCategory.BOW, Enchantment.Rarity.RARE);
    public static final Enchantment f_44990_ = register("flame", 1, EnchantmentCategory.BOW, Enchantment.Rarity.RARE);
    public static final Enchantment f_44952_ = register("infinity", 1, EnchantmentCategory.BOW, Enchantment.Rarity.VERY_RARE);
    public static final Enchantment f_44959_ = register("multishot", 1, EnchantmentCategory.CROSSBOW, Enchantment.Rarity.RARE);
    public static final Enchantment f_44960_ = register("quick_charge", 3, EnchantmentCategory.CROSSBOW, Enchantment.Rarity.UNCOMMON);
    public static final Enchantment f_44961_ = register("piercing", 4, EnchantmentCategory.CROSSBOW, Enchantment.Rarity.COMMON);
    /**
     * Vanilla mending covers every equipment slot, not just the main hand.
     */
    public static final Enchantment MENDING = register("mending", 1, EnchantmentCategory.BREAKABLE, Enchantment.Rarity.RARE);

    private Enchantments() {
    }

    private static Enchantment register(String name, int maxLevel, EnchantmentCategory category, Enchantment.Rarity rarity) {
        return Registry.m_122965_(BuiltInRegistries.f_256876_, new ResourceLocation(name),
                new Enchantment(rarity, category, MAIN_HAND) {
                    @Override
                    public int m_6586_() {
                        return maxLevel;
                    }
                });
    }
}
