// Stand-in for Minecraft 1.20.1: a pack offered to the game, read from its pack.mcmeta.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

import org.jetbrains.annotations.Nullable;

public class Pack {
    private final String id;
    private final PackResources resources;

    private Pack(String id, PackResources resources) {
        this.id = id;
        this.resources = resources;
    }

    /** readMetaAndCreate: null when the pack has no readable pack.mcmeta with a "pack" section. */
    @Nullable
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier supplier,
                                 PackType type, Position position, PackSource source) {
        PackResources resources = supplier.open(id);
        var meta = resources.rootFile("pack.mcmeta");
        try {
            if (meta == null || !(JsonParser.parseString(Files.readString(meta)) instanceof JsonObject json)
                    || !json.has("pack")) {
                return null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return new Pack(id, resources);
    }

    public String m_10446_() {
        return id;
    }

    public PackResources open() {
        // Returns the one instance opened at creation, while the game's Pack asks its supplier for
        // fresh resources on each call.
        return resources;
    }

    public enum Position {
        TOP, BOTTOM
    }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }
}
