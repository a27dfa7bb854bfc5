// Stand-in for Minecraft 1.20.1: the recipes of the loaded data packs, read by their serializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager implements PreparableReloadListener {
    private Map<ResourceLocation, Recipe<?>> recipes = Map.of();

    @Override
    public void reload(ResourceManager manager) {
        FileToIdConverter files = FileToIdConverter.m_246568_("recipes");
        Map<ResourceLocation, Recipe<?>> loaded = new LinkedHashMap<>();
        files.m_247457_(manager).forEach((file, resource) -> {
            ResourceLocation id = files.m_245273_(file);
            try (Reader reader = resource.m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(
                        new ResourceLocation(json.get("type").getAsString()));
                if (serializer == null) {
                    throw new IllegalArgumentException("Invalid or unsupported recipe type '" + json.get("type") + "'");
                }
                loaded.put(id, serializer.m_6729_(id, json));
            } catch (Exception e) {
                LogUtils.getLogger().error("Parsing error loading recipe {}", id, e);
            }
        });
        recipes = loaded;
        LogUtils.getLogger().info("Loaded {} recipes", loaded.size());
    }

    /** getRecipeFor: the first recipe of the type that matches the container */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return recipes.values().stream().filter(recipe -> recipe.m_6671_() == type)
                .map(recipe -> (T) recipe).filter(recipe -> recipe.m_5818_(container, level)).findFirst();
    }
}
