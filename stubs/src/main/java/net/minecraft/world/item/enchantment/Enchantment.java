// Stand-in for Minecraft 1.20.1 and Forge 47: an enchantment with costs, levels, compatibility and accepted items.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        // Rarity and slots are dropped here, unlike Minecraft, which keeps both for the
        // enchantment's rarity and its slot items.
        this.f_44672_ = category;
    }

    /** getMinLevel */
    public int m_44702_() {
        return 1;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return 1;
    }

    /** getMinCost */
    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    /** getMaxCost */
    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    /** checkCompatibility */
    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    /** isCompatibleWith: both sides must accept */
    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    /** canEnchant */
    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    /** doPostAttack */
    public void m_7677_(LivingEntity attacker, Entity target, int level) {
    }

    /** isTreasureOnly */
    public boolean m_6591_() {
        return false;
    }

    /** isDiscoverable */
    public boolean m_6589_() {
        return true;
    }

    public String m_44704_() {
        var id = BuiltInRegistries.f_256876_.m_7981_(this);
        return "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.canApplyAtEnchantingTable(this);
    }

    public enum Rarity {
        COMMON, UNCOMMON, RARE, VERY_RARE
    }
}
