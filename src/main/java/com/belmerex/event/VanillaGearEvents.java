package com.belmerex.event;

import com.belmerex.combat.MobThrowShurikenGoal;
import com.belmerex.compat.BwCompat;
import com.belmerex.data.WeaponData;
import com.belmerex.entity.ShurikenEntity;
import com.belmerex.item.MobEquipment;
import com.belmerex.item.RangedWeapon;
import com.belmerex.item.ShurikenItem;
import com.belmerex.item.VanillaGear;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.registry.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.jetbrains.annotations.Nullable;

/**
 * Replaces vanilla gear with the mod's: player inventories on login, armorer and weaponsmith
 * trades, mob equipment, and the speed of arrows shot by mobs holding a mod ranged weapon.
 */
public final class VanillaGearEvents {

    private static final int THROW_GOAL_PRIORITY = 2;

    private static final int SHIELD_MAX_TRADES = 12;
    private static final int SHIELD_XP = 10;
    private static final float SHIELD_PRICE_MULTIPLIER = 0.05F;

    /** Gear material sold at each villager level. */
    private static final Map<Integer, WeaponMaterial> MATERIAL_BY_LEVEL = Map.of(
            1, WeaponMaterials.WOODEN,
            2, WeaponMaterials.STONE,
            3, WeaponMaterials.IRON,
            4, WeaponMaterials.DIAMOND,
            5, WeaponMaterials.DIAMOND);

    /** Shield price at the levels where the armorer gets a new shield trade. */
    private static final Map<Integer, Integer> EMERALDS_BY_NEW_LEVEL = Map.of(1, 3, 2, 5, 4, 14);

    private static final Map<WeaponMaterial, Integer> PRICE_MULTIPLIER_BY_MATERIAL = Map.of(
            WeaponMaterials.WOODEN, 1,
            WeaponMaterials.STONE, 1,
            WeaponMaterials.IRON, 2,
            WeaponMaterials.DIAMOND, 3);

    /** A stack of emeralds. */
    private static final int MAX_EMERALDS = 64;

    private VanillaGearEvents() {
    }

    // --- players -----------------------------------------------------------------

    /**
     * Converts the player's inventory when vanilla gear replacement is on.
     */
    public static void onLogin(Player player) {
        if (WeaponData.gear().replaceVanillaGear())
            VanillaGear.convertInventory(player);
    }

    // --- villagers ---------------------------------------------------------------

    /**
     * Converts armorer and weaponsmith listings to the material of their level and adds
     * shield trades to the armorer.
     */
    public static void onVillagerTrades(VillagerProfession profession,
                                        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades) {
        // Only armorers and weaponsmiths are changed; other professions return untouched.
        boolean armorer = profession == VillagerProfession.f_35586_;
        if (!armorer && profession != VillagerProfession.f_35599_)
            return;

        MATERIAL_BY_LEVEL.forEach((level, material) -> {
            List<VillagerTrades.ItemListing> listings = trades.get(level);
            if (listings == null)
                return;

            // Conversion happens when an offer is generated, so the replace-vanilla-gear setting
            // is read then, not now.
            listings.replaceAll(listing -> sellingMaterial(listing, material));

            // Armorers get a new shield at levels 1, 2 and 4 only: a wooden one for 3 emeralds,
            // stone for 5, diamond for 14.
            Integer emeralds = EMERALDS_BY_NEW_LEVEL.get(level);
            // Added after the wrapping so shield offers are never converted, whatever the
            // replace-vanilla-gear setting.
            if (armorer && emeralds != null)
                listings.add(sellsShield(emeralds, material));
        });
    }

    /**
     * Sells a shield of {@code material} for {@code emeralds}.
     */
    private static VillagerTrades.ItemListing sellsShield(int emeralds, WeaponMaterial material) {
        return (trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, emeralds),
                new ItemStack(ModItems.shield(material).get()),
                SHIELD_MAX_TRADES, SHIELD_XP, SHIELD_PRICE_MULTIPLIER);
    }

    /**
     * Wraps a listing so that its offer is converted to gear of {@code material}.
     */
    private static VillagerTrades.ItemListing sellingMaterial(VillagerTrades.ItemListing listing,
                                                              WeaponMaterial material) {
        return (trader, random) -> {
            MerchantOffer offer = listing.m_213663_(trader, random);
            // A listing that yields no offer stays without one.
            return offer == null ? null : convertOffer(offer, material);
        };
    }

    /**
     * Converts an offer of replaced vanilla gear to gear of {@code material}.
     *
     * <p>Price is the old price multiplied by a markup for the material, capped at
     * {@value #MAX_EMERALDS}.
     */
    public static MerchantOffer convertOffer(MerchantOffer offer, WeaponMaterial material) {
        // Offers are left as they are when replacement is off or the result is not replaced gear.
        if (!WeaponData.gear().replaceVanillaGear() || !VanillaGear.isReplaced(offer.m_45368_()))
            return offer;

        ItemStack cost = offer.m_45352_();
        // Price is the old emerald count times the material's markup, capped at a stack: 20 for
        // iron gives 40, 25 for diamond gives 64 instead of 75; unlisted materials keep the old
        // price.
        int emeralds = Math.min(MAX_EMERALDS,
                cost.m_41613_() * PRICE_MULTIPLIER_BY_MATERIAL.getOrDefault(material, 1));
        // Only the first cost and the result change; the other fields carry over from the old
        // offer.
        return new MerchantOffer(cost.m_255036_(emeralds),
                offer.m_45364_(),
                VanillaGear.convert(offer.m_45368_(), material),
                offer.m_45373_(),
                offer.m_45379_(),
                offer.m_45378_());
    }

    // --- mob spawns ----------------------------------------------------------------

    /**
     * Server side only.
     */
    public static void onEntityJoin(Entity entity, boolean loadedFromDisk) {
        // All changes happen on the server; clients get them through normal syncing.
        if (entity.m_9236_().m_5776_())
            return;

        if (entity instanceof Mob mob) {
            // Only fresh spawns get new equipment, so mobs loaded from disk keep what they had.
            if (!loadedFromDisk)
                MobEquipment.onFreshSpawn(mob, WeaponData.gear());

            // Runs on every join, loaded or fresh, so held vanilla gear is converted either way.
            VanillaGear.convertMobHands(mob, WeaponData.gear());

            // Skeletons holding a shuriken get a goal to throw it.
            if (BwCompat.mobBehaviorsActive() && mob instanceof AbstractSkeleton skeleton
                    && mob.m_21205_().m_41720_() instanceof ShurikenItem)
                skeleton.f_21345_.m_25352_(THROW_GOAL_PRIORITY, new MobThrowShurikenGoal(skeleton));
        } else if (!loadedFromDisk && entity instanceof AbstractArrow arrow
                && !(arrow instanceof ShurikenEntity)
                && arrow.m_19749_() instanceof Mob shooter) {
            RangedWeapon weapon = rangedWeaponOf(shooter);
            if (weapon != null)
                arrow.m_20256_(RangedWeapon.mobShotVelocity(arrow.m_20184_(),
                        weapon.speedMultiplier()));
        }
    }

    /** The mob's ranged weapon, main hand checked first. */
    @Nullable
    private static RangedWeapon rangedWeaponOf(Mob mob) {
        if (mob.m_21205_().m_41720_() instanceof RangedWeapon weapon)
            return weapon;
        return mob.m_21206_().m_41720_() instanceof RangedWeapon offhandWeapon ? offhandWeapon : null;
    }
}
