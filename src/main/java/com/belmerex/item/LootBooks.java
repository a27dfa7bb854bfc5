/*
 * Adds enchanted books to loot. On first use it reads two JSON loot-modifier files into a static
 * map from each loot table id to its file's enchantment list. When a listed table's loot is built,
 * a percent roll may append one book with a random enchantment from that list at a random level.
 * The map is built once and is never refreshed.
 */
package com.belmerex.item;

import com.belmerex.data.WeaponData;
import com.belmerex.platform.Platform;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Adds a chance of an enchanted book to the loot of the loot tables listed in the mod's
 * enchanted-book loot modifier files.
 */
public final class LootBooks
{
    private static final double PERCENT = 100.0;
    /**
     * The files are read in this order. A loot table id named in both files ends up with the later
     * file's list, because put overwrites the earlier entry.
     */
    private static final List<String> FILES = List.of(
            "nether_enchanted_books.json",
            "end_enchanted_books.json"
    );

    /** Loot table id to candidate enchantments, read lazily from the loot modifier files. */
    private static Map<ResourceLocation, List<ResourceKey<Enchantment>>> byLootTable;

    private LootBooks()
    {
    }

    public static void maybeAdd(ResourceLocation lootTable, List<ItemStack> loot, LootContext context)
    {
        if (byLootTable == null)
        {
            byLootTable = read();
        }

        // A table that is not in the map gets null here and receives no book.
        List<ResourceKey<Enchantment>> enchantments = byLootTable.get(lootTable);
        if (enchantments != null)
        {
            maybeAdd(loot, context, enchantments);
        }
    }

    private static Map<ResourceLocation, List<ResourceKey<Enchantment>>> read()
    {
        Map<ResourceLocation, List<ResourceKey<Enchantment>>> result = new HashMap<>();
        for (String file : FILES)
        {
            // A file that is absent gives an empty Optional and is skipped. The expected shape is
            // {"enchantments":[ids],"conditions":[{"terms":[{"loot_table_id":id}]}]}.
            Platform.get().readModFile("data", "better_weaponry", "loot_modifiers", file).ifPresent(text -> {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                List<ResourceKey<Enchantment>> enchantments = new ArrayList<>();
                for (JsonElement id : json.getAsJsonArray("enchantments"))
                {
                    // The ids are parsed as ResourceLocations, so an id without a namespace falls
                    // into the default minecraft namespace.
                    enchantments.add(ResourceKey.m_135785_(Registries.f_256762_, new ResourceLocation(id.getAsString())));
                }

                for (JsonElement condition : json.getAsJsonArray("conditions"))
                {
                    for (JsonElement term : condition.getAsJsonObject().getAsJsonArray("terms"))
                    {
                        // Each term's table gets its own immutable copy of the list. A repeated id
                        // in a later term replaces the earlier list.
                        result.put(
                                new ResourceLocation(term.getAsJsonObject().get("loot_table_id").getAsString()),
                                List.copyOf(enchantments)
                        );
                    }
                }
            });
        }

        return result;
    }

    /**
     * This overload is public, so callers can pass their own candidate list and skip the file map.
     */
    public static void maybeAdd(List<ItemStack> loot, LootContext context, List<ResourceKey<Enchantment>> enchantments)
    {
        RandomSource random = context.m_230907_();
        // The empty check comes first so the index roll below never runs with size 0. The draw is
        // scaled by 100 and compared with the configured percent. With a chance of 5, a draw of
        // 0.03 gives 3.0 and continues, while 0.05 gives 5.0 and returns.
        if (enchantments.isEmpty() || random.m_188500_() * PERCENT >= WeaponData.gear().enchantedBookChance())
        {
            return;
        }

        // The key is looked up in the registry. A key that is not registered yields null, and no
        // book is added.
        Enchantment enchantment = BuiltInRegistries.f_256876_.m_6246_(enchantments.get(random.m_188503_(enchantments.size())));
        if (enchantment == null)
        {
            return;
        }

        // The level is drawn from 1 to the enchantment's m_6586_() value, and the book is appended
        // to the end of the loot list.
        loot.add(EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment, Mth.m_216271_(random, 1, enchantment.m_6586_()))));
    }
}
