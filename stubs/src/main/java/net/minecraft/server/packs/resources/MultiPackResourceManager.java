// Stand-in for Minecraft 1.20.1: a resource manager over packs listed lowest first.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    public List<PackResources> packs() {
        return packs;
    }

    @Override
    public List<Resource> m_213829_(ResourceLocation id) {
        List<Resource> stack = new ArrayList<>();
        // Every pack's file is stacked as found, with no check for the filter sections that let a
        // pack hide lower packs' files in the game.
        for (PackResources pack : packs) {
            var file = pack.file(type, id);
            if (file != null) {
                stack.add(new Resource(pack.m_5542_(), file));
            }
        }
        return stack;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (PackResources pack : packs) {
            pack.list(type, path).forEach((id, file) -> {
                if (filter.test(id)) {
                    found.put(id, new Resource(pack.m_5542_(), file));
                }
            });
        }
        return found;
    }
}
