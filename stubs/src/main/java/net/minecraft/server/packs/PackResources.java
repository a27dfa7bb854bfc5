// Stand-in for Minecraft 1.20.1: the files of one pack.
package net.minecraft.server.packs;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface PackResources {
    /** packId */
    String m_5542_();

    /** The file of a resource, or null when this pack lacks it. */
    @Nullable
    Path file(PackType type, ResourceLocation id);

    /** Every file under {@code <type>/<namespace>/<path>/}, by resource id. */
    Map<ResourceLocation, Path> list(PackType type, String path);

    /** The file at the pack's root, such as pack.mcmeta, or null. */
    @Nullable
    Path rootFile(String name);
}
