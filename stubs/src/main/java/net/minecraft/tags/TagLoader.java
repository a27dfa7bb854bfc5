// Stand-in for Minecraft 1.20.1: reads data/<ns>/tags/<items|entity_types>/**.json and binds the tags to the built-in registries.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TagLoader implements PreparableReloadListener {
    @Override
    public void reload(ResourceManager manager) {
        // Only the item and entity type registries receive tags here, while the game's tag manager
        // loads tags for every registry that has a tag folder.
        bind(manager, BuiltInRegistries.f_257033_, "items");
        bind(manager, BuiltInRegistries.ENTITY_TYPE, "entity_types");
    }

    private static <T> void bind(ResourceManager manager, MappedRegistry<T> registry, String folder) {
        FileToIdConverter files = FileToIdConverter.m_246568_("tags/" + folder);
        Map<ResourceLocation, List<JsonElement>> entries = new LinkedHashMap<>();
        files.m_247457_(manager).keySet().forEach(file -> {
            List<JsonElement> values = new ArrayList<>();
            for (Resource resource : manager.m_213829_(file)) {
                try (Reader reader = resource.m_215508_()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        values.clear();
                    }
                    json.getAsJsonArray("values").forEach(values::add);
                } catch (Exception e) {
                    LogUtils.getLogger().error("Couldn't read tag list {} from {}", file, resource.m_215506_(), e);
                }
            }
            entries.put(files.m_245273_(file), values);
        });
        Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : entries.keySet()) {
            List<T> members = new ArrayList<>();
            if (resolve(registry, entries, id, members, new HashSet<>())) {
                tags.put(TagKey.m_203882_(registry.key(), id), members);
            } else {
                LogUtils.getLogger().error("Couldn't load tag {}:{} as it is missing required entries", folder, id);
            }
        }
        registry.bindTags(tags);
    }

    private static <T> boolean resolve(MappedRegistry<T> registry, Map<ResourceLocation, List<JsonElement>> entries,
                                       ResourceLocation id, List<T> out, Set<ResourceLocation> visiting) {
        if (!entries.containsKey(id) || !visiting.add(id)) {
            return false;
        }
        for (JsonElement entry : entries.get(id)) {
            boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required")
                    || entry.getAsJsonObject().get("required").getAsBoolean();
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            boolean found;
            if (name.startsWith("#")) {
                List<T> nested = new ArrayList<>();
                found = resolve(registry, entries, new ResourceLocation(name.substring(1)), nested, new HashSet<>(visiting));
                nested.stream().filter(value -> !out.contains(value)).forEach(out::add);
            } else {
                T value = registry.m_7745_(new ResourceLocation(name));
                found = value != null;
                if (found && !out.contains(value)) {
                    out.add(value);
                }
            }
            if (!found && required) {
                return false;
            }
        }
        return true;
    }
}
