/*
 * Gives all tests one shared game: a temporary game folder created when the class loads, a server
 * session started lazily on first request, and helpers that add players, spawn entities and write
 * files. withMods changes the extra mod list only while its body runs and restores it in a
 * finally, so later tests see the default list again even if the body throws.
 */
package com.belmerex;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.standin.Launcher;

/**
 * The mod as the stand-in loader loads it, once per test run, in a temporary game folder, with one
 * started world that the tests share.
 */
public final class TestGame {

    /**
     * A new temporary folder for each run; nothing here deletes it afterwards.
     */
    public static final Path GAME_DIR = temporaryFolder();
    /** Counted as loaded for the whole run, so the brass and andesite alloy materials are active. */
    private static final List<String> MODS = List.of("create");
    private static Launcher.Session session;

    private TestGame() {
    }

    private static Path temporaryFolder() {
        try {
            return Files.createTempDirectory("better_weaponry_test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The shared world, started on first use. */
    public static synchronized Launcher.Session session() {
        // The method is synchronized, so tests running in parallel start the game at most once and
        // all get the same session.
        if (session == null) {
            Launcher.load(GAME_DIR, MODS, "en_us");
            session = Launcher.startServer("world", "Dev");
        }
        return session;
    }

    public static ServerLevel level() {
        return session().server().m_129783_();
    }

    /** Counts the given mods as loaded too while the body runs. */
    public static void withMods(Runnable body, String... modIds) {
        // The base list is kept and the given ids are appended, so create stays loaded during the
        // body.
        ModList.get().setExtraMods(Stream.concat(MODS.stream(), Stream.of(modIds)).toList());
        try {
            body.run();
        } finally {
            ModList.get().setExtraMods(MODS);
        }
    }

    /** A second player joining the shared world, an operator or not. */
    public static ServerPlayer join(String name, boolean operator) {
        var server = session().server();
        // The UUID is derived from the name, so joining twice with the same name gives the same
        // profile id.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        // Only operator profiles get this extra call, and it happens before the player object is
        // built.
        if (operator) {
            server.m_6846_().m_5749_(profile);
        }
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().m_11261_(player);
        return player;
    }

    /** A new entity of the type at a position, added to the level as a fresh spawn. */
    public static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level());
        entity.m_6034_(x, y, z);
        level().m_7967_(entity);
        return entity;
    }

    /**
     * Creates the parent folders first, and rethrows an IOException unchecked so tests need no
     * throws clause.
     */
    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
