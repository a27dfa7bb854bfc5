package com.belmerex.entity;

import com.belmerex.combat.ModEnchantments;
import com.belmerex.data.WeaponData;
import com.belmerex.item.ShurikenItem;
import com.belmerex.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A thrown shuriken.
 *
 * <p>Extends {@link AbstractArrow} for flight, gravity, hit detection and piercing. With the
 * {@link ModEnchantments#RETURNING} enchantment and {@link Pickup#ALLOWED} pickup it flies back
 * to its owner once it has dealt damage or stuck in the ground.
 */
public class ShurikenEntity extends AbstractArrow {

    /** The thrown item stack. */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ShurikenEntity.class, EntityDataSerializers.f_135033_);
    /** Whether the shuriken flies back to its owner. */
    private static final EntityDataAccessor<Boolean> DATA_RETURNING =
            SynchedEntityData.m_135353_(ShurikenEntity.class, EntityDataSerializers.f_135035_);

    /** Ticks stuck in the ground after which the shuriken counts as having dealt damage. */
    private static final int RETURN_DELAY_TICKS = 4;

    /** Scales how hard a returning shuriken is pulled toward its owner. */
    private static final int RETURN_STRENGTH = 3;

    /** Extra base damage per level of Power. */
    private static final double POWER_DAMAGE_PER_LEVEL = 0.5D;
    /** Seconds on fire from Flame. */
    private static final int FLAME_SECONDS = 100;
    /** Save key of the thrown item. */
    private static final String ITEM_KEY = "Item";

    /** Once set, the shuriken hits no more entities and a returning one heads home. */
    private boolean dealtDamage;

    // --- removal interception ----------------------------------------------------

    /** Armed only around {@code super.m_5790_(result)} and cleared in that call's
     *  {@code finally}, so that a discard during the hit is refused. */
    private boolean keepOnRemoval;
    /** Set when a discard was refused while {@link #keepOnRemoval} was armed. */
    private boolean removalRefused;
    /** So the return sound plays once per thrown projectile. */
    private boolean returnSoundPlayed;

    // --- construction -------------------------------------------------------------

    public ShurikenEntity(EntityType<? extends ShurikenEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Throws {@code stack} from {@code owner}.
     *
     * @param recoverable whether the shuriken can be picked up again
     */
    public ShurikenEntity(Level level, LivingEntity owner, ItemStack stack, boolean recoverable) {
        super(ModEntities.SHURIKEN.get(), owner, level);
        this.m_36781_(WeaponData.gear().shurikens().baseDamage());
        this.applyEnchantments(stack);
        // A creative player's shuriken is creative-only pickup even when recoverable, so it also
        // never returns.
        if (owner instanceof Player player && player.m_150110_().f_35937_) {
            this.f_36705_ = Pickup.CREATIVE_ONLY;
        } else if (!recoverable) {
            this.f_36705_ = Pickup.DISALLOWED;
        }
        // Only one item of the thrown stack is stored, whatever the stack's count.
        this.f_19804_.m_135381_(DATA_ITEM, stack.m_255036_(1));
        // Must follow the pickup decision above: only a shuriken with allowed pickup and the
        // Returning enchantment comes back, so creative and non-recoverable throws never return.
        this.f_19804_.m_135381_(DATA_RETURNING,
                this.f_36705_ == Pickup.ALLOWED
                        && ModEnchantments.level(level, stack, ModEnchantments.RETURNING) > 0);
    }

    /**
     * Applies the bow enchantments Power, Punch, Flame and Piercing of the thrown stack.
     */
    private void applyEnchantments(ItemStack stack) {
        int power = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
        if (power > 0) {
            // Each Power level adds 0.5 on top of a flat 0.5, so Power 3 adds 2.0 to the base
            // damage.
            this.m_36781_(this.m_36789_() + power * POWER_DAMAGE_PER_LEVEL + 0.5D);
        }

        int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
        if (punch > 0) {
            this.m_36735_(punch);
        }

        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
            this.m_20254_(FLAME_SECONDS);
        }

        int piercing = EnchantmentHelper.m_44843_(Enchantments.f_44961_, stack);
        if (piercing > 0) {
            this.m_36767_((byte) piercing);
        }
    }

    // --- entity data -------------------------------------------------------------

    @Override
    protected void m_8097_() {
        // These defaults also cover shurikens built by the type-only constructor, before any save
        // data or sync sets the real values.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
        this.f_19804_.m_135372_(DATA_RETURNING, false);
    }

    /**
     * The thrown shuriken item.
     */
    public ItemStack getItem() {
        return this.f_19804_.m_135370_(DATA_ITEM);
    }

    public boolean isReturning() {
        return this.f_19804_.m_135370_(DATA_RETURNING);
    }

    public boolean isStuck() {
        return this.f_36703_;
    }

    // --- flight ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        // Stuck long enough counts as a finished hit.
        if (this.f_36704_ > RETURN_DELAY_TICKS) {
            // Done before the return check so that this same tick already starts the trip home.
            this.dealtDamage = true;
        }

        Entity owner = this.m_19749_();
        // Starts returning once it has dealt damage or is already homing; without an owner it
        // falls and sticks like an arrow.
        if (this.isReturning() && (this.dealtDamage || this.m_36797_()) && owner != null) {
            if (isAcceptableOwner(owner)) {
                this.m_36790_(true);

                Vec3 toOwner = owner.m_146892_().m_82546_(this.m_20182_());
                // Move up or down toward the owner's eye height.
                this.m_20343_(this.m_20185_(), this.m_20186_() + toOwner.f_82480_ * 0.015D * RETURN_STRENGTH, this.m_20189_());
                if (this.m_9236_().f_46443_) {
                    // On the client the previous height is reset too, so rendering does not
                    // interpolate across the direct move.
                    this.f_19791_ = this.m_20186_();
                }
                // Keeps 95% of the old velocity and adds 0.15 toward the owner each tick, so the
                // path curves home instead of snapping.
                this.m_20256_(this.m_20184_().m_82490_(0.95D)
                        .m_82549_(toOwner.m_82541_().m_82490_(0.05D * RETURN_STRENGTH)));

                // Only the first homing tick plays the sound, not every tick of the return.
                if (!returnSoundPlayed) {
                    this.m_5496_(SoundEvents.f_12516_, 2.0F, 1.6F);
                    returnSoundPlayed = true;
                }
            } else if (!this.m_9236_().f_46443_) {
                // Owner dead or spectating: stop returning and fly normally again.
                this.f_19804_.m_135381_(DATA_RETURNING, false);
                // Only the server clears the synced flag; clients follow through entity data.
                this.m_36790_(false);
            }
        }

        // Homing adjustments are applied before the normal arrow tick so that it moves with them
        // this tick.
        super.m_8119_();
    }

    /** Alive and not a spectating player. */
    private static boolean isAcceptableOwner(Entity owner) {
        return owner.m_6084_() && !(owner instanceof ServerPlayer player && player.m_5833_());
    }

    // --- collision ---------------------------------------------------------------

    /**
     * After dealing damage the shuriken hits no more entities.
     */
    @Override
    @Nullable
    protected EntityHitResult m_6351_(Vec3 startVec, Vec3 endVec) {
        // No entity hit is reported, so a homing shuriken passes through mobs instead of striking
        // them again.
        return this.dealtDamage ? null : super.m_6351_(startVec, endVec);
    }

    /**
     * Keeps a recoverable shuriken alive when the arrow hit discards it; it then bounces back
     * off the target instead.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Armed only for recoverable shurikens; others are discarded on hit as usual.
        this.keepOnRemoval = this.f_36705_ == Pickup.ALLOWED;
        try {
            super.m_5790_(result);
        } finally {
            // Cleared before the check below so that later discards, like pickup, go through.
            this.keepOnRemoval = false;
        }
        if (this.removalRefused) {
            this.removalRefused = false;
            this.dealtDamage = true;
            // Reverses and slows the velocity: a speed of 10 along x becomes -0.1, and vertical
            // speed keeps a tenth, so it drops back off the target.
            this.m_20256_(this.m_20184_().m_82542_(-0.01D, -0.1D, -0.01D));
        }
    }

    /**
     * Refuses a discard while {@link #keepOnRemoval} is armed.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Only discards are refused; other removal reasons always pass.
        if (this.keepOnRemoval && reason == Entity.RemovalReason.DISCARDED) {
            this.removalRefused = true;
            return;
        }
        super.m_142687_(reason);
    }

    /**
     * Takes back the arrow that a non-piercing arrow hit leaves stuck in the target.
     */
    @Override
    protected void m_7761_(LivingEntity target) {
        super.m_7761_(target);
        // The count is only lowered when positive, so it never goes below zero.
        if (!this.m_9236_().f_46443_ && this.m_36796_() <= 0 && target.m_21234_() > 0) {
            target.m_21317_(target.m_21234_() - 1);
        }
    }

    // --- pickup ------------------------------------------------------------------

    @Override
    protected boolean m_142470_(Player player) {
        // Creative-only and disallowed pickup keep the arrow rules.
        if (this.f_36705_ != Pickup.ALLOWED) {
            return super.m_142470_(player);
        }
        // A player failing this check never takes the shuriken.
        if (!this.m_150171_(player)) {
            return false;
        }
        // True here makes the entity be taken as picked up.
        if (ShurikenItem.recover(player, this.getItem())) {
            return true;
        }
        // Not recovered: only a shuriken flying home is taken anyway.
        if (!this.m_36797_()) {
            return false;
        }
        ShurikenItem.dropIfBroken(player, this.getItem());
        return true;
    }

    /** Public access to {@link #m_142470_}. */
    public boolean tryRecover(Player player) {
        return this.m_142470_(player);
    }

    /** No pickup item of its own; recovery goes through {@link ShurikenItem}. */
    @Override
    protected ItemStack m_7941_() {
        // Empty so the arrow pickup path gives no item; recovery is handled above.
        return ItemStack.f_41583_;
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_12515_;
    }

    /** A returning shuriken never despawns. */
    @Override
    protected void m_6901_() {
        // Non-returning shurikens despawn on the arrow schedule.
        if (!this.isReturning()) {
            super.m_6901_();
        }
    }

    // --- persistence ---------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("DealtDamage", this.dealtDamage);
        // The synced flags are not saved by the arrow base, so they are written here and restored
        // on load.
        compound.m_128379_("Returning", this.isReturning());
        compound.m_128365_(ITEM_KEY, this.getItem().m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.dealtDamage = compound.m_128471_("DealtDamage");
        this.f_19804_.m_135381_(DATA_RETURNING, compound.m_128471_("Returning"));
        this.f_19804_.m_135381_(DATA_ITEM, ItemStack.m_41712_(compound.m_128469_(ITEM_KEY)));
    }
}
