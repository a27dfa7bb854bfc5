/*
 * Rolls gear swaps when a mob first spawns. The main hand is handled first: a skeleton holding the
 * checked vanilla item may get a shuriken, or else a hostile mob holding vanilla tiered gear may
 * get a random mod weapon, sometimes with a copy in the off hand. A patrol captain with a
 * still-empty off hand may then get a shield. Each roll compares a percent from the mob's gear
 * settings, and most swaps depend on compat flags.
 */
package com.belmerex.item;

import com.belmerex.compat.BwCompat;
import com.belmerex.data.GearDefinition;
import com.belmerex.data.JsonUtil;
import com.belmerex.data.MobGearDefinition;
import com.belmerex.data.ModFiles;
import com.belmerex.registry.ModItems;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;

/**
 * Gives freshly spawned mobs a chance to swap vanilla gear for modded gear: shurikens for
 * bow skeletons, modded melee weapons (sometimes dual-wielded) for hostile mobs, and shields
 * for patrol captains.
 */
public final class MobEquipment
{
    private static final double PERCENT = 100.0;

    /**
     * Only these six tiers are recognised. This keeps the later lookup from the original item's
     * tier non-null, because isVanillaMeleeGear requires the key.
     */
    private static final Map<Tier, WeaponMaterial> MATERIAL_OF_TIER = Map.of(
            Tiers.WOOD, WeaponMaterials.WOODEN,
            Tiers.STONE, WeaponMaterials.STONE,
            Tiers.IRON, WeaponMaterials.IRON,
            Tiers.GOLD, WeaponMaterials.GOLDEN,
            Tiers.DIAMOND, WeaponMaterials.DIAMOND,
            Tiers.NETHERITE, WeaponMaterials.NETHERITE
    );

    private MobEquipment()
    {
    }

    public static void onFreshSpawn(Mob mob, GearDefinition gear)
    {
        MobGearDefinition settings = gear.mobs();
        RandomSource random = mob.m_217043_();
        boolean behaviors = BwCompat.mobBehaviorsActive();
        ItemStack main = mob.m_21205_();
        // The roll runs only if the earlier checks pass, thanks to short-circuiting. A failed
        // skeleton roll falls through to the melee branch, because the whole condition is false.
        if (behaviors && mob instanceof AbstractSkeleton && main.m_150930_(Items.f_42411_)
                && roll(random, settings.ninjaSkeletonChance()))
        {
            // The skeleton path has no vanilla tier to map from, so it passes STONE where the
            // melee path passes the tier's material.
            WeaponMaterial material = VanillaGear.rollMobMaterial(mob, gear, WeaponMaterials.STONE);
            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.shuriken(material).get()));
        }
        else if (mob instanceof Enemy && isVanillaMeleeGear(main)
                && roll(random, settings.moddedWeaponChance()))
        {
            replaceWithModWeapon(mob, main, gear, settings);
        }

        /* Patrol captains with an empty off hand get a shield that never drops. */
        if (behaviors && settings.captainShield() && mob instanceof PatrollingMonster patrol
                && patrol.m_33067_() && mob.m_21206_().m_41619_())
        {
            // This runs after the main-hand step, so a captain that was just given an off-hand
            // weapon for dual wielding already fails the empty-off-hand check and gets no shield.
            WeaponMaterial material = VanillaGear.rollMobMaterial(mob, gear, WeaponMaterials.STONE);
            mob.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ModItems.shield(material).get()));
            mob.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
        }
    }

    private static boolean isVanillaMeleeGear(ItemStack stack)
    {
        // Three checks must all hold: the item is tiered, its tier is one of the six mapped tiers,
        // and its registry namespace is minecraft. Tiered items from other namespaces that use
        // vanilla tiers are excluded.
        return stack.m_41720_() instanceof TieredItem tiered
                && MATERIAL_OF_TIER.containsKey(tiered.m_43314_())
                && BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_().equals("minecraft");
    }

    private static void replaceWithModWeapon(Mob mob, ItemStack original, GearDefinition gear, MobGearDefinition settings)
    {
        RandomSource random = mob.m_217043_();
        // The cast and the map lookup hold because the caller only reaches this method after
        // isVanillaMeleeGear passed.
        WeaponMaterial material = VanillaGear.rollMobMaterial(mob, gear,
                MATERIAL_OF_TIER.get(((TieredItem) original.m_41720_()).m_43314_()));
        // One JSON file is read per weapon type on every call. A missing file, a file that is not
        // an object, or an absent key counts as not dual-wielded.
        List<WeaponType> dualWielded = Arrays.stream(WeaponType.values()).filter(MobEquipment::isDualWielded).toList();
        // Dual wielding needs the combatReforged flag on and the betterCombat flag off, at least
        // one flagged type, and a passed roll. The roll consumes randomness only when the earlier
        // checks pass.
        boolean dualWield = BwCompat.combatReforged() && !BwCompat.betterCombat()
                && !dualWielded.isEmpty() && roll(random, settings.dualWieldChance());
        // With dual wielding, the index is drawn from the flagged types only. For example, with
        // two flagged types the draw uses size 2. Otherwise it draws from every WeaponType.
        WeaponType type = dualWield
                ? dualWielded.get(random.m_188503_(dualWielded.size()))
                : WeaponType.values()[random.m_188503_(WeaponType.values().length)];
        Item weapon = ModItems.get(type, material).get();

        // The main hand is built from the original stack by transmute with count 1. The off hand
        // gets a fresh stack of the same item and a drop chance of 0.0F, as the captain shield
        // does.
        mob.m_8061_(EquipmentSlot.MAINHAND, VanillaGear.transmute(original, weapon, 1));
        if (dualWield)
        {
            mob.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(weapon));
            mob.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
        }
    }

    private static boolean isDualWielded(WeaponType type)
    {
        // The path is data/better_weaponry/combat_reforged/weapons/ followed by the type id and
        // .json.
        return ModFiles.read("data", "better_weaponry", "combat_reforged", "weapons", type.id() + ".json")
                .map(JsonUtil::parseLenient)
                .filter(JsonElement::isJsonObject)
                .map(json -> json.getAsJsonObject().has("dual_wielded") && json.getAsJsonObject().get("dual_wielded").getAsBoolean())
                .orElse(false);
    }

    private static boolean roll(RandomSource random, double percent)
    {
        // For example, with a percent of 25, a draw of 0.2 scales to 20.0, which is below 25, so
        // the roll passes. The comparison is strict, so a percent of 0 passes only for a negative
        // scaled draw.
        return random.m_188500_() * PERCENT < percent;
    }
}
