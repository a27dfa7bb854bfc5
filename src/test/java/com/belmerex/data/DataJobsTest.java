/*
 * Integration tests for loading, syncing, reloading and resetting weapon data on the shared
 * TestGame server and client. Datapack files, a mod-gated balance file and files under
 * config/better_weaponry are merged by WeaponDataLoader into the snapshot that WeaponData serves
 * and WeaponDataSyncPayload sends to players. Every file a test writes and every player it joins
 * is recorded. restore then deletes those files, passes the players to m_11286_ and reloads, which
 * leaves WeaponData as a config-free load produces it for the next test.
 */
package com.belmerex.data;

import static com.belmerex.item.WeaponType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponType;
import com.belmerex.network.WeaponDataSyncPayload;
import com.belmerex.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataJobsTest {

    /**
     * Static, so the session and its server exist before any test method or the restore hook runs.
     */
    private static final MinecraftServer SERVER = TestGame.session().server();
    private static final Path CONFIG = TestGame.GAME_DIR.resolve("config/better_weaponry");
    /**
     * JUnit makes a new instance per test method, so both lists start empty for each test.
     */
    private final List<Path> written = new ArrayList<>();
    private final List<ServerPlayer> joined = new ArrayList<>();

    @AfterEach
    void restore() throws IOException {
        // Files go first, so the closing reload no longer sees any test config.
        for (Path file : written) Files.deleteIfExists(file);
        joined.forEach(SERVER.m_6846_()::m_11286_);
        reload();
    }

    private static void reload() {
        WeaponDataLoader.install(WeaponDataLoader.load(SERVER.m_177941_()));
    }

    private Path write(Path file, String text) {
        TestGame.write(file, text);
        written.add(file);
        return file;
    }

    private ServerPlayer join(String name, boolean operator) {
        ServerPlayer player = TestGame.join(name, operator);
        joined.add(player);
        return player;
    }

    /**
     * Builds a snapshot equal to the built-in one except for KATANA, which gets the given attack
     * speed, reach 3.25, base damage 4 and no material damage. Equal speeds give equal snapshots,
     * which the tests rely on when they use assertEquals.
     */
    static WeaponData.Snapshot katana(double speed) {
        var weapons = new HashMap<>(WeaponData.builtin().weapons());
        weapons.put(KATANA, new WeaponDefinition(1, speed, 3.25, 4, Map.of()));
        return new WeaponData.Snapshot(weapons, WeaponData.builtin().compat(), WeaponData.builtin().gear());
    }

    private static ItemStack ironKatana() {
        return new ItemStack(ModItems.get(KATANA, WeaponMaterials.IRON).get());
    }

    /**
     * Gives the path of a weapon file inside a datapack root, for example
     * data/better_weaponry/better_weaponry/weapons/katana.json when type.id() is katana.
     */
    private static String w(WeaponType type) {
        return "data/better_weaponry/better_weaponry/weapons/" + type.id() + ".json";
    }

    @Test
    void job4_reloadMergesLayersAndReportsEachProblem(@TempDir Path other, @TempDir Path world) throws IOException {
        // Trace for KATANA: speed 2.0 comes from other_pack, reach 5.0 from the epic_fight balance
        // file over other_pack's 4.0, and base damage 7.0 from config over the balance file's 6.0.
        // Material damage merges per key: iron 3 from the world pack over other_pack's 1, plus
        // diamond 2 from config.
        write(other.resolve(w(KATANA)), "{\"attack_speed\": 2.0, \"attack_reach\": 4.0, \"material_damage\": {\"iron\": 1}}");
        write(other.resolve("data/better_weaponry/better_weaponry/balance/epic_fight/katana.json"),
                "{\"attack_reach\": 5.0, \"base_damage\": 6.0}");
        write(CONFIG.resolve("weapons/katana.json"), "{\"base_damage\": 7.0, \"material_damage\": {\"diamond\": 2}}");
        write(world.resolve(w(KATANA)), "{\"material_damage\": {\"iron\": 3}}");
        // Each remaining file carries one problem: truncated JSON, a top-level array, an
        // out-of-range speed beside a valid reach, two misspelled keys, an unknown material, and
        // raw bytes that cannot be read.
        write(other.resolve(w(SPEAR)), "{\"attack_speed\": ");
        write(world.resolve(w(SICKLE)), "[1]");
        write(CONFIG.resolve("weapons/rapier.json"), "{\"attack_speed\": 50, \"attack_reach\": 4}");
        write(other.resolve(w(HAMMER)), "{\"atack_reach\": 4, \"speed\": 3}");
        write(world.resolve(w(GLAIVE)), "{\"material_damage\": {\"mithril\": 5}}");
        // write registers the path for deletion and creates the file empty; Files.write then
        // replaces its contents with the raw bytes.
        Files.write(write(CONFIG.resolve("weapons/scythe.json"), ""), new byte[]{'{', (byte) 0xFF, '}'});
        var packs = new ArrayList<>(ModList.get().packs());
        packs.add(new PathPackResources("file/test_pack", world, false));
        packs.add(new PathPackResources("other_pack", other, false));
        // With epicfight listed as loaded, the balance/epic_fight layer takes part in the merge.
        TestGame.withMods(() -> new WeaponDataLoader().reload(
                new MultiPackResourceManager(PackType.SERVER_DATA, packs)), "epicfight");

        assertEquals(new WeaponDefinition(1, 2.0, 5.0, 7.0, Map.of("iron", 3.0, "diamond", 2.0)), WeaponData.weapon(KATANA));
        WeaponData.Snapshot builtin = WeaponData.builtin();
        // Broken files leave the built-in definition in place. The rapier keeps its valid reach of
        // 4.0 and loses only the rejected speed.
        assertEquals(builtin.weapon(SPEAR), WeaponData.weapon(SPEAR));
        assertEquals(builtin.weapon(SICKLE), WeaponData.weapon(SICKLE));
        assertEquals(builtin.weapon(RAPIER).attackSpeed(), WeaponData.weapon(RAPIER).attackSpeed());
        assertEquals(4.0, WeaponData.weapon(RAPIER).attackReach());
        Set<String> found = new HashSet<>();
        for (DataProblem p : WeaponDataLoader.lastProblems()) {
            // SYNTAX and IO details are blanked before comparing because they carry parser or
            // stream messages; every other kind except NOT_AN_OBJECT must carry a detail.
            boolean vague = p.kind() == DataProblem.Kind.SYNTAX || p.kind() == DataProblem.Kind.IO;
            assertTrue(p.detail() != null || p.kind() == DataProblem.Kind.NOT_AN_OBJECT);
            found.add(p.kind() + "|" + p.source() + "|" + p.field() + "|" + (vague ? "" : p.detail()));
        }
        assertEquals(Set.of(
                "SYNTAX|other_pack > weapons/spear.json|null|",
                "NOT_AN_OBJECT|file/test_pack > weapons/sickle.json|null|null",
                "INVALID|config/better_weaponry/weapons/rapier.json|attack_speed|Value 50.0 outside of range [0.1:20.0]",
                "UNKNOWN_FIELD|other_pack > weapons/hammer.json|atack_reach|attack_reach",
                "UNKNOWN_FIELD|other_pack > weapons/hammer.json|speed|attack_speed",
                "UNKNOWN_MATERIAL|weapons/glaive.json|material_damage|mithril",
                "IO|config/better_weaponry/weapons/scythe.json|null|"), found);
    }

    @Test
    void job5_datapackSyncSendsInstallsRefreshesAndReports() {
        // Eleven identical problems make the operator's report overflow: a header, eight problem
        // lines and "… and 3 more" add up to ten messages, while plain gets none.
        WeaponDataLoader.install(new WeaponDataLoader.Result(katana(2.5),
                Collections.nCopies(11, new DataProblem(DataProblem.Kind.NOT_AN_OBJECT, "x", null, null))));
        ServerPlayer op = join("op5", true), plain = join("plain5", false);
        var sent = (WeaponDataSyncPayload) plain.receivedPayloads.get(plain.receivedPayloads.size() - 1);
        assertEquals(katana(2.5), sent.snapshot());
        // The payload's snapshot must be the very object WeaponData now serves, not an equal copy.
        assertSame(sent.snapshot(), WeaponData.current());
        assertEquals(List.of(), plain.receivedMessages);
        assertEquals(10, op.receivedMessages.size());
        assertEquals("Better Weaponry found 11 problem(s) in its data:", op.receivedMessages.get(0).getString());
        assertEquals("… and 3 more (see the server log)", op.receivedMessages.get(9).getString());

        GameProfile owner = new GameProfile(UUID.randomUUID(), "owner5");
        // A second server built with false as its third argument must still send its owner the
        // full ten-line report.
        MinecraftServer noCheats = new MinecraftServer(TestGame.GAME_DIR, owner, false);
        ServerPlayer ownerPlayer = new ServerPlayer(noCheats, noCheats.m_129783_(), owner);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(noCheats.m_6846_(), ownerPlayer));
        assertEquals(10, ownerPlayer.receivedMessages.size());

        op.m_8061_(EquipmentSlot.MAINHAND, ironKatana());
        WeaponDataLoader.install(new WeaponDataLoader.Result(katana(3.0), List.of()));
        // A null player must refresh everyone: op's m_21133_ for the held katana follows the new
        // 3.0 speed, and plain receives a katana(3.0) payload.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(SERVER.m_6846_(), null));
        assertEquals(3.0, op.m_21133_(Attributes.f_22283_), 1e-9);
        assertEquals(katana(3.0), ((WeaponDataSyncPayload) plain.receivedPayloads.get(plain.receivedPayloads.size() - 1)).snapshot());
    }

    @Test
    void job5_snapshotSyncedWhileFirstReadLoadsBuiltinDataIsKept() throws Exception {
        var synced = katana(2.5);
        // Clearing both private static fields through reflection forces the next read to rebuild
        // the built-in data from scratch.
        for (String name : List.of("current", "builtin")) {
            Field field = WeaponData.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Thread reader = new Thread(WeaponData::versioned), sync;
        // Both threads are brought to BLOCKED before the monitor is released, so the sync arrives
        // while the first read is unfinished. The final assertion requires the completed built-in
        // load not to overwrite the synced snapshot.
        synchronized (ModList.get()) {
            // The first read waits inside the built-in load, on the balance profile's mod check.
            reader.start();
            awaitStopped(reader);
            sync = new Thread(() -> WeaponDataSyncPayload.handle(new WeaponDataSyncPayload(synced)));
            sync.start();
            awaitStopped(sync);
        }
        reader.join();
        sync.join();
        assertEquals(synced, WeaponData.current());
    }

    /**
     * Polls every millisecond until the thread is BLOCKED or has ended; the second check stops the
     * loop for a thread that finishes without ever blocking.
     */
    private static void awaitStopped(Thread thread) throws InterruptedException {
        while (thread.getState() != Thread.State.BLOCKED && thread.getState() != Thread.State.TERMINATED) Thread.sleep(1);
    }

    @Test
    void job6_clientResetRestoresBuiltinData() {
        Minecraft client = Minecraft.m_91087_();
        var level = client.f_91073_;
        var screen = client.f_91080_;
        // The client's f_91073_ and f_91080_ are saved above and put back in finally, because the
        // test changes both.
        try {
            WeaponData.install(katana(2.5));
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            // LoggingOut must restore the exact built-in instance, not a copy.
            assertSame(WeaponData.builtin(), WeaponData.current());
            WeaponData.install(katana(2.5));
            // m_91152_ with a TitleScreen keeps the installed data while f_91073_ is still set.
            // Only after f_91073_ is nulled does m_91152_(null) bring back the built-in snapshot.
            client.m_91152_(new TitleScreen());
            assertEquals(katana(2.5), WeaponData.current());
            client.f_91073_ = null;
            client.m_91152_(null);
            assertSame(WeaponData.builtin(), WeaponData.current());
        } finally {
            client.f_91073_ = level;
            client.f_91080_ = screen;
        }
    }

    @Test
    void job7_reloadCommandAppliesConfigAndIsRefusedWithoutPermission() {
        ServerPlayer op = join("op7", true), plain = join("plain7", false);
        op.m_8061_(EquipmentSlot.MAINHAND, ironKatana());
        // The unknown bogus key is reported but does not stop attack_speed 2.5 from applying, and
        // the console command returns 1.
        write(CONFIG.resolve("weapons/katana.json"), "{\"attack_speed\": 2.5, \"bogus\": 1}");
        assertEquals(1, SERVER.runConsoleCommand("better_weaponry reload"));
        assertEquals(2.5, WeaponData.weapon(KATANA).attackSpeed());
        // The reload reaches players three ways: a sync payload to plain, op's m_21133_ for the
        // held katana, and a report to op. The report's header is the second-to-last message,
        // ahead of its one problem line.
        var sent = (WeaponDataSyncPayload) plain.receivedPayloads.get(plain.receivedPayloads.size() - 1);
        assertEquals(2.5, sent.snapshot().weapon(KATANA).attackSpeed());
        assertEquals(2.5, op.m_21133_(Attributes.f_22283_), 1e-9);
        assertEquals("Better Weaponry found 1 problem(s) in its data:", op.receivedMessages.get(op.receivedMessages.size() - 2).getString());
        assertEquals(List.of(), plain.receivedMessages);

        write(CONFIG.resolve("weapons/katana.json"), "{\"attack_speed\": 3.0}");
        // Run as plain, the command returns 0 and plain gets exactly one message; the 3.0 now in
        // the file is not applied.
        assertEquals(0, SERVER.m_129892_().m_230957_(plain.m_20203_(), "better_weaponry reload"));
        assertEquals(1, plain.receivedMessages.size());
        assertEquals(2.5, WeaponData.weapon(KATANA).attackSpeed());
    }

    @Test
    void job28_combatReforgedPenaltiesAndDualWielding() {
        WeaponItem katana = ModItems.get(KATANA, WeaponMaterials.IRON).get();
        // full is read before withMods, so it carries no penalty.
        float full = katana.m_43299_();
        TestGame.withMods(() -> {
            // Under combat_reforged the penalty is 0.04 for KATANA, 0.02 for HAMMER and none for
            // BROADSWORD. m_43299_ must then equal round((full + 1) × 0.96 × 10) / 10 − 1; for
            // example, full 1.6 gives round(24.96) / 10 − 1 = 1.5.
            assertEquals(0.04, AbilityPenalty.of(KATANA), 1e-9);
            assertEquals(0.02, AbilityPenalty.of(HAMMER), 1e-9);
            assertEquals(0.0, AbilityPenalty.of(BROADSWORD));
            assertEquals(Math.round((full + 1) * 0.96 * 10) / 10.0 - 1, katana.m_43299_(), 1e-5);
            // Turning off balance_abilities drops the penalty to 0. Gear chances of 100 make an
            // armed zombie carry the same DAGGER or SAI item in both hands, with m_21519_ for
            // OFFHAND at 0.
            write(CONFIG.resolve("compat.json"), "{\"balance_abilities\": false}");
            write(CONFIG.resolve("gear.json"), "{\"mobs\": {\"modded_weapon_chance\": 100, \"dual_wield_chance\": 100}}");
            reload();
            assertEquals(0.0, AbilityPenalty.of(KATANA));
            Zombie zombie = armedZombie();
            assertTrue(Set.of(DAGGER, SAI).contains(((WeaponItem) zombie.m_21205_().m_41720_()).getType()));
            assertSame(zombie.m_21205_().m_41720_(), zombie.m_21206_().m_41720_());
            assertEquals(0.0F, zombie.m_21519_(EquipmentSlot.OFFHAND));
        }, "combat_reforged");
        // Both config files are still installed after withMods, and HAMMER's penalty reads 0. Five
        // zombies in a row get a WeaponItem in the main hand with an empty offhand, so the
        // dual-wield roll needs combat_reforged even at 100.
        assertEquals(0.0, AbilityPenalty.of(HAMMER));
        for (int i = 0; i < 5; i++) {
            Zombie zombie = armedZombie();
            assertInstanceOf(WeaponItem.class, zombie.m_21205_().m_41720_());
            assertTrue(zombie.m_21206_().m_41619_());
        }
    }

    /**
     * Starts the zombie with an iron sword; the tests inspect whatever m_7967_ leaves in its
     * hands, and m_146870_ is called before the zombie is returned.
     */
    private static Zombie armedZombie() {
        Zombie zombie = EntityType.ZOMBIE.m_20615_(TestGame.level());
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        TestGame.level().m_7967_(zombie);
        zombie.m_146870_();
        return zombie;
    }
}
