// Stand-in for Minecraft 1.20.1: a server level that ticks its entities and sends particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** The particles sent, newest last (kept for callers to check; nothing is drawn). */
    public final List<ParticleOptions> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.m_206579_());
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /** sendParticles */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        sentParticles.add(particle);
        // Returns the particle count, while Minecraft returns how many players received the
        // packet.
        return count;
    }

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
