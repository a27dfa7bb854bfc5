/*
 * Checks that vanilla gear becomes the mod's tiered gear wherever it enters the game: player
 * inventories on login, villager trades, freshly spawned mobs and chest loot, plus the material
 * roll and wear scaling in VanillaGear. Tests that depend on chances call gear() first, which
 * installs a WeaponData snapshot with chosen mob upgrade and book values. restore() reloads the
 * real data after every test so nothing carries over. Mobs are built by mob() with their hands set
 * and then added to a level, and the test reads their slots afterwards.
 */
package com.belmerex.event;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.data.GearDefinition;
import com.belmerex.data.MobGearDefinition;
import com.belmerex.data.WeaponData;
import com.belmerex.data.WeaponDataLoader;
import com.belmerex.item.VanillaGear;
import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponType;
import com.belmerex.registry.ModItems;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.VillagerTradesEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.belmerex.item.WeaponMaterials.*;

class GearJobsTest {

    /**
     * Loads the weapon data again from the server and installs it, replacing the snapshot gear()
     * put in place; without this a 100 upgrade or book value would leak into later tests.
     */
    @AfterEach
    void restore() {
        WeaponDataLoader.install(WeaponDataLoader.load(TestGame.session().server().m_177941_()));
    }

    /**
     * Keeps the current weapons, compat, speed map, cap, draw time and shurikens, and swaps in
     * only the books value and a mob definition with the given upgrade value and fixed 100, 100, 0
     * and true for its other fields; the third gear argument is set to 0.
     */
    private static void gear(double upgrade, double books) {
        TestGame.session();
        var s = WeaponData.current();
        var g = s.gear();
        WeaponData.install(new WeaponData.Snapshot(s.weapons(), s.compat(), new GearDefinition(g.formatVersion(), true,
                0, books, g.projectileSpeedMultipliers(), g.projectileSpeedCap(), g.goldenDrawTime(), g.shurikens(),
                new MobGearDefinition(upgrade, 100, 100, 0, true))));
    }

    /**
     * The level is looked up by dimension key, so a mob can be placed in any loaded dimension;
     * both hands are filled before the mob is added, and conversion is read afterwards.
     */
    private static <T extends Mob> T mob(EntityType<T> type, ResourceKey<Level> dim, Item main, Item off, boolean loaded) {
        T mob = type.m_20615_(TestGame.session().server().m_129880_(dim));
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(main));
        mob.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(off));
        // The loaded path stands for a mob that already existed, which job23 expects to keep its
        // main hand; the other path is a fresh spawn that gets converted.
        if (loaded) {
            mob.m_9236_().addLoadedEntity(mob);
        } else {
            mob.m_9236_().m_7967_(mob);
        }
        mob.m_146870_();
        return mob;
    }

    /**
     * Sets the stack's damage so tests can check how wear carries into the converted item.
     */
    private static ItemStack worn(Item item, int damage) {
        ItemStack stack = new ItemStack(item);
        stack.m_41721_(damage);
        return stack;
    }

    @Test
    void job21_loginConvertsVanillaGearToWoodenKeepingTagAndWear() {
        var server = TestGame.session().server();
        var player = new ServerPlayer(server, TestGame.level(), new GameProfile(UUID.randomUUID(), "GearLogin"));
        ItemStack bow = worn(Items.f_42411_, 192);
        bow.m_41663_(Enchantments.f_44988_, 2);
        bow.m_41784_().m_128359_("Owner", "me");
        // Slot 0 carries wear 192, level 2 of f_44988_ and an Owner tag, all of which must survive
        // conversion; slots 1 and 3 cover the other two gear kinds, one of them in the m_36327_
        // container.
        player.m_150109_().m_6836_(0, bow);
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42717_));
        player.m_36327_().m_6836_(3, new ItemStack(Items.f_42740_));
        // The stacks are read only after both player-list calls, so the conversion may happen in
        // either.
        server.m_6846_().m_11261_(player);
        server.m_6846_().m_11286_(player);

        ItemStack converted = player.m_150109_().m_8020_(0);
        assertSame(ModItems.bow(WOODEN).get(), converted.m_41720_());
        assertEquals(2, EnchantmentHelper.m_44843_(Enchantments.f_44988_, converted));
        assertEquals("me", converted.m_41783_().m_128461_("Owner"));
        assertEquals(192, converted.m_41773_());
        assertSame(ModItems.crossbow(WOODEN).get(), player.m_150109_().m_8020_(1).m_41720_());
        assertSame(ModItems.shield(WOODEN).get(), player.m_36327_().m_8020_(3).m_41720_());
    }

    /**
     * Always returns the same offer: `emeralds` of f_42616_ for one item, max uses 3, xp 5, price
     * multiplier 0.2; the trader and random arguments are ignored.
     */
    private static VillagerTrades.ItemListing sells(Item item, int emeralds) {
        return (t, r) -> new MerchantOffer(new ItemStack(Items.f_42616_, emeralds), new ItemStack(item), 3, 5, 0.2F);
    }

    @Test
    void job22_armorerAndWeaponsmithOffersConvertWithMarkupAndShields() {
        // The first two professions are expected to convert; f_35592_ is a control whose level-3
        // listing must stay the very same object.
        for (var profession : List.of(VillagerProfession.f_35586_, VillagerProfession.f_35599_, VillagerProfession.f_35592_)) {
            var trades = new Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>>();
            for (int level = 1; level <= 5; level++) {
                // Every level starts with exactly one listing: f_42411_ for 20 at level 3,
                // f_42740_ for 25 at level 4 and sticks for 2 elsewhere, so an added listing shows
                // up as a size of 2.
                trades.put(level, new ArrayList<>(List.of(level == 3 ? sells(Items.f_42411_, 20)
                        : level == 4 ? sells(Items.f_42740_, 25) : sells(Items.STICK, 2))));
            }
            var original = trades.get(3).get(0);
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            if (profession == VillagerProfession.f_35592_) {
                assertSame(original, trades.get(3).get(0));
                continue;
            }
            boolean armorer = profession == VillagerProfession.f_35586_;
            // Converted prices rise: the 20-price entry is expected at 40 as an iron mod bow and
            // the 25-price entry at 64 as a diamond shield, while the stick listing keeps its
            // price.
            assertOffer(trades.get(3).get(0), ModItems.bow(IRON).get(), 40);
            assertOffer(trades.get(4).get(0), ModItems.shield(DIAMOND).get(), 64);
            assertOffer(trades.get(5).get(0), Items.STICK, 2);
            for (int level = 1; level <= 5; level++) {
                // Only the armorer gains an extra listing, at levels 1, 2 and 4; the other
                // converting profession keeps one per level.
                assertEquals(armorer && level != 3 && level != 5 ? 2 : 1, trades.get(level).size(), profession + " " + level);
            }
            if (armorer) {
                // The extra armorer listings are shields: wooden for 3, stone for 5 and diamond
                // for 14.
                assertOffer(trades.get(1).get(1), ModItems.shield(WOODEN).get(), 3);
                assertOffer(trades.get(2).get(1), ModItems.shield(STONE).get(), 5);
                assertOffer(trades.get(4).get(1), ModItems.shield(DIAMOND).get(), 14);
            }
        }
    }

    private static void assertOffer(VillagerTrades.ItemListing listing, Item result, int emeralds) {
        // A null trader is passed, so the listings under test must build their offer without one;
        // the seeded random keeps the result repeatable.
        MerchantOffer offer = listing.m_213663_(null, RandomSource.m_216335_(1));
        assertSame(result, offer.m_45368_().m_41720_());
        assertEquals(emeralds, offer.m_45352_().m_41613_());
    }

    @Test
    void job23_freshSpawnsGetModWeaponCaptainShieldAndConvertedHands() {
        // Upgrade value 0, so each hand keeps its own material instead of rolling higher.
        gear(0, 20);
        var zombie = mob(EntityType.ZOMBIE, Level.f_46428_, Items.IRON_SWORD, Items.f_41852_, false);
        // The iron sword becomes a mod weapon of the same material, and the empty offhand stays
        // empty.
        assertSame(IRON, ((WeaponItem) zombie.m_21205_().m_41720_()).getMaterial());
        assertTrue(zombie.m_21206_().m_41619_());
        // With combat_reforged present, a stone sword instead yields a dagger or sai held in both
        // hands, with an m_21519_ value of 0 for the offhand.
        TestGame.withMods(() -> {
            var dual = mob(EntityType.ZOMBIE, Level.f_46428_, Items.STONE_SWORD, Items.f_41852_, false);
            var type = ((WeaponItem) dual.m_21205_().m_41720_()).getType();
            assertTrue(type == WeaponType.DAGGER || type == WeaponType.SAI, type.toString());
            assertSame(dual.m_21205_().m_41720_(), dual.m_21206_().m_41720_());
            assertEquals(0.0F, dual.m_21519_(EquipmentSlot.OFFHAND));
        }, "combat_reforged");
        // The pillager is built by hand because m_33075_(true) is set before adding it; it is
        // expected to get a stone shield in its offhand and a stone crossbow in its main hand.
        var captain = EntityType.PILLAGER.m_20615_(TestGame.level());
        captain.m_33075_(true);
        captain.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
        TestGame.level().m_7967_(captain);
        captain.m_146870_();
        assertSame(ModItems.shield(STONE).get(), captain.m_21206_().m_41720_());
        assertEquals(0.0F, captain.m_21519_(EquipmentSlot.OFFHAND));
        assertSame(ModItems.crossbow(STONE).get(), captain.m_21205_().m_41720_());
    }

    @Test
    void job23_handTierCappedByDimensionAndDifficultyAndLoadedMobsKeepGear() {
        // Upgrade value 100 makes every roll climb to the allowed maximum, so each case reads the
        // cap for its dimension and difficulty directly.
        gear(100, 20);
        var server = TestGame.session().server();
        // The cap rises with difficulty and differs by dimension: f_46428_ gives iron on normal
        // and diamond on hard, f_46429_ diamond and netherite, f_46430_ diamond on hard.
        Object[][] cases = {
                {Level.f_46428_, Difficulty.NORMAL, IRON}, {Level.f_46428_, Difficulty.HARD, DIAMOND},
                {Level.f_46429_, Difficulty.NORMAL, DIAMOND}, {Level.f_46429_, Difficulty.HARD, NETHERITE},
                {Level.f_46430_, Difficulty.HARD, DIAMOND}};
        for (Object[] c : cases) {
            ServerLevel level = server.m_129880_((ResourceKey<Level>) c[0]);
            level.setDifficulty((Difficulty) c[1]);
            // Difficulty is reset to normal in finally so a failing case leaves no hard level
            // behind for the other cases or tests.
            try {
                var zombie = mob(EntityType.ZOMBIE, level.m_46472_(), Items.f_42411_, Items.f_42740_, false);
                assertSame(ModItems.bow((WeaponMaterial) c[2]).get(), zombie.m_21205_().m_41720_(), c[0] + " " + c[1]);
                assertSame(ModItems.shield((WeaponMaterial) c[2]).get(), zombie.m_21206_().m_41720_());
            } finally {
                level.setDifficulty(Difficulty.NORMAL);
            }
        }
        // A mob added as already loaded keeps its iron sword unconverted, yet the f_42411_ item in
        // its offhand still becomes an iron mod bow.
        var loaded = mob(EntityType.ZOMBIE, Level.f_46428_, Items.IRON_SWORD, Items.f_42411_, true);
        assertSame(Items.IRON_SWORD, loaded.m_21205_().m_41720_());
        assertSame(ModItems.bow(IRON).get(), loaded.m_21206_().m_41720_());
    }

    @Test
    void job24_lootGetsTieredGearAndNetherBook() {
        // Books value 100 guarantees the extra book, and the seeded random keeps the roll
        // repeatable.
        gear(0, 100);
        var table = new ResourceLocation("minecraft:chests/bastion_treasure");
        var loot = ForgeHooks.modifyLoot(table, ObjectArrayList.of(new ItemStack(Items.f_42411_)),
                new LootContext(TestGame.level(), RandomSource.m_216335_(7), table));
        // The original item is converted in place at wooden tier and the book follows it at index
        // 1; its first stored enchantment is the mod's vampirism.
        assertEquals(2, loot.size());
        assertSame(ModItems.bow(WOODEN).get(), loot.get(0).m_41720_());
        assertEquals("better_weaponry:vampirism", EnchantedBookItem.m_41163_(loot.get(1)).m_128728_(0).m_128461_("id"));
    }

    @Test
    void job24_noBookAtChanceZeroOrForUnnamedTable() {
        // Two ways to get no book: value 0 on the bastion table, and 100 on a table the book rule
        // does not cover; the single stick must stay the only entry either way.
        Object[][] cases = {{"minecraft:chests/bastion_treasure", 0.0}, {"minecraft:chests/simple_dungeon", 100.0}};
        for (Object[] c : cases) {
            gear(0, (Double) c[1]);
            var table = new ResourceLocation((String) c[0]);
            var loot = ForgeHooks.modifyLoot(table, ObjectArrayList.of(new ItemStack(Items.STICK)),
                    new LootContext(TestGame.level(), RandomSource.m_216335_(7), table));
            assertEquals(1, loot.size(), table.toString());
        }
    }

    @Test
    void job25_shieldRecipeAcceptsModShieldAndModItemValuesStayUnchanged() {
        TestGame.session();
        // A shaped recipe whose only key names minecraft:shield; the iron mod shield in the centre
        // slot must still match it.
        var recipe = RecipeSerializer.SHAPED_RECIPE.m_6729_(new ResourceLocation("test:decorated"), JsonParser.parseString(
                "{\"pattern\":[\"S\"],\"key\":{\"S\":{\"item\":\"minecraft:shield\"}},\"result\":{\"item\":\"minecraft:stick\"}}")
                .getAsJsonObject());
        var grid = new TransientCraftingContainer(3, 3);
        grid.m_6836_(4, new ItemStack(ModItems.shield(IRON).get()));
        assertTrue(recipe.m_5818_(grid, TestGame.level()));

        // An ingredient that lists the mod shield itself plus f_42411_ must not be widened: it
        // keeps exactly its two items and still rejects the iron mod bow.
        Ingredient mixed = Ingredient.m_43929_(ModItems.shield(IRON).get(), Items.f_42411_);
        assertEquals(2, mixed.m_43908_().length);
        assertFalse(mixed.test(new ItemStack(ModItems.bow(IRON).get())));
    }

    @Test
    void job21_23_rollLadderAndWearRatioCap() {
        // Arguments are random, chance, starting material and cap; chance 0 keeps the start, while
        // chance 100 climbs to the cap.
        RandomSource random = RandomSource.m_216335_(3);
        assertSame(STONE, VanillaGear.rollMaterial(random, 0, STONE, NETHERITE));
        assertSame(DIAMOND, VanillaGear.rollMaterial(random, 100, STONE, DIAMOND));
        assertSame(GOLDEN, VanillaGear.rollMaterial(random, 100, WOODEN, GOLDEN));
        // A start above the cap is returned unchanged rather than lowered.
        assertSame(DIAMOND, VanillaGear.rollMaterial(random, 100, DIAMOND, STONE));
        // Wear carries over as a share of the maximum; the golden result's maximum is 49, and the
        // heaviest wear lands at 48, one short of it, so a nearly broken item doesn't arrive
        // broken.
        for (int[] c : new int[][] {{192, 25}, {383, 48}}) {
            ItemStack golden = VanillaGear.convert(worn(Items.f_42411_, c[0]), GOLDEN);
            assertEquals(49, golden.m_41776_());
            assertEquals(c[1], golden.m_41773_());
        }
    }
}
