/*
 * Custom crafting recipe for decorating a mod shield with a banner. matches accepts a grid holding
 * exactly one banner and one undecorated WeaponShieldItem and nothing else. assemble copies the
 * shield and writes the banner's data, plus a Base entry, onto the copy as block entity data. The
 * Container overloads cast to CraftingContainer and delegate to these two methods.
 */
package com.belmerex.item;

import com.belmerex.registry.ModRecipes;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Applies a banner's patterns and base colour onto an undecorated mod shield, like the vanilla
 * shield decoration recipe.
 */
public class ModShieldDecorationRecipe extends CustomRecipe
{
    public ModShieldDecorationRecipe(ResourceLocation id, CraftingBookCategory category)
    {
        super(id, category);
    }

    /**
     * Empty slots are skipped. A second banner, a second shield, a decorated shield or any other
     * item rejects the grid at once.
     */
    public boolean matches(CraftingContainer input, Level level)
    {
        ItemStack shield = ItemStack.f_41583_;
        ItemStack banner = ItemStack.f_41583_;
        for (int i = 0; i < input.m_6643_(); i++)
        {
            ItemStack stack = input.m_8020_(i);
            if (stack.m_41619_())
            {
                continue;
            }

            if (stack.m_41720_() instanceof BannerItem)
            {
                if (!banner.m_41619_())
                {
                    return false;
                }

                banner = stack;
            }
            else
            {
                // Every non-banner item lands here. A shield with non-null data from
                // BlockItem.m_186336_ counts as decorated, and any non-shield item also fails, so
                // stray items reject the grid.
                boolean undecorated = stack.m_41720_() instanceof WeaponShieldItem
                        && BlockItem.m_186336_(stack) == null;
                if (!undecorated || !shield.m_41619_())
                {
                    return false;
                }

                shield = stack;
            }
        }

        // Both a shield and a banner must be present. A grid with a banner alone, or a shield
        // alone, does not match.
        return !shield.m_41619_() && !banner.m_41619_();
    }

    /**
     * matches is relied on to have checked the grid. If several banners or shields were present
     * here, the last one scanned would win.
     */
    public ItemStack assemble(CraftingContainer input, RegistryAccess registries)
    {
        ItemStack shield = ItemStack.f_41583_;
        ItemStack banner = ItemStack.f_41583_;
        for (int i = 0; i < input.m_6643_(); i++)
        {
            ItemStack stack = input.m_8020_(i);
            if (stack.m_41720_() instanceof BannerItem)
            {
                banner = stack;
            }
            else if (stack.m_41720_() instanceof WeaponShieldItem)
            {
                // The shield is copied so the stack in the grid is left unchanged, and the copy
                // becomes the result.
                shield = stack.m_41777_();
            }
        }

        if (shield.m_41619_() || banner.m_41619_())
        {
            return ItemStack.f_41583_;
        }

        CompoundTag bannerData = BlockItem.m_186336_(banner);
        // The banner's data is copied so that adding Base does not change the banner. A banner
        // without data gets a new tag that holds only Base.
        CompoundTag decoration = bannerData == null ? new CompoundTag() : bannerData.m_6426_();
        // Base is taken from the banner item's colour, as an id from m_41060_().
        decoration.m_128405_("Base", ((BannerItem) banner.m_41720_()).m_40545_().m_41060_());
        BlockItem.m_186338_(shield, BlockEntityType.f_58935_, decoration);
        return shield;
    }

    public boolean m_8004_(int width, int height)
    {
        // The grid must have room for both the shield and the banner. A 1x2 grid gives 2 and
        // passes, while 1x1 gives 1 and fails.
        return width * height >= 2;
    }

    public RecipeSerializer<?> m_7707_()
    {
        return ModRecipes.SHIELD_DECORATION.get();
    }

    public ItemStack m_5874_(Container container, RegistryAccess registries)
    {
        // The cast throws ClassCastException if a container other than a CraftingContainer is
        // passed.
        return this.assemble((CraftingContainer) container, registries);
    }

    public boolean m_5818_(Container container, Level level)
    {
        return this.matches((CraftingContainer) container, level);
    }
}
