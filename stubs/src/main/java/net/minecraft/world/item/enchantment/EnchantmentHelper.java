// Stand-in for Minecraft 1.20.1: reading and writing the enchantments of stacks, and the enchanting table's offers.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        // A book's stored enchantments count here, unlike Minecraft, where this reads only the
        // Enchantments list, so a book gives 0.
        return stack.m_41619_() ? 0 : m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** getEnchantments (the stored ones of a book) */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.ENCHANTED_BOOK) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        for (Tag entry : list) {
            CompoundTag tag = (CompoundTag) entry;
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
            Enchantment enchantment = id == null ? null : BuiltInRegistries.f_256876_.m_7745_(id);
            if (enchantment != null) {
                enchantments.put(enchantment, Math.max(0, Math.min(255, tag.m_128451_("lvl"))));
            }
        }
        return enchantments;
    }

    /** setEnchantments */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(enchantment)));
            entry.m_128405_("lvl", level);
            list.add(entry);
        });
        // An empty map writes an empty list here, where Minecraft removes the Enchantments tag.
        // For a book, the whole StoredEnchantments list is replaced, while Minecraft adds each
        // entry to the stored ones.
        stack.m_41700_(stack.m_150930_(Items.ENCHANTED_BOOK) ? "StoredEnchantments" : "Enchantments", list);
    }

    /** doPostDamageEffects: the attacker's main-hand enchantments act on the target */
    public static void m_44896_(LivingEntity attacker, Entity target) {
        // Only the main-hand item's enchantments act here, unlike Minecraft, which also runs those
        // of every equipped item.
        m_44831_(attacker.m_21205_()).forEach((enchantment, level) -> enchantment.m_7677_(attacker, target, level));
    }

    /** getAvailableEnchantmentResults: what the enchanting table may offer at this power */
    public static List<EnchantmentInstance> m_44817_(int power, ItemStack stack, boolean allowTreasure) {
        List<EnchantmentInstance> results = new ArrayList<>();
        for (Enchantment enchantment : BuiltInRegistries.f_256876_) {
            // A plain book gets no offers unless canApplyAtEnchantingTable accepts it, unlike
            // Forge, which also admits enchantments allowed on books.
            if ((enchantment.m_6591_() && !allowTreasure) || !enchantment.m_6589_()
                    || !enchantment.canApplyAtEnchantingTable(stack)) {
                continue;
            }
            for (int level = enchantment.m_6586_(); level >= enchantment.m_44702_(); level--) {
                if (power >= enchantment.m_6183_(level) && power <= enchantment.m_6175_(level)) {
                    results.add(new EnchantmentInstance(enchantment, level));
                    break;
                }
            }
        }
        return results;
    }
}
