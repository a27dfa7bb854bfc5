// Stand-in for Minecraft 1.20.1: where a pack comes from.
package net.minecraft.server.packs.repository;

public record PackSource(String name) {
    public static final PackSource f_10528_ = new PackSource("built_in");
}
