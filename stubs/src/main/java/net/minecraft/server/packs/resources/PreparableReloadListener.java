// Stand-in for Minecraft 1.20.1: a listener that reloads from the resources (run synchronously here).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
