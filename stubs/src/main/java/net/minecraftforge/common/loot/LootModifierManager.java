// Stand-in for Forge 47: loads the global loot modifiers listed in data/forge/loot_modifiers/global_loot_modifiers.json.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public class LootModifierManager implements PreparableReloadListener {
    private List<IGlobalLootModifier> modifiers = List.of();

    @Override
    public void reload(ResourceManager manager) {
        List<ResourceLocation> entries = new ArrayList<>();
        for (Resource resource : manager.m_213829_(new ResourceLocation("forge", "loot_modifiers/global_loot_modifiers.json"))) {
            try (Reader reader = resource.m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    entries.clear();
                }
                // Repeated ids are kept, so a modifier listed twice is loaded and runs twice;
                // Forge instead moves a repeated id to the end of the list.
                json.getAsJsonArray("entries").forEach(entry -> entries.add(new ResourceLocation(entry.getAsString())));
            } catch (Exception e) {
                LogUtils.getLogger().error("Couldn't parse loot modifier list from {}", resource.m_215506_(), e);
            }
        }
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation id : entries) {
            manager.m_213713_(new ResourceLocation(id.m_135827_(), "loot_modifiers/" + id.m_135815_() + ".json")).ifPresent(resource -> {
                try (Reader reader = resource.m_215508_()) {
                    JsonElement json = JsonParser.parseReader(reader);
                    Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_7745_(
                            new ResourceLocation(json.getAsJsonObject().get("type").getAsString()));
                    if (codec == null) {
                        throw new IllegalArgumentException("Unknown loot modifier type " + json.getAsJsonObject().get("type"));
                    }
                    loaded.add(codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, message -> { }));
                } catch (Exception e) {
                    LogUtils.getLogger().error("Couldn't parse loot modifier {}", id, e);
                }
            });
        }
        modifiers = List.copyOf(loaded);
        LogUtils.getLogger().info("Loaded {} global loot modifiers", modifiers.size());
    }

    /** Applies every modifier, in list order, to a rolled list. */
    public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            generatedLoot = modifier.apply(generatedLoot, context);
        }
        return generatedLoot;
    }
}
