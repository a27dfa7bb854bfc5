// Stand-in for Minecraft 1.20.1: maps ids to resource file paths under a prefix and back.
package net.minecraft.resources;

import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public static FileToIdConverter m_246568_(String prefix) {
        return new FileToIdConverter(prefix, ".json");
    }

    /** idToFile */
    public ResourceLocation m_245698_(ResourceLocation id) {
        return new ResourceLocation(id.m_135827_(), prefix + "/" + id.m_135815_() + extension);
    }

    /** fileToId */
    public ResourceLocation m_245273_(ResourceLocation file) {
        String path = file.m_135815_();
        return new ResourceLocation(file.m_135827_(), path.substring(prefix.length() + 1, path.length() - extension.length()));
    }

    /** listMatchingResources */
    public Map<ResourceLocation, Resource> m_247457_(ResourceManager manager) {
        return manager.m_214159_(prefix, file -> file.m_135815_().endsWith(extension));
    }
}
