// Stand-in for Minecraft 1.20.1: the recipe book category of a crafting recipe.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
