// Stand-in for Minecraft 1.20.1 and Forge 47: a level that holds entities, with its dimension, difficulty, time, sounds and registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = dimension("overworld");
    public static final ResourceKey<Level> f_46429_ = dimension("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimension("the_end");

    public final boolean f_46443_;
    /** The sounds played, newest last (kept for callers to check; nothing is heard). */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation(name));
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public long m_46467_() {
        return gameTime;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    /** addFreshEntity: posts EntityJoinLevelEvent, which may refuse the entity */
    public boolean m_7967_(Entity entity) {
        return addEntity(entity, false);
    }

    /** Adds an entity read from a saved chunk. */
    public boolean addLoadedEntity(Entity entity) {
        return addEntity(entity, true);
    }

    private boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, loadedFromDisk))) {
            return false;
        }
        // An entity is added even when one with its UUID is already present, unlike Minecraft's
        // server level, which refuses the duplicate and returns false.
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    /** getEntities */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        // Returns only whole entities, unlike Minecraft, which also returns the parts of multipart
        // entities, such as the ender dragon's, that pass the filter.
        return entities.stream().filter(entity -> entity != except && entity.m_20191_().m_82381_(box) && filter.test(entity)).toList();
    }

    /** playSound */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        playedSounds.add(sound);
    }
}
