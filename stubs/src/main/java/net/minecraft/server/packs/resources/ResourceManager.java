// Stand-in for Minecraft 1.20.1: the resources of a stack of packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** getResourceStack: every pack's file for the id, lowest pack first. */
    List<Resource> m_213829_(ResourceLocation id);

    /** getResource: the top pack's file. */
    default Optional<Resource> m_213713_(ResourceLocation id) {
        List<Resource> stack = m_213829_(id);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    /** listResources: the top file of each id under the path. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
