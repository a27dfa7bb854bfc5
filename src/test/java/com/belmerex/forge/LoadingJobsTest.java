/*
 * Checks the mod's loading work against a running test game. It covers what gets registered, what
 * the creative tabs show and in which order, and the config folder written at common setup:
 * README, schemas and migration of the old single-file config. It also covers the old per-world
 * config turned into a datapack, addon materials and the generated Epic Fight pack. All tests
 * share one game directory and one server, so any test that writes files or datapacks removes them
 * and runs m_129861_ again in a finally block. The helpers at the end read JSON, list and delete
 * file trees, rebuild tab contents and collect offered pack ids.
 */
package com.belmerex.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmerex.BelmeRex;
import com.belmerex.TestGame;
import com.belmerex.combat.ModEnchantment;
import com.belmerex.combat.ModEnchantments;
import com.belmerex.compat.CompatDefinition;
import com.belmerex.compat.EpicFightFiles;
import com.belmerex.data.DataField;
import com.belmerex.data.FieldSet;
import com.belmerex.data.GearDefinition;
import com.belmerex.data.WeaponData;
import com.belmerex.data.WeaponDefinition;
import com.belmerex.item.GearType;
import com.belmerex.item.ShurikenItem;
import com.belmerex.item.WeaponBowItem;
import com.belmerex.item.WeaponCrossbowItem;
import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponShieldItem;
import com.belmerex.item.WeaponType;
import com.belmerex.network.WeaponDataSyncPayload;
import com.belmerex.registry.ModCreativeTabs;
import com.belmerex.registry.ModEffects;
import com.belmerex.registry.ModEntities;
import com.belmerex.registry.ModItems;
import com.belmerex.registry.ModRecipes;
import com.belmerex.registry.ModStats;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;

class LoadingJobsTest {

    /**
     * Shared config directory; FOLDER is the mod's own folder under it, where README.txt, schemas,
     * gear.json and weapons files are written.
     */
    private static final Path CONFIG = TestGame.GAME_DIR.resolve("config");
    private static final Path FOLDER = CONFIG.resolve("better_weaponry");

    @Test
    void job1_loadRegistersContentChannelAndListenersAndPreparesConfig() {
        TestGame.session();
        // Every weapon type of every active material must resolve by its item id to the same
        // object ModItems hands out, and the four gear kinds to their item classes.
        for (WeaponMaterial material : WeaponMaterials.active()) {
            for (WeaponType type : WeaponType.values()) {
                assertSame(ModItems.get(type, material).get(), item(material.itemId(type)));
            }
            assertInstanceOf(ForgeShieldItem.class, item(material.itemId(GearType.SHIELD)));
            assertInstanceOf(WeaponBowItem.class, item(material.itemId(GearType.BOW)));
            assertInstanceOf(WeaponCrossbowItem.class, item(material.itemId(GearType.CROSSBOW)));
            assertInstanceOf(ShurikenItem.class, item(material.itemId(GearType.SHURIKEN)));
        }
        assertTrue(WeaponMaterials.active().containsAll(List.of(WeaponMaterials.WOODEN, WeaponMaterials.NETHERITE)));
        // STEEL exists as a constant but must not be active here.
        assertFalse(WeaponMaterials.active().contains(WeaponMaterials.STEEL));
        assertSame(ModCreativeTabs.WEAPONS.get(), BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id("weapons")));
        assertSame(ModEntities.SHURIKEN.get(), BuiltInRegistries.ENTITY_TYPE.m_7745_(id("shuriken")));
        assertSame(ModRecipes.SHIELD_DECORATION.get(), BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(id("shield_decoration")));
        assertInstanceOf(ModEffects.BleedingEffect.class, BuiltInRegistries.MOB_EFFECT.m_7745_(id("bleeding")));
        // Each enchantment key is looked up in f_256876_ and must be the mod's own class.
        ModEnchantments.ALL.forEach(key -> assertInstanceOf(ModEnchantment.class, BuiltInRegistries.f_256876_.m_6246_(key)));
        for (String stat : List.of("shurikens_thrown", "health_stolen")) {
            assertEquals(id(stat), BuiltInRegistries.CUSTOM_STAT.m_7745_(id(stat)));
            assertTrue(Stats.f_12988_.m_12897_(id(stat)));
        }
        // The two formatters differ: 25 shurikens thrown shows as 25, while a stored 25 of health
        // stolen shows as 2.5, a tenth.
        assertEquals("25", Stats.f_12988_.m_12902_(ModStats.SHURIKENS_THROWN.get()).formatter().m_12882_(25));
        assertEquals("2.5", Stats.f_12988_.m_12902_(ModStats.HEALTH_STOLEN.get()).formatter().m_12882_(25));
        // After the m_11286_ call, the first payload the player received must be the weapon data
        // sync.
        ServerPlayer player = TestGame.join("LoadCheck", false);
        TestGame.session().server().m_6846_().m_11286_(player);
        assertInstanceOf(WeaponDataSyncPayload.class, player.receivedPayloads.get(0));
        // README and schemas are deleted first, so passing afterwards proves common setup writes
        // them, not an earlier run.
        delete(FOLDER.resolve("README.txt"));
        delete(FOLDER.resolve("schemas"));
        ModLoader.get().dispatch(new FMLCommonSetupEvent());
        assertTrue(Files.isRegularFile(FOLDER.resolve("README.txt")));
        assertTrue(Files.isRegularFile(FOLDER.resolve("schemas/gear.schema.json")));
    }

    @Test
    void job2_modTabListsGearInOrderAndCombatTabDropsVanillaGear() {
        TestGame.session();
        // The tab is rebuilt before reading, so its list reflects the current tags and keeps its
        // order and any repeats.
        List<Item> shown = build(ModCreativeTabs.WEAPONS.get());
        Set<Item> own = new HashSet<>(gear(""));
        // Create counts as loaded, but nothing fills the ingredient tags of its materials here.
        gear("brass_").forEach(own::remove);
        gear("andesite_alloy_").forEach(own::remove);
        assertEquals(own, Set.copyOf(shown));
        // The size check catches duplicates that the set comparison alone would hide.
        assertEquals(own.size(), shown.size());
        // Items must be sorted by rank: shields, then weapons by reach, then bows, crossbows and
        // anything else.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(rank(shown.get(i - 1)) <= rank(shown.get(i)), shown.get(i - 1) + " before " + shown.get(i));
        }
        // The combat tab keeps swords and arrows but no longer lists the three vanilla gear items
        // the mod converts.
        List<Item> combat = build(BuiltInRegistries.CREATIVE_MODE_TAB.m_6246_(CreativeModeTabs.f_256797_));
        assertTrue(combat.containsAll(List.of(Items.IRON_SWORD, Items.ARROW)));
        assertFalse(combat.contains(Items.f_42740_) || combat.contains(Items.f_42411_) || combat.contains(Items.f_42717_));
    }

    @Test
    void job2_moddedMaterialShownAndRepairedOnceAnEntryOfItsGeneratedTagHoldsAnItem() {
        MinecraftServer server = TestGame.session().server();
        // A throwaway world datapack that fills the brass ingot tag with iron ingots, which is
        // what brass gear needs to be shown.
        Path pack = server.m_129843_(LevelResource.f_78182_).resolve("datapacks/brass");
        TestGame.write(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"\"}}");
        TestGame.write(pack.resolve("data/c/tags/items/ingots/brass.json"), "{\"values\": [\"minecraft:iron_ingot\"]}");
        try {
            // m_129861_ applies the new datapack before the tab is rebuilt, so brass gear is
            // expected while andesite alloy gear, whose tag stays empty, is not.
            server.m_129861_();
            List<Item> shown = build(ModCreativeTabs.WEAPONS.get());
            assertEquals(17, gear("brass_").size());
            assertTrue(shown.containsAll(gear("brass_")));
            assertTrue(gear("andesite_alloy_").stream().noneMatch(shown::contains));
            ItemStack katana = new ItemStack(ModItems.get(WeaponType.KATANA, WeaponMaterials.BRASS).get());
            // Repair follows the tag: the brass katana accepts an iron ingot because the pack put
            // it in the brass tag.
            assertTrue(katana.m_41720_().m_6832_(katana, new ItemStack(Items.IRON_INGOT)));
        } finally {
            // Removing the pack and reloading again leaves later tests with an empty brass tag.
            delete(pack);
            server.m_129861_();
        }
    }

    @Test
    void job3_commonSetupWritesReadmeAndSchemasFallingBackToEnglish() {
        TestGame.session();
        // f_92075_ is set to fr_fr only for the write and restored to en_us in finally, so later
        // tests see it unchanged.
        Minecraft.m_91087_().f_91066_.f_92075_ = "fr_fr";
        try {
            BelmeRex.prepareConfigFolder();
        } finally {
            Minecraft.m_91087_().f_91066_.f_92075_ = "en_us";
        }
        String readme = read(FOLDER.resolve("README.txt"));
        // The text must still come out in English with no raw better_weaponry.doc or configuration
        // keys, so the missing French text falls back rather than leaking keys.
        assertTrue(readme.startsWith("Better Weaponry configuration\n=============================\n"));
        assertFalse(readme.contains("better_weaponry.doc") || readme.contains("better_weaponry.configuration"));
        // Field lines read name — label, with range and default lines indented beneath;
        // attack_speed shows 0.1 to 20 with default 1.6.
        assertTrue(readme.contains("\n  attack_speed — Attack speed\n") && readme.contains("\n      Range: 0.1 to 20. Default: 1.6.\n"));
        // Each field set is checked against its own schema file and against the shared README.
        Map<String, FieldSet> sets = Map.of("weapon", WeaponDefinition.FIELDS, "compat", CompatDefinition.FIELDS, "gear", GearDefinition.FIELDS);
        sets.forEach((name, set) -> checkFields(readme, json(FOLDER.resolve("schemas/" + name + ".schema.json")).getAsJsonObject(), set, ""));
    }

    @Test
    void job3_legacyConfigMigratedOnceKeepingOnlyChangedValues() throws IOException {
        TestGame.session();
        Path legacy = CONFIG.resolve("better_weaponry.json");
        Path katana = FOLDER.resolve("weapons/katana.json");
        Path spear = FOLDER.resolve("weapons/spear.json");
        // A spear file the user already made; migration must leave its text exactly as it was.
        TestGame.write(spear, "{\"_mine\": 1}");
        // Katana speed 1.6, dagger speed 2.0, balance_abilities and upgrade chance 9.5 are all
        // expected to be dropped, leaving only the katana damage and captain_shield.
        TestGame.write(legacy, """
                {"weapons": {"katana": {"attack_speed": 1.6, "base_damage": 5}, "dagger": {"attack_speed": 2.0},
                 "spear": {"base_damage": 9}}, "compat": {"balance_abilities": true},
                 "gear": {"mobs": {"upgrade_chance": 9.5, "captain_shield": false}}}""");
        try {
            BelmeRex.prepareConfigFolder();
            assertEquals(JsonParser.parseString("{\"base_damage\": 5}"), json(katana));
            assertEquals(JsonParser.parseString("{\"mobs\": {\"captain_shield\": false}}"), json(FOLDER.resolve("gear.json")));
            // The spear's 9 is not merged into the existing file.
            assertEquals("{\"_mine\": 1}", read(spear));
            assertFalse(Files.exists(FOLDER.resolve("weapons/dagger.json")) || Files.exists(FOLDER.resolve("compat.json")));
            assertFalse(Files.exists(legacy));
            // Running again after deleting katana.json must not bring it back, so migration
            // happens only once.
            Files.delete(katana);
            BelmeRex.prepareConfigFolder();
            assertFalse(Files.exists(katana));
        } finally {
            // Clears every file this test could have written, including the .migrated copy,
            // whether it passed or not.
            for (Path file : List.of(legacy, katana, spear, FOLDER.resolve("gear.json"), CONFIG.resolve("better_weaponry.json.migrated"))) {
                Files.deleteIfExists(file);
            }
        }
    }

    @Test
    void job8_legacyWorldConfigBecomesDatapackAppliedOnNextReloadOnce() {
        MinecraftServer server = TestGame.session().server();
        Path world = server.m_129843_(LevelResource.f_78182_);
        Path pack = world.resolve("datapacks/better_weaponry_config");
        // The current payload count is recorded so the ones later reloads add can be cut off in
        // finally.
        List<Object> payloads = TestGame.session().player().receivedPayloads;
        int before = payloads.size();
        TestGame.write(world.resolve("serverconfig/better_weaponry.json"),
                "{\"weapons\": {\"katana\": {\"attack_speed\": 1.9, \"base_damage\": 4.0}}}");
        try {
            // Posting ServerStartedEvent turns the per-world file into a datapack whose katana
            // file keeps only the changed speed; the damage of 4.0 is dropped.
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
            assertTrue(Files.isRegularFile(pack.resolve("pack.mcmeta")));
            assertEquals(JsonParser.parseString("{\"attack_speed\": 1.9}"),
                    json(pack.resolve("data/better_weaponry/better_weaponry/weapons/katana.json")));
            // The datapack is written but not yet applied: the loaded speed stays 1.6 until
            // m_129861_, then reads 1.9.
            assertEquals(1.6, WeaponData.weapon(WeaponType.KATANA).attackSpeed());
            server.m_129861_();
            assertEquals(1.9, WeaponData.weapon(WeaponType.KATANA).attackSpeed());
            delete(pack);
            // With the pack deleted, a second start must not rebuild it, even though the per-world
            // file is still there.
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
            assertFalse(Files.exists(pack));
        } finally {
            // Removes both the source folder and the pack, reloads, and trims the payloads the
            // reloads sent, so later tests read the player's list as before.
            delete(world.resolve("serverconfig"));
            delete(pack);
            server.m_129861_();
            payloads.subList(before, payloads.size()).clear();
        }
    }

    @Test
    void job26_addonMaterialsJoinInOwnNamespaceAndRefusedOnesDoNot() {
        TestGame.session();
        // Exactly one material is expected in the addon's namespace, and no material with id rogue
        // may appear in all().
        List<WeaponMaterial> addon = WeaponMaterials.ofNamespace("weapon_addon_test");
        assertEquals(1, addon.size());
        WeaponMaterial tin = addon.get(0);
        assertEquals("weapon_addon_test:tin", tin.key());
        // The addon material keeps its own key, tier Tiers.IRON and namespace, so its katana is
        // registered as weapon_addon_test:tin_katana.
        assertSame(Tiers.IRON, tin.tier());
        assertTrue(WeaponMaterials.active().contains(tin));
        assertTrue(WeaponMaterials.all().stream().noneMatch(material -> material.id().equals("rogue")));
        assertSame(ModItems.get(WeaponType.KATANA, tin).get(), item(new ResourceLocation("weapon_addon_test", "tin_katana")));
    }

    @Test
    void job27_epicFightPackWrittenAndOfferedOnlyWithEpicFight() {
        TestGame.session();
        Path pack = EpicFightFiles.packFolder();
        // A stale capability file; since the file count must then equal the weapon count,
        // generate() has to remove it.
        TestGame.write(pack.resolve("data/better_weaponry/capabilities/weapons/gone.json"), "{}");
        try {
            TestGame.withMods(() -> {
                EpicFightFiles.generate();
                List<Path> files = files(pack.resolve("data"));
                // One file per weapon, placed under the weapon's own namespace and path.
                assertEquals(ModItems.allWeapons().size(), files.size());
                for (Item weapon : ModItems.allWeapons()) {
                    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(weapon);
                    assertTrue(files.contains(pack.resolve("data/" + id.m_135827_() + "/capabilities/weapons/" + id.m_135815_() + ".json")));
                }
                assertEquals("epicfight:uchigatana", json(pack.resolve("data/weapon_addon_test/capabilities/weapons/tin_katana.json"))
                        .getAsJsonObject().get("type").getAsString());
                // With epicfight present only the server data pack is offered, and no client
                // resource pack.
                assertEquals(List.of("better_weaponry_epic_fight"), packs(PackType.SERVER_DATA));
                assertEquals(List.of(), packs(PackType.CLIENT_RESOURCES));
            }, "epicfight");
            // Without epicfight no pack is offered, and generate() leaves a deleted folder absent.
            assertEquals(List.of(), packs(PackType.SERVER_DATA));
            delete(pack);
            EpicFightFiles.generate();
            assertFalse(Files.exists(pack));
        } finally {
            delete(pack);
        }
    }

    /**
     * Recursively compares a FieldSet with its JSON schema. Each field needs a README line, and
     * its required flag must match the schema's required list. Its bounds and default, enum or
     * per-material maximum must also agree. OBJECT fields recurse with a dotted prefix, and an
     * unhandled kind fails.
     */
    private static void checkFields(String readme, JsonObject schema, FieldSet set, String prefix) {
        JsonObject properties = schema.getAsJsonObject("properties");
        // Reads the required array as text and looks for the quoted name; with no required entry
        // this is "null", so every field must then be optional.
        String required = String.valueOf(schema.get("required"));
        for (DataField<?> field : set.fields()) {
            String path = prefix + field.name();
            // Nested fields are expected at the same two-space indent, under their dotted path
            // such as parent.child.
            assertTrue(readme.contains("\n  " + path + " — "), path);
            assertEquals(field.isRequired(), required.contains("\"" + field.name() + "\""), path);
            JsonObject property = properties.getAsJsonObject(field.name());
            switch (field.kind()) {
                case NUMBER, INTEGER -> {
                    // Integer and number fields are compared as doubles, so an integer bound of 20
                    // matches a schema value of 20.0.
                    assertEquals(field.min(), property.get("minimum").getAsDouble(), path);
                    assertEquals(field.max(), property.get("maximum").getAsDouble(), path);
                    assertEquals(((Number) field.defaultValue()).doubleValue(), property.get("default").getAsDouble(), path);
                }
                case BOOLEAN -> assertEquals(field.defaultValue(), property.get("default").getAsBoolean(), path);
                case CHOICE -> assertEquals(field.examples(), property.getAsJsonArray("enum").asList().stream().map(JsonElement::getAsString).toList());
                // A number map must list every material's key with the field's maximum, so a
                // material missing from the schema fails here.
                case NUMBER_MAP -> WeaponMaterials.all().forEach(material -> assertEquals(field.max(),
                        property.getAsJsonObject("properties").getAsJsonObject(material.key()).get("maximum").getAsDouble(), path));
                case OBJECT -> checkFields(readme, property, field.children(), path + ".");
                default -> throw new AssertionError(path);
            }
        }
    }

    /**
     * Weapons rank 1 plus reach/100, e.g. reach 3 gives 1.03, so they sort by reach and stay
     * between shields at 0 and bows at 2 while reach is under 100.
     */
    private static double rank(Item item) {
        if (item instanceof WeaponItem weapon) {
            return 1 + WeaponData.weapon(weapon.getType()).attackReach() / 100;
        }
        return item instanceof WeaponShieldItem ? 0 : item instanceof WeaponBowItem ? 2 : item instanceof WeaponCrossbowItem ? 3 : 4;
    }

    private static List<Item> build(CreativeModeTab tab) {
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        return tab.m_261235_().stream().map(ItemStack::m_41720_).toList();
    }

    /** The mod's items whose name starts with the prefix. */
    private static List<Item> gear(String prefix) {
        // Matches the better_weaponry namespace and a path prefix; the empty prefix returns every
        // mod item.
        return BuiltInRegistries.f_257033_.keySet().stream()
                .filter(id -> id.m_135827_().equals("better_weaponry") && id.m_135815_().startsWith(prefix))
                .map(BuiltInRegistries.f_257033_::m_7745_).toList();
    }

    /**
     * Posts the event through the mod loader with a sink that records the id of every pack a
     * listener offers; the list stays empty when none is offered.
     */
    private static List<String> packs(PackType type) {
        List<String> ids = new ArrayList<>();
        ModLoader.get().postEvent(new AddPackFindersEvent(type, source -> source.m_7686_(pack -> ids.add(pack.m_10446_()))));
        return ids;
    }

    private static Item item(ResourceLocation id) {
        return BuiltInRegistries.f_257033_.m_7745_(id);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("better_weaponry", path);
    }

    private static JsonElement json(Path file) {
        // A missing file fails as UncheckedIOException and bad JSON as a Gson parse exception,
        // either failing the calling test.
        return JsonParser.parseString(read(file));
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Path> files(Path folder) {
        // Walks the whole tree and keeps regular files only; a missing folder throws
        // UncheckedIOException.
        try (Stream<Path> paths = Files.walk(folder)) {
            return paths.filter(Files::isRegularFile).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void delete(Path folder) {
        // A missing path is skipped, and a single file works too; reverse path order deletes
        // children before their parents, so folders are empty when their turn comes.
        if (Files.exists(folder)) {
            try (Stream<Path> paths = Files.walk(folder)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
