package com.belmerex.item;

import com.belmerex.data.GearDefinition;
import com.belmerex.registry.ModItems;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Replaces vanilla bows, crossbows and the shield with tiered variants. */
public final class VanillaGear
{
    private static final double PERCENT = 100.0;
    private static final double HARD_DIFFICULTY_BONUS = 1.5;
    /**
     * Order matters: rollMaterial climbs by index. Golden sits between wooden and stone, so a
     * first upgrade from wooden gives golden.
     */
    private static final List<WeaponMaterial> UPGRADE_LADDER = List.of(
            WeaponMaterials.WOODEN, WeaponMaterials.GOLDEN, WeaponMaterials.STONE,
            WeaponMaterials.IRON, WeaponMaterials.DIAMOND, WeaponMaterials.NETHERITE);

    private VanillaGear() {}

    public static boolean isReplaced(ItemStack stack)
    {
        return stack.m_150930_(Items.f_42740_) || stack.m_150930_(Items.f_42411_) || stack.m_150930_(Items.f_42717_);
    }

    /** The stack's tag, enchantments included, carries over verbatim. */
    public static ItemStack convert(ItemStack stack, WeaponMaterial material)
    {
        // Stack count is kept.
        ItemStack result = transmute(stack, replacement(stack, material), stack.m_41613_());
        if (stack.m_41768_())
        {
            // wear carries over as a fraction of max damage, never leaving the result broken
            double worn = (double) stack.m_41773_() / stack.m_41776_();
            // Wear ratio example: 192 of 384 onto a maximum of 465 gives round(232.5) = 233. 383
            // of 384 onto 100 rounds to 100 and is capped at 99.
            result.m_41721_(Math.min(result.m_41776_() - 1, (int) Math.round(worn * result.m_41776_())));
        }
        return result;
    }

    /** Copies the stack's tag onto a new stack of the given item and count. */
    public static ItemStack transmute(ItemStack stack, Item item, int count)
    {
        ItemStack result = new ItemStack(item, count);
        if (stack.m_41783_() != null)
        {
            result.m_41751_(stack.m_41783_().m_6426_());
        }
        return result;
    }

    private static Item replacement(ItemStack stack, WeaponMaterial material)
    {
        if (stack.m_150930_(Items.f_42411_))
        {
            return ModItems.bow(material).get();
        }
        if (stack.m_150930_(Items.f_42717_))
        {
            return ModItems.crossbow(material).get();
        }
        // Callers here pass only stacks accepted by isReplaced, so anything that is neither bow
        // nor crossbow is the shield.
        return ModItems.shield(material).get();
    }

    public static WeaponMaterial rollMaterial(RandomSource random, double upgradeChance)
    {
        return rollMaterial(random, upgradeChance, WeaponMaterials.WOODEN);
    }

    public static WeaponMaterial rollMaterial(RandomSource random, double upgradeChance, WeaponMaterial lowest)
    {
        return rollMaterial(random, upgradeChance, lowest, WeaponMaterials.NETHERITE);
    }

    /**
     * Rolls a tier: starting at the lowest material, each step up the ladder succeeds with upgradeChance percent,
     * stopping at the first failure or at the highest material.
     */
    public static WeaponMaterial rollMaterial(RandomSource random, double upgradeChance, WeaponMaterial lowest, WeaponMaterial highest)
    {
        int step = UPGRADE_LADDER.indexOf(lowest);
        // `top` never falls below `step`, so a highest below lowest rolls no upgrades. Lowest
        // stone and highest iron allow at most one step.
        int top = Math.max(step, UPGRADE_LADDER.indexOf(highest));
        // Each step passes with upgradeChance percent. At 50, reaching two steps has a 25% chance.
        // At 100 or more it always climbs to `top`, and at 0 or less it never climbs.
        while (step < top && random.m_188500_() * PERCENT < upgradeChance)
        {
            step++;
        }
        return UPGRADE_LADDER.get(step);
    }

    /** Replaces vanilla gear in a loot roll with tiered versions, in place. */
    public static void replaceInLoot(List<ItemStack> loot, RandomSource random, GearDefinition gear)
    {
        if (!gear.replaceVanillaGear())
        {
            return;
        }
        // Each stack rolls its own tier.
        loot.replaceAll(stack -> isReplaced(stack)
                ? convert(stack, rollMaterial(random, gear.lootUpgradeChance()))
                : stack);
    }

    /** Converts vanilla gear in the player's inventory and ender chest to wooden, preserving enchantments. */
    public static void convertInventory(Player player)
    {
        convertContainer(player.m_150109_());
        convertContainer(player.m_36327_());
    }

    /** Chance-rolled tier for mobs carrying vanilla weapons in their hands. */
    public static void convertMobHands(Mob mob, GearDefinition gear)
    {
        if (!gear.replaceVanillaGear())
        {
            return;
        }
        for (EquipmentSlot slot : List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND))
        {
            ItemStack stack = mob.m_6844_(slot);
            if (isReplaced(stack))
            {
                // Mob weapons start no lower than stone.
                mob.m_8061_(slot, convert(stack, rollMobMaterial(mob, gear, WeaponMaterials.STONE)));
            }
        }
    }

    /** Rolls a mob's tier; hard difficulty raises both the upgrade chance and the dimension's cap. */
    public static WeaponMaterial rollMobMaterial(Mob mob, GearDefinition gear, WeaponMaterial lowest)
    {
        boolean hard = mob.m_9236_().m_46791_() == Difficulty.HARD;
        // Hard multiplies the chance: 20 becomes 30.
        double chance = gear.mobs().upgradeChance() * (hard ? HARD_DIFFICULTY_BONUS : 1.0);
        return rollMaterial(mob.m_217043_(), chance, lowest, materialCap(mob.m_9236_().m_46472_(), hard));
    }

    /** The highest tier a mob can roll in the given dimension. */
    public static WeaponMaterial materialCap(ResourceKey<Level> dimension, boolean hard)
    {
        // First dimension: netherite on hard, else diamond. Second: diamond on any difficulty. Any
        // other: diamond on hard, else iron.
        if (dimension == Level.f_46429_)
        {
            return hard ? WeaponMaterials.NETHERITE : WeaponMaterials.DIAMOND;
        }
        if (dimension == Level.f_46430_)
        {
            return WeaponMaterials.DIAMOND;
        }
        return hard ? WeaponMaterials.DIAMOND : WeaponMaterials.IRON;
    }

    private static void convertContainer(Container container)
    {
        for (int slot = 0; slot < container.m_6643_(); slot++)
        {
            ItemStack stack = container.m_8020_(slot);
            if (isReplaced(stack))
            {
                // Inventory conversion never rolls and always gives wooden.
                container.m_6836_(slot, convert(stack, WeaponMaterials.WOODEN));
            }
        }
    }
}
