// Stand-in for Minecraft 1.20.1: a shaped crafting recipe (pattern, key and result), mirrored or not.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, List<Ingredient> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    static ShapedRecipe fromJson(ResourceLocation id, JsonObject json) {
        List<String> pattern = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
        List<Ingredient> ingredients = new ArrayList<>();
        JsonObject key = json.getAsJsonObject("key");
        for (String row : pattern) {
            for (char symbol : row.toCharArray()) {
                JsonElement entry = key.get(String.valueOf(symbol));
                // A symbol missing from the key becomes a blank slot here, unlike Minecraft, which
                // throws for a symbol the key does not define.
                ingredients.add(symbol == ' ' || entry == null ? Ingredient.m_43938_(java.util.stream.Stream.empty())
                        : Ingredient.m_43917_(entry));
            }
        }
        JsonObject out = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(out.get("item").getAsString())),
                out.has("count") ? out.get("count").getAsInt() : 1);
        // The pattern keeps its blank edge rows and columns here, unlike Minecraft, which trims
        // them before setting the width and height.
        return new ShapedRecipe(pattern.get(0).length(), pattern.size(), ingredients, result);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        CraftingContainer grid = (CraftingContainer) container;
        for (int x = 0; x <= grid.m_39347_() - width; x++) {
            for (int y = 0; y <= grid.m_39346_() - height; y++) {
                if (matches(grid, x, y, false) || matches(grid, x, y, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer grid, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - offsetX;
                int py = y - offsetY;
                Ingredient wanted = Ingredient.m_43938_(java.util.stream.Stream.empty());
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    wanted = ingredients.get((mirrored ? width - px - 1 : px) + py * width);
                }
                ItemStack stack = grid.m_8020_(x + y * grid.m_39347_());
                // A slot whose ingredient resolves to no items, such as an empty tag, is treated
                // as blank here and matches an empty grid slot, while in Minecraft such a slot
                // matches nothing.
                boolean empty = wanted.m_43908_().length == 0;
                if (empty ? !stack.m_41619_() : !wanted.test(stack)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registries) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width >= this.width && height >= this.height;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}
