// Stand-in for Minecraft 1.20.1 and Forge 47: the online players, operators, login and logout.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** placeNewPlayer: joins the level, receives the data packs' sync, then the login event */
    public void m_11261_(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_284548_().removeEntity(player);
    }

    /** op */
    public void m_5749_(GameProfile profile) {
        // Only the UUID is recorded, with no permission level and nothing saved, whereas the
        // game's op list stores a level per operator and keeps it in ops.json.
        operators.add(profile.getId());
    }

    /** isOp */
    public boolean m_11303_(GameProfile profile) {
        return operators.contains(profile.getId());
    }

    public MinecraftServer server() {
        return server;
    }
}
