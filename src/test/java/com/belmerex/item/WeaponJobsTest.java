/*
 * Checks the melee weapon items against WeaponData: the attribute values a holder gets, the reach
 * line in tooltips, creative reach, the re-equip animation rule and mob damage. holding() joins a
 * player, equips the stack and ticks once, so the equipment's attributes are in place before
 * stats() reads them. Tests that swap in other weapon data run inside TestGame.withMods with a mod
 * id and reinstall the loaded data in finally, since WeaponData is shared by all tests.
 */
package com.belmerex.item;

import static com.belmerex.item.WeaponMaterials.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.data.*;
import com.belmerex.platform.Platform;
import com.belmerex.registry.ModItems;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.*;

class WeaponJobsTest {

    @BeforeAll
    static void load() {
        TestGame.session();
    }

    static ItemStack weapon(WeaponType type, WeaponMaterial material) {
        return new ItemStack(ModItems.get(type, material).get());
    }

    static ServerPlayer holding(String name, ItemStack stack) {
        ServerPlayer player = TestGame.join(name, false);
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        // The tick applies the new main-hand stack's attribute modifiers, as equipment changes are
        // picked up during an entity's tick.
        player.m_8119_();
        return player;
    }

    static void leave(ServerPlayer player) {
        TestGame.session().server().m_6846_().m_11286_(player);
    }

    /**
     * The first two values line up with the attack_damage and attack_speed tooltip lines in job10;
     * the third is the platform's reach attribute.
     */
    static double[] stats(ServerPlayer p) {
        return new double[] {p.m_21133_(Attributes.f_22281_), p.m_21133_(Attributes.f_22283_),
            p.m_21133_(Platform.get().entityReachAttribute())};
    }

    @Test
    void job9_mainHandWeaponStatsFollowTheData() {
        ServerPlayer p = holding("Job9", weapon(WeaponType.KATANA, IRON));
        try {
            // Reach 3.25 is the empty-hand 3.0 seen in job11 plus the katana's 0.25.
            assertArrayEquals(new double[] {6.0, 1.6, 3.25}, stats(p), 1e-9);
            TestGame.withMods(() -> {
                var weapons = new EnumMap<>(WeaponData.current().weapons());
                weapons.put(WeaponType.KATANA, new WeaponDefinition(1, 1.2, 4.0, 5.0, Map.of("golden", 9.0)));
                // Only the katana entry changes; the current compat and gear data carry over into
                // the new snapshot.
                WeaponData.install(new WeaponData.Snapshot(weapons, WeaponData.compat(), WeaponData.gear()));
                // The held stack is unchanged, so no equipment update would reapply the modifiers;
                // this call does it for the new data. Speed 1.2 and reach 4.0 come straight from
                // the definition.
                WeaponItem.refreshEquippedModifiers(p);
                // 5 x 1.5 = 7.5, less the 4 % parry penalty
                assertArrayEquals(new double[] {7.2, 1.2, 4.0}, stats(p), 1e-9);
                // The definition's "golden" entry overrides the damage for that material alone.
                assertEquals(9.0, ((WeaponItem) ModItems.get(WeaponType.KATANA, GOLDEN).get()).damage());
            }, "combat_reforged");
        } finally {
            WeaponDataLoader.install(WeaponDataLoader.load(TestGame.session().server().m_177941_()));
            leave(p);
        }
    }

    @Test
    void job10_tooltipShowsOneTotalReachLineUnderAttackSpeed() {
        // The list imitates a main-hand tooltip whose reach line shows only the +0.25 bonus.
        ItemStack stack = weapon(WeaponType.KATANA, IRON);
        List<Component> tip = new ArrayList<>(List.of(Component.m_237113_("Katana"),
            Component.m_237115_("item.modifiers.mainhand"),
            Component.m_237110_("attribute.modifier.equals.0", "6", Component.m_237115_("attribute.name.generic.attack_damage")),
            Component.m_237110_("attribute.modifier.equals.0", "1.6", Component.m_237115_("attribute.name.generic.attack_speed")),
            Component.m_237110_("attribute.modifier.plus.0", "0.25",
                Component.m_237115_(Platform.get().entityReachAttribute().m_22087_()))));
        List<Component> original = List.copyOf(tip);
        // With "bettercombat" named, the handler leaves the tooltip alone. Without it, the bonus
        // line is replaced in place by one total, 3.0 + 0.25 = 3.25, so the four lines above stay
        // and the size stays 5.
        TestGame.withMods(() -> MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, tip)), "bettercombat");
        assertEquals(original, tip);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, tip));
        assertEquals(original.subList(0, 4), tip.subList(0, 4));
        assertEquals(5, tip.size());
        var line = (TranslatableContents) tip.get(4).m_7360_().get(0).m_214077_();
        assertEquals("3.25", line.m_237523_()[0]);
    }

    @Test
    void job11_creativeReachBonusUnlessWeaponAsksExactReach() {
        ServerPlayer p = holding("Job11", ItemStack.f_41583_);
        try {
            // Base reach is 3.0 and creative adds 3 for 6.0. A held katana sets its exact 3.25
            // instead and drops the creative bonus; the tick below applies its modifiers first.
            assertEquals(3.0, Platform.get().entityReach(p));
            p.m_143403_(GameType.CREATIVE);
            assertEquals(6.0, Platform.get().entityReach(p));
            p.m_8061_(EquipmentSlot.MAINHAND, weapon(WeaponType.KATANA, IRON));
            p.m_8119_();
            assertEquals(3.25, Platform.get().entityReach(p));
        } finally {
            leave(p);
        }
    }

    @Test
    void job12_reequipAnimationOnlyWhenMoreThanDurabilityChanged() {
        ItemStack old = weapon(WeaponType.DAGGER, IRON);
        ItemStack worn = old.m_41777_();
        worn.m_41721_(5);
        ItemStack renamed = worn.m_41777_();
        renamed.m_41784_().m_128359_("Name", "x");
        WeaponItem item = (WeaponItem) old.m_41720_();
        // Wear alone, with the slot unchanged, must not replay the animation. A slot change, any
        // other tag change such as a name, another material or another item must replay it.
        assertFalse(item.shouldCauseReequipAnimation(old, worn, false));
        assertTrue(item.shouldCauseReequipAnimation(old, worn, true));
        assertTrue(item.shouldCauseReequipAnimation(old, renamed, false));
        assertTrue(item.shouldCauseReequipAnimation(old, weapon(WeaponType.DAGGER, GOLDEN), false));
        assertTrue(item.shouldCauseReequipAnimation(old, new ItemStack(Items.IRON_SWORD), false));
    }

    @Test
    void job13_mobHitsWithItsMaterialSwordDamage() {
        Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, 300, 0, 300);
        Zombie target = TestGame.spawn(EntityType.ZOMBIE, 301, 0, 300);
        try {
            zombie.m_8061_(EquipmentSlot.MAINHAND, weapon(WeaponType.DAGGER, NETHERITE));
            zombie.m_8119_();
            // base 3 + dagger modifier (5 - 1)
            assertEquals(7.0, zombie.m_21133_(Attributes.f_22281_));
            assertTrue(zombie.m_7327_(target));
            // netherite sword damage 8 replaces the dagger's 5
            assertEquals(10.0F, target.m_21223_());
            assertEquals(7.0, zombie.m_21133_(Attributes.f_22281_));
        } finally {
            zombie.m_146870_();
            target.m_146870_();
        }
    }
}
