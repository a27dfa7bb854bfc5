// Stand-in for Minecraft 1.20.1: an arrow's flight (motion, drag, gravity), entity hits, piercing, sticking in the ground below y = 0, pickup and despawn.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    protected boolean f_36703_;
    protected int f_36704_;
    public Pickup f_36705_ = Pickup.DISALLOWED;
    public int f_36706_;
    private int life;
    private double baseDamage = 2.0;
    private int knockback;
    private byte pierceLevel;
    private boolean noPhysics;
    private boolean crit;
    private final Set<Integer> piercedIds = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof Player) {
            f_36705_ = Pickup.ALLOWED;
        }
    }

    @Override
    protected void m_8097_() {
    }

    /** getPickupItem */
    protected abstract ItemStack m_7941_();

    /** getDefaultHitGroundSoundEvent */
    protected SoundEvent m_7239_() {
        return SoundEvents.ARROW_HIT;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36706_ > 0) {
            f_36706_--;
        }
        // Stays stuck for good; Minecraft frees it to fall when the block it is in is removed.
        if (f_36703_ && !noPhysics) {
            f_36704_++;
            if (!m_9236_().f_46443_) {
                m_6901_();
            }
            return;
        }
        f_36704_ = 0;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = null;
        // Ground is only the plane y = 0 here; Minecraft clips the path against real blocks.
        if (!noPhysics && to.f_82480_ < 0.0 && from.f_82480_ >= 0.0) {
            to = from.m_165921_(to, from.f_82480_ / (from.f_82480_ - to.f_82480_));
            hit = new BlockHitResult(to);
        }
        while (!m_213877_() && !noPhysics) {
            EntityHitResult entityHit = m_6351_(from, to);
            if (entityHit != null) {
                hit = entityHit;
            }
            if (hit instanceof EntityHitResult result) {
                m_5790_(result);
            } else if (hit instanceof BlockHitResult result) {
                m_8060_(result);
            }
            if (entityHit == null || pierceLevel <= 0) {
                break;
            }
            hit = null;
        }
        if (m_213877_() || f_36703_ && !noPhysics) {
            return;
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Drag is always 0.99, with no water slowdown of 0.6 as in Minecraft, and gravity ignores
        // the no-gravity flag.
        motion = motion.m_82490_(0.99);
        m_20256_(noPhysics ? motion : motion.m_82520_(0.0, -0.05, 0.0));
    }

    /** findHitEntity: the nearest hittable entity whose box the segment crosses */
    @Nullable
    protected EntityHitResult m_6351_(Vec3 from, Vec3 to) {
        EntityHitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : m_9236_().entities()) {
            if (entity == this || !m_5603_(entity) || piercedIds.contains(entity.m_19879_())) {
                continue;
            }
            var point = entity.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (point.isPresent() && from.m_82557_(point.get()) < best) {
                best = from.m_82557_(point.get());
                nearest = new EntityHitResult(entity, point.get());
            }
        }
        return nearest;
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
        if (pierceLevel > 0) {
            if (piercedIds.size() >= pierceLevel + 1) {
                m_146870_();
                return;
            }
            piercedIds.add(target.m_19879_());
        }
        if (crit) {
            damage += f_19796_.m_188503_(damage / 2 + 2);
        }
        Entity owner = m_19749_();
        DamageSource source = m_269291_().m_269418_(this, owner == null ? this : owner);
        if (m_6060_()) {
            // Sets any target alight; Minecraft spares endermen.
            target.m_20254_(5);
        }
        if (target.m_6469_(source, damage)) {
            if (target instanceof LivingEntity living) {
                if (!m_9236_().f_46443_ && pierceLevel <= 0) {
                    living.m_21317_(living.m_21234_() + 1);
                }
                if (knockback > 0) {
                    Vec3 push = m_20184_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(knockback * 0.6);
                    // Ignores the target's knockback resistance, which Minecraft subtracts from
                    // this push.
                    living.m_20256_(living.m_20184_().m_82520_(push.f_82479_, 0.1, push.f_82481_));
                }
                if (!m_9236_().f_46443_ && owner instanceof LivingEntity shooter) {
                    EnchantmentHelper.m_44896_(shooter, living);
                }
                m_7761_(living);
            }
            m_5496_(SoundEvents.ARROW_HIT, 1.0F, 1.2F);
            if (pierceLevel <= 0) {
                m_146870_();
            }
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
            m_146922_(m_146908_() + 180.0F);
            if (!m_9236_().f_46443_ && m_20184_().m_82556_() < 1.0E-7) {
                if (f_36705_ == Pickup.ALLOWED) {
                    m_19983_(m_7941_());
                }
                m_146870_();
            }
        }
    }

    /** onHitBlock: sticks where it hit the ground */
    protected void m_8060_(BlockHitResult result) {
        Vec3 at = result.m_82450_();
        // Sits exactly on the hit point with no motion; Minecraft backs it off by 0.05 along its
        // flight.
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
        f_36706_ = 7;
        crit = false;
        pierceLevel = 0;
        piercedIds.clear();
        m_5496_(m_7239_(), 1.0F, 1.2F);
    }

    /** doPostHurtEffects */
    protected void m_7761_(LivingEntity target) {
    }

    @Override
    public void m_6123_(Player player) {
        if (!m_9236_().f_46443_ && (f_36703_ || noPhysics) && f_36706_ <= 0 && m_142470_(player)) {
            m_146870_();
        }
    }

    /** tryPickup */
    protected boolean m_142470_(Player player) {
        return switch (f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(m_7941_());
            case CREATIVE_ONLY -> player.m_150110_().f_35937_;
            default -> false;
        };
    }

    /** tickDespawn */
    protected void m_6901_() {
        if (++life >= 1200) {
            m_146870_();
        }
    }

    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    public double m_36789_() {
        return baseDamage;
    }

    public void m_36735_(int knockback) {
        this.knockback = knockback;
    }

    public void m_36767_(byte level) {
        pierceLevel = level;
    }

    public byte m_36796_() {
        return pierceLevel;
    }

    public void m_36790_(boolean noPhysics) {
        this.noPhysics = noPhysics;
    }

    public boolean m_36797_() {
        return noPhysics;
    }

    public void m_36762_(boolean crit) {
        this.crit = crit;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("life", life);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128405_("pickup", f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("crit", crit);
        tag.m_128405_("PierceLevel", pierceLevel);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("life");
        f_36703_ = tag.m_128471_("inGround");
        f_36705_ = Pickup.values()[tag.m_128451_("pickup")];
        baseDamage = tag.m_128441_("damage") ? tag.m_128459_("damage") : 2.0;
        crit = tag.m_128471_("crit");
        pierceLevel = (byte) tag.m_128451_("PierceLevel");
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
