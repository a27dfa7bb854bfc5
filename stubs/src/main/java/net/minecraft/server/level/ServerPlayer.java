// Stand-in for Minecraft 1.20.1: a player on the server, with permissions, chat, stats and its client connection's view.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Chat lines sent to this player, oldest first. */
    public final List<Component> receivedMessages = new ArrayList<>();
    /** Payloads the client of this player received through the network channel, oldest first. */
    public final List<Object> receivedPayloads = new ArrayList<>();
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        receivedMessages.add(message);
        LogUtils.getLogger().info("[chat to {}] {}", m_36316_().getName(), message.getString());
    }

    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_129944_(m_36316_()) >= level;
    }

    @Override
    public void m_6278_(Stat<?> stat, int amount) {
        stats.increment(stat, amount);
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    /** setGameMode */
    public boolean m_143403_(GameType type) {
        gameMode = type;
        // Sets only this one ability field, while Minecraft's mode change updates several
        // abilities.
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        // Always true, even for an unchanged mode, where Minecraft returns false.
        return true;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, f_8924_.m_129944_(m_36316_()), this::m_213846_);
    }
}
