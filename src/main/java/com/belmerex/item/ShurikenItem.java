/*
 * Implements a throwable ranged item whose durability covers a whole stack. A throw tags the stack
 * with a random batch UUID, applies one point of wear, and spawns one projectile plus two per
 * multishot level. If that wear breaks the stack, the batch ID joins a bounded per-player list in
 * WeaponPlayerState. recover or dropIfBroken can later rebuild one shuriken at 1 durability from a
 * thrown stack of that batch and take the ID off the list, while recover instead restores a point
 * to a still-held stack of the same batch. Mobs throw through throwFromMob, which applies no wear.
 */
package com.belmerex.item;

import com.belmerex.combat.ModEnchantment;
import com.belmerex.combat.WeaponPlayerState;
import com.belmerex.data.WeaponData;
import com.belmerex.entity.ShurikenEntity;
import com.belmerex.registry.ModStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/** Throwable shuriken. A throw consumes one durability point for the whole batch. */
public class ShurikenItem extends Item implements RangedWeapon
{
    /**
     * Used only when the material gives no shuriken durability: the tier's value divided by this,
     * at least 1, so a tier value of 250 gives 83.
     */
    private static final int DURABILITY_DIVISOR = 3;
    private static final String BATCH_KEY = "better_weaponry_shuriken";
    private static final double TICKS_PER_SECOND = 20.0;
    private static final float THROW_INACCURACY = 1.0F;
    /**
     * Speed at which the mob arc correction factor is exactly 1.
     */
    private static final double MOB_REFERENCE_SPEED = 1.6;
    private static final float MOB_INACCURACY = 6.0F;
    /** Bound on remembered broken batches, so the list stays a small piece of player state. */
    private static final int MAX_REMEMBERED_BROKEN = 64;
    /**
     * Each multishot level adds this many projectiles, one on each side of the centre shot.
     */
    private static final int PROJECTILES_PER_MULTISHOT = 2;
    /**
     * Degrees of fan half-width added per multishot level.
     */
    private static final float SPREAD_PER_MULTISHOT = 10.0F;
    private final WeaponMaterial material;

    public ShurikenItem(WeaponMaterial material, Item.Properties properties)
    {
        super(configure(material, properties));
        this.material = material;
    }

    private static Item.Properties configure(WeaponMaterial material, Item.Properties properties)
    {
        // The batch shares one durability pool, so the fallback is a third of the tier value,
        // never below 1.
        properties.m_41503_(material.gearDurability(GearType.SHURIKEN)
                .orElse(Math.max(1, material.tier().m_6609_() / DURABILITY_DIVISOR)));
        if (material.isFireResistant())
        {
            properties.m_41486_();
        }
        return properties;
    }

    @Override
    public WeaponMaterial getMaterial()
    {
        return material;
    }

    public double throwSpeed()
    {
        // Configured base throw speed scaled by speedMultiplier(); shared by player and mob
        // throws.
        return WeaponData.gear().shurikens().throwSpeed() * speedMultiplier();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.m_21120_(hand);
        // Throwing and cooldown happen only on the server; the client just reports the sided
        // result for the held stack.
        if (level instanceof ServerLevel serverLevel)
        {
            throwFrom(serverLevel, player, hand, stack);
            // Cooldown is configured in seconds and converted to ticks, so 0.5 s becomes 10 ticks.
            player.m_36335_().m_41524_(this, (int) Math.round(WeaponData.gear().shurikens().cooldownSeconds() * TICKS_PER_SECOND));
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    public void throwFrom(ServerLevel level, Player player, InteractionHand hand, ItemStack stack)
    {
        // The first throw of an untagged stack gives it a batch ID, so every later throw and every
        // projectile of this stack shares that ID.
        UUID batch = batchOf(stack).orElseGet(() -> assignBatch(stack));
        // Taken before wear is applied, so the projectiles carry the batch tag even when this
        // throw empties the held stack.
        ItemStack thrown = stack.m_255036_(1);

        int multishot = EnchantmentHelper.m_44843_(Enchantments.f_44959_, stack);
        int count = 1 + PROJECTILES_PER_MULTISHOT * multishot;
        float spread = SPREAD_PER_MULTISHOT * multishot;

        int damageBefore = stack.m_41773_();
        GearWear.hurt(stack, 1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        boolean broke = stack.m_41619_();
        // Wear can leave damage unchanged, so only a real rise in damage or a break counts as
        // paid.
        boolean paid = broke || stack.m_41773_() > damageBefore;
        if (broke)
        {
            rememberBroken(player, batch);
        }

        // Shots are spaced evenly across plus and minus spread. With multishot 1, count is 3,
        // spread 10 and step 10, giving angles 0, -10 and 10 by alternating sides.
        float step = count == 1 ? 0.0F : (2.0F * spread) / (count - 1);
        float side = 1.0F;
        // count is always odd here (1 plus 2 per level), so start is 0 and the centre shot flies
        // straight.
        float start = ((count - 1) % 2) * step / 2.0F;
        for (int i = 0; i < count; i++)
        {
            float angle = start + side * ((i + 1) / 2) * step;
            side = -side;

            // Only the first projectile is marked as paid, so one durability point maps to at most
            // one paid projectile per throw.
            ShurikenEntity shuriken = new ShurikenEntity(level, player, thrown, i == 0 && paid);
            shuriken.m_37251_(player, player.m_146909_(), player.m_146908_() + angle, 0.0F, (float) throwSpeed(), THROW_INACCURACY);
            level.m_7967_(shuriken);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12520_, SoundSource.PLAYERS, 0.6F, 1.6F);
        // The stat grows by every projectile spawned, not by one per throw.
        player.m_36222_(ModStats.SHURIKENS_THROWN.get(), count);
    }

    public void throwFromMob(ServerLevel level, Mob mob, LivingEntity target, ItemStack stack)
    {
        // Mob throws spend no durability and are never marked paid.
        ShurikenEntity shuriken = new ShurikenEntity(level, mob, stack.m_255036_(1), false);

        double speed = throwSpeed();
        double dx = target.m_20185_() - shuriken.m_20185_();
        double dz = target.m_20189_() - shuriken.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // arc compensation: the drop scales with (reference/speed)^2
        double lift = MOB_AIM_LIFT * (MOB_REFERENCE_SPEED / speed) * (MOB_REFERENCE_SPEED / speed);

        // Aims a third of the way up the target, raised in proportion to horizontal distance. The
        // lift shrinks with the square of speed: at 3.2 it is a quarter of its value at 1.6.
        shuriken.m_6686_(dx, target.m_20227_(1.0 / 3.0) - shuriken.m_20186_() + horizontal * lift, dz,
                (float) speed, MOB_INACCURACY);
        level.m_7967_(shuriken);
        level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_12520_, SoundSource.HOSTILE, 0.6F, 1.6F);
    }

    /**
     * Returns whether the thrown shuriken went back to the player: a held shuriken of the same batch regains one durability point,
     * or a broken batch is recreated in the player's inventory and taken off the broken list. A full inventory leaves it unrecovered.
     */
    public static boolean recover(Player player, ItemStack thrown)
    {
        Optional<UUID> batch = batchOf(thrown);
        if (batch.isEmpty())
        {
            return false;
        }
        // The first shuriken of the same batch anywhere in the inventory wins, and it still counts
        // as recovered when it has no wear to restore.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
        {
            ItemStack held = player.m_150109_().m_8020_(slot);
            if (held.m_41720_() instanceof ShurikenItem && batch.equals(batchOf(held)))
            {
                if (held.m_41768_())
                {
                    held.m_41721_(held.m_41773_() - 1);
                }
                return true;
            }
        }
        // No matching held stack: recovery is possible only if the batch is on the broken list,
        // and the projectile is lost when the inventory is full.
        return recreate(player, thrown, batch.get(), false);
    }

    /** Recreates a shuriken of a broken batch, dropping it at the player if the inventory is full. */
    public static void dropIfBroken(Player player, ItemStack thrown)
    {
        // Unlike recover, a full inventory does not stop recreation, because the shuriken is
        // dropped at the player instead.
        batchOf(thrown).ifPresent(batch -> recreate(player, thrown, batch, true));
    }

    private static boolean recreate(Player player, ItemStack thrown, UUID batch, boolean dropIfFull)
    {
        List<UUID> broken = WeaponPlayerState.of(player).brokenShurikens;
        if (!broken.contains(batch))
        {
            // Batches that never broke, or were already recreated, yield nothing, so a batch is
            // rebuilt at most once per break.
            return false;
        }
        ItemStack recreated = thrown.m_255036_(1);
        recreated.m_41721_(recreated.m_41776_() - 1); // 1 durability remaining
        if (!player.m_150109_().m_36054_(recreated))
        {
            if (!dropIfFull)
            {
                // The batch stays listed, so a later call can still recreate it.
                return false;
            }
            player.m_19983_(recreated);
        }
        List<UUID> remaining = new ArrayList<>(broken); // the attachment list is immutable by contract
        remaining.remove(batch);
        WeaponPlayerState.of(player).brokenShurikens = List.copyOf(remaining);
        return true;
    }

    /**
     * Appends the newest batch at the end, so trimming from the front removes the oldest.
     */
    private static void rememberBroken(Player player, UUID batch)
    {
        List<UUID> broken = new ArrayList<>(WeaponPlayerState.of(player).brokenShurikens);
        broken.add(batch);
        if (broken.size() > MAX_REMEMBERED_BROKEN)
        {
            // trim oldest-first
            broken.subList(0, broken.size() - MAX_REMEMBERED_BROKEN).clear();
        }
        WeaponPlayerState.of(player).brokenShurikens = List.copyOf(broken);
    }

    private static Optional<UUID> batchOf(ItemStack stack)
    {
        CompoundTag tag = stack.m_41783_();
        // Stacks without a tag or without the key have no batch, and recover then returns false at
        // once.
        return tag != null && tag.m_128403_(BATCH_KEY) ? Optional.of(tag.m_128342_(BATCH_KEY)) : Optional.empty();
    }

    private static UUID assignBatch(ItemStack stack)
    {
        UUID batch = UUID.randomUUID();
        // Creates the tag when the stack has none.
        stack.m_41784_().m_128362_(BATCH_KEY, batch);
        return batch;
    }

    /**
     * Enchantability and repair material both come from the material's tier.
     */
    @Override public int m_6473_() { return material.tier().m_6601_(); }
    @Override public boolean m_6832_(ItemStack toRepair, ItemStack repair) { return material.tier().m_6282_().test(repair); }

    /**
     * The two excluded enchantments are rejected before anything else. Mod enchantments then use
     * their own item check, and the rest are accepted if they are in the bow or crossbow category
     * or their category accepts this item.
     */
    public boolean supportsEnchantment(ItemStack stack, Enchantment enchantment)
    {
        // these two never apply to shurikens; mod enchantments decide for themselves, the rest by bow, crossbow or own category
        if (enchantment == Enchantments.f_44952_
                || enchantment == Enchantments.f_44960_)
        {
            return false;
        }
        if (enchantment instanceof ModEnchantment)
        {
            return enchantment.m_6081_(stack);
        }
        return enchantment.f_44672_ == EnchantmentCategory.BOW
                || enchantment.f_44672_ == EnchantmentCategory.CROSSBOW
                || enchantment.f_44672_.m_7454_(this);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment)
    {
        // The enchanting table follows the same rules as supportsEnchantment.
        return supportsEnchantment(stack, enchantment);
    }
}
