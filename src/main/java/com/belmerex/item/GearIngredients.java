/*
 * Widens an ingredient's values so that three vanilla items also accept this mod's tagged versions
 * of them. Each item value's stacks are checked. A stack of one of the three vanilla items adds a
 * tag value for the matching mod tag. A stack from this mod's own namespace cancels all additions,
 * and the original values come back unchanged. Tag values pass through without being inspected.
 */
package com.belmerex.item;

import com.belmerex.registry.ModTags;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.Nullable;

/**
 * Widens ingredients that name the vanilla bow, crossbow or shield so they also accept the
 * matching tag of this mod's versions. Ingredients that already name one of this mod's items
 * are left unchanged.
 */
public final class GearIngredients
{
    private GearIngredients()
    {
    }

    public static Stream<? extends Ingredient.Value> withModVersions(Stream<? extends Ingredient.Value> values)
    {
        // The stream can be consumed only once, so it goes into a mutable list that is both
        // iterated and returned.
        List<Ingredient.Value> all = values.collect(Collectors.toCollection(ArrayList::new));
        // New values are held here and appended after the loop, because adding to the list while
        // iterating it would throw ConcurrentModificationException.
        List<Ingredient.Value> additions = new ArrayList<>();
        for (Ingredient.Value value : all)
        {
            if (value instanceof Ingredient.ItemValue)
            {
                for (ItemStack stack : value.m_6223_())
                {
                    if (isFromThisMod(stack))
                    {
                        // This also drops additions found in earlier values: for [vanilla value,
                        // mod value], the result is just those two values.
                        return all.stream();
                    }

                    // No de-duplication is done: two item values naming the same vanilla item each
                    // add the same tag value.
                    TagKey<Item> tag = modVersions(stack);
                    if (tag != null)
                    {
                        additions.add(new Ingredient.TagValue(tag));
                    }
                }
            }
        }

        // Additions go after the originals, so the original values keep their order.
        all.addAll(additions);
        return all.stream();
    }

    private static boolean isFromThisMod(ItemStack stack)
    {
        // Only the namespace of the item's registry id is compared.
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_().equals("better_weaponry");
    }

    /**
     * Any item other than the three checked returns null, and the caller skips it.
     */
    @Nullable
    private static TagKey<Item> modVersions(ItemStack stack)
    {
        if (stack.m_150930_(Items.f_42411_))
        {
            return ModTags.BOWS;
        }
        else if (stack.m_150930_(Items.f_42717_))
        {
            return ModTags.CROSSBOWS;
        }
        else if (stack.m_150930_(Items.f_42740_))
        {
            return ModTags.SHIELDS;
        }
        else
        {
            return null;
        }
    }
}
