// Stand-in for Minecraft 1.20.1: a crafting recipe whose logic is code, not data.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return ItemStack.f_41583_;
    }
}
