// Stand-in for Minecraft 1.20.1: a book holding stored enchantments.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    /** getEnchantments: the stored enchantments */
    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? new ListTag() : tag.m_128437_("StoredEnchantments", Tag.TAG_COMPOUND);
    }

    /** createForEnchantment */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(instance.f_44947_)));
        // Vanilla stores the level as a short tag; this stub writes an int tag.
        entry.m_128405_("lvl", instance.f_44948_);
        ListTag stored = new ListTag();
        stored.add(entry);
        book.m_41700_("StoredEnchantments", stored);
        return book;
    }
}
