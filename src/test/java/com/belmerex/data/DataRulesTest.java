/*
 * Unit-level checks of the data layer's parts without a full reload. They cover FieldSet merging
 * of layers with its problem reports, DataField validators, and JsonUtil merging, name suggestions
 * and lenient parsing. They also cover JsonTree expansion and diffing, the sync payload's byte
 * round trip, and the cap on chat report lines. Most work on JSON literals alone; the last two use
 * the TestGame session.
 */
package com.belmerex.data;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.compat.CompatDefinition;
import com.belmerex.item.WeaponType;
import com.belmerex.network.WeaponDataSyncPayload;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.util.*;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class DataRulesTest {

    /**
     * Gson's parseString is lenient, which is why the literals below can use single quotes.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // job 4
    @Test
    void mergeValidatesKeysAndKeepsEarlierValues() {
        var problems = new ArrayList<DataProblem>();
        // Layers merge in order, with the earlier value winning. loot_upgrade_chance stays 30 from
        // a, and b's 300 is also out of range. mobs combines a's upgrade_chance with b's
        // dual_wield_chance and bogus, and c's invalid captain_shield is dropped. $schema and
        // _note pass silently, while unknown top-level keys are reported and left out.
        JsonObject merged = GearDefinition.FIELDS.merge(List.of(
                new FieldSet.Layer("a", json("{'$schema': 'x', '_note': 1, 'loot_upgrade_chance': 30, 'mobs': {'upgrade_chance': 10}}")),
                new FieldSet.Layer("b", json("{'loot_upgrade_chance': 300, 'mobs': {'dual_wield_chance': 7, 'bogus': 1},"
                        + " 'upgrade_chance': 1, 'golden_draw_tim': 1, 'zzzz': 1}")),
                new FieldSet.Layer("c", json("{'mobs': {'captain_shield': 'yes'}}"))), problems);
        assertEquals(json("{'loot_upgrade_chance': 30, 'mobs': {'upgrade_chance': 10, 'dual_wield_chance': 7, 'bogus': 1}}"), merged);
        // Problems come in layer order. An unknown key's detail is the suggested name, or null
        // when no field name is close enough.
        assertEquals(List.of(
                "INVALID b loot_upgrade_chance Value 300.0 outside of range [0.0:100.0]",
                "UNKNOWN_FIELD b mobs.bogus null",
                "UNKNOWN_FIELD b upgrade_chance loot_upgrade_chance",
                "UNKNOWN_FIELD b golden_draw_tim golden_draw_time",
                "UNKNOWN_FIELD b zzzz null",
                "INVALID c mobs " + MobGearDefinition.CAPTAIN_SHIELD.validate(json("{'v': 'yes'}").get("v")).get()),
                problems.stream().map(p -> p.kind() + " " + p.source() + " " + p.field() + " " + p.detail()).toList());
    }

    // job 4
    @Test
    void fieldCodecsExplainRejectedValues() {
        var choice = DataField.choice("type", WeaponType.values(), WeaponType.DAGGER);
        var items = DataField.itemList("items", 2);
        JsonElement[] values = {json("{'v': 'katana'}").get("v"), json("{'v': 'Katana'}").get("v"),
                JsonParser.parseString("['#minecraft:logs', 'minecraft:stick']"),
                JsonParser.parseString("['a', 'b', 'c']"), JsonParser.parseString("['Bad Id']")};
        // Choice values match case-sensitively: katana passes, while Katana is rejected with the
        // list of accepted values. The item list takes tags and ids, up to two entries.
        assertEquals(Optional.empty(), choice.validate(values[0]));
        assertTrue(choice.validate(values[1]).get().startsWith("unknown value \"Katana\" (accepted: broadsword, spear, "));
        assertEquals(Optional.empty(), items.validate(values[2]));
        assertEquals(Optional.of("at most 2 entries (3 given)"), items.validate(values[3]));
        assertEquals(Optional.of("invalid item or tag \"Bad Id\""), items.validate(values[4]));
        // 0.05 falls below ATTACK_SPEED's lower bound of 0.1.
        assertEquals(Optional.of("Value 0.05 outside of range [0.1:20.0]"),
                WeaponDefinition.ATTACK_SPEED.validate(json("{'v': 0.05}").get("v")));
    }

    // job 4
    @Test
    void jsonUtilMergesCopiesSuggestsAndExplainsSyntax() {
        JsonObject base = json("{'a': {'x': 1, 'y': 2}, 'b': 1}"), overlay = json("{'a': {'y': 3}, 'c': [1]}");
        // The overlay wins on y, while x and b survive from base and c is added. base must stay
        // unchanged, and growing the merged array must leave the overlay's array alone, so the
        // result does not share that array with the overlay.
        JsonElement merged = JsonUtil.deepMerge(base, overlay);
        assertEquals(json("{'a': {'x': 1, 'y': 3}, 'b': 1, 'c': [1]}"), merged);
        assertEquals(json("{'a': {'x': 1, 'y': 2}, 'b': 1}"), base);
        merged.getAsJsonObject().getAsJsonArray("c").add(2);
        assertEquals(json("{'a': {'y': 3}, 'c': [1]}"), overlay);

        Set<String> names = WeaponDefinition.FIELDS.byName().keySet();
        // atack_sped is two insertions away from attack_speed and gets the suggestion; atack_spd
        // needs three and gets none.
        assertEquals(Optional.of("attack_speed"), JsonUtil.closest("atack_sped", names));
        assertEquals(Optional.empty(), JsonUtil.closest("atack_spd", names));

        // Unquoted keys and // comments are accepted. A key with no value, or text after the
        // object, throws a JsonParseException with a cause attached.
        assertEquals(json("{'a': 1}"), JsonUtil.parseLenient("{a: 1 // note\n}"));
        for (String bad : List.of("{'a': }", "{} x")) {
            assertNotNull(assertThrows(JsonParseException.class, () -> JsonUtil.parseLenient(bad)).getCause());
        }
    }

    // job 4
    @Test
    void jsonTreeExpandsDiffsAndListsPaths() {
        // expand fills every absent field with its default, so the empty object grows to one entry
        // per top-level field and the edited mobs gains four default values.
        JsonObject defaults = JsonTree.expand(GearDefinition.FIELDS, new JsonObject());
        JsonObject edited = JsonTree.expand(GearDefinition.FIELDS, json("{'loot_upgrade_chance': 20, 'mobs': {'upgrade_chance': 1}}"));
        assertEquals(json("{'upgrade_chance': 1, 'modded_weapon_chance': 50, 'dual_wield_chance': 5,"
                + " 'ninja_skeleton_chance': 5, 'captain_shield': true}"), edited.get("mobs"));
        assertEquals(GearDefinition.FIELDS.fields().size(), defaults.size());
        // diff keeps only values that differ from the defaults: loot_upgrade_chance 20 drops out,
        // which makes 20 its default, while mobs.upgrade_chance 1 remains. paths flattens the
        // result to dotted names.
        JsonObject diff = JsonTree.diff(GearDefinition.FIELDS, edited, defaults);
        assertEquals(json("{'mobs': {'upgrade_chance': 1}}"), diff);
        assertEquals(List.of("mobs.upgrade_chance"), JsonTree.paths(diff));
    }

    // job 5
    @Test
    void syncPayloadRoundTripsAModifiedSnapshot() {
        TestGame.session();
        WeaponData.Snapshot builtin = WeaponData.builtin();
        var weapons = new HashMap<>(builtin.weapons());
        weapons.put(WeaponType.SAI, new WeaponDefinition(1, 3.5, 2.0, 9.5, Map.of("iron", 6.5)));
        // The weapons, compat and gear parts all differ from the built-in ones, so the round trip
        // exercises every part of the encoding.
        var snapshot = new WeaponData.Snapshot(weapons, new CompatDefinition(1, false),
                GearDefinition.CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE,
                        json("{'golden_draw_time': 0.3, 'mobs': {'captain_shield': false}}")).result().get());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        new WeaponDataSyncPayload(snapshot).write(buffer);
        assertEquals(snapshot, WeaponDataSyncPayload.read(buffer).snapshot());
    }

    // job 5
    @Test
    void chatReportShowsAtMostEightProblems() {
        var server = TestGame.session().server();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "reader");
        var problem = new DataProblem(DataProblem.Kind.INVALID, "s", "f", "d");
        // The expected count is a header, up to eight problem lines, and one overflow line past
        // eight: 0 gives 0, 8 gives 9 and 9 gives 10. A fresh player per count keeps
        // receivedMessages separate.
        for (int count : new int[]{0, 8, 9}) {
            ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
            WeaponDataEvents.sendProblems(player, Collections.nCopies(count, problem));
            assertEquals(count == 0 ? 0 : Math.min(count, 8) + 1 + (count > 8 ? 1 : 0), player.receivedMessages.size());
            if (count > 8) {
                assertEquals("… and 1 more (see the server log)", player.receivedMessages.get(9).getString());
                // An INVALID problem with source s, field f and detail d reads "s > f: d (value
                // ignored)".
                assertEquals("s > f: d (value ignored)", player.receivedMessages.get(8).getString());
            }
        }
    }
}
