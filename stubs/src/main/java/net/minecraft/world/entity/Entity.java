// Stand-in for Minecraft 1.20.1: an entity in a level, with position, motion, synced data, fire and saving.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19791_;
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    @Nullable
    private RemovalReason removalReason;
    private int remainingFireTicks;
    protected boolean onGround;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    /** getY at a fraction of the height */
    public double m_20227_(double fraction) {
        return m_20186_() + type.m_20679_() * fraction;
    }

    public float m_20192_() {
        // Always 0.85 of the type's height, which the game uses only as a default that entities
        // may override, players standing at 1.62.
        return type.m_20679_() * 0.85F;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20186_() + m_20192_(), m_20189_());
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
    }

    /** setPosRaw */
    public void m_20343_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = type.m_20678_() / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half,
                m_20185_() + half, m_20186_() + type.m_20679_(), m_20189_() + half);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // The game also shortens this time for living entities by their fire protection
        // enchantments, which this stub does not.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always in the NEUTRAL category and never muted, whereas the game uses the entity's own
        // sound source and plays nothing for silent entities.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
    }

    /** spawnAtLocation */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        // The game also gives the drop a default pickup delay of 10 ticks, which this stub does
        // not.
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(drop);
        return drop;
    }

    /** tick: the base tick */
    public void m_8119_() {
        f_19797_++;
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        // Burning only counts down here, while the game's base tick also deals fire damage once a
        // second and puts the fire out in water.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isPickable: can projectiles hit it */
    public boolean m_6087_() {
        return false;
    }

    /** playerTouch */
    public void m_6123_(Player player) {
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        // Saved as doubles, while the game saves rotation as floats and reads it back only as
        // floats.
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128362_("UUID", uuid);
        // Stored as an int, while the game saves and reads fire ticks as a short.
        tag.m_128405_("Fire", remainingFireTicks);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.m_128437_("Rotation", Tag.TAG_DOUBLE);
        m_20343_(number(pos, 0), number(pos, 1), number(pos, 2));
        deltaMovement = new Vec3(number(motion, 0), number(motion, 1), number(motion, 2));
        yRot = (float) number(rotation, 0);
        xRot = (float) number(rotation, 1);
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        remainingFireTicks = tag.m_128451_("Fire");
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(NumericTag.of(Tag.TAG_DOUBLE, value));
        }
        return list;
    }

    private static double number(ListTag list, int index) {
        return index < list.size() ? ((NumericTag) list.get(index)).value().doubleValue() : 0.0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }
}
