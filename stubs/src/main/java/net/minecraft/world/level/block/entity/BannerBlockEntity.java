// Stand-in for Minecraft 1.20.1: the banner block entity's pattern helpers.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike the game's banner block entity, this stub is a holder of static pattern helpers with no
 * state and cannot be created.
 */
public final class BannerBlockEntity {
    private BannerBlockEntity() {
    }

    /** getItemPatterns */
    @Nullable
    public static ListTag m_58487_(ItemStack stack) {
        CompoundTag data = BlockItem.m_186336_(stack);
        return data != null && data.m_128441_("Patterns") ? data.m_128437_("Patterns", Tag.TAG_COMPOUND) : null;
    }

    /** createPatterns: the base colour, then each pattern with its colour */
    public static List<Pair<String, DyeColor>> m_58484_(DyeColor base, @Nullable ListTag patterns) {
        List<Pair<String, DyeColor>> layers = new ArrayList<>();
        layers.add(Pair.of("base", base));
        if (patterns != null) {
            for (Tag entry : patterns) {
                CompoundTag pattern = (CompoundTag) entry;
                // Each layer keeps the raw pattern string, and unknown patterns are kept too; the
                // game resolves each to a registered pattern and skips any it can't find.
                layers.add(Pair.of(pattern.m_128461_("Pattern"), DyeColor.m_41053_(pattern.m_128451_("Color"))));
            }
        }
        return layers;
    }
}
