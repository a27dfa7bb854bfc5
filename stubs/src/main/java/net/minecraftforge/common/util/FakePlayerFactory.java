// Stand-in for Forge 47: hands out one shared fake player per level.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    /**
     * Entries go away once a level is garbage collected; Forge clears them when the level unloads.
     */
    private static final Map<ServerLevel, FakePlayer> PLAYERS = new WeakHashMap<>();

    private FakePlayerFactory() {
    }

    public static synchronized FakePlayer getMinecraft(ServerLevel level) {
        return PLAYERS.computeIfAbsent(level, key -> new FakePlayer(key, MINECRAFT));
    }
}
