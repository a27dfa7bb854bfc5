/*
 * Exercises the public material, weapon-balance, creative-tab and shuriken-recovery calls in one
 * test on the shared TestGame session. The player joined at the start owns the thrown shuriken and
 * holds the stack it comes back to, and the finally block passes it to m_11286_ even when an
 * assertion fails.
 */
package com.belmerex.api;

import static com.belmerex.item.WeaponMaterials.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.data.WeaponDefinition;
import com.belmerex.entity.ShurikenEntity;
import com.belmerex.item.WeaponItem;
import com.belmerex.registry.ModCreativeTabs;
import com.belmerex.registry.ModItems;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ApiTest {

    @Test
    void job32_publicCallsWorkAsWritten() {
        var player = TestGame.join("ApiRecover", false);
        try {
            // builtIn must include the wooden, netherite and steel materials, none of them flagged
            // as addon, and must equal what ofNamespace gives for better_weaponry; an unknown
            // namespace gives an empty list, not null.
            assertTrue(builtIn().containsAll(java.util.List.of(WOODEN, NETHERITE, STEEL)));
            assertTrue(builtIn().stream().noneMatch(m -> m.isAddon()));
            assertEquals(builtIn(), ofNamespace("better_weaponry"));
            assertEquals(java.util.List.of(), ofNamespace("nope"));

            var pinned = new WeaponDefinition(1, 1.6, 3, 1, Map.of("iron", 6.0));
            // The two definitions differ only in attack speed: 1.6 with a 0.5 argument must
            // reproduce VANILLA_IRON_SWORD_DPS exactly, and 3.0 with 0 is pinned at 12.0, so any
            // change to dps shows up here.
            assertEquals(WeaponDefinition.VANILLA_IRON_SWORD_DPS, pinned.dps(IRON, 0.5), 1e-9);
            assertEquals(12.0, new WeaponDefinition(1, 3.0, 3, 1, Map.of("iron", 6.0)).dps(IRON, 0), 1e-9);

            var stacks = ModCreativeTabs.displayOrder(m -> m == IRON);
            // Filtering to IRON yields 17 stacks: the shield first, the shuriken last at index 16,
            // and IRON WeaponItems at indices 1 to 13; indices 14 and 15 are not checked.
            assertEquals(17, stacks.size());
            assertSame(ModItems.shield(IRON).get(), stacks.get(0).m_41720_());
            assertSame(ModItems.shuriken(IRON).get(), stacks.get(16).m_41720_());
            assertTrue(stacks.subList(1, 14).stream().allMatch(s -> ((WeaponItem) s.m_41720_()).getMaterial() == IRON));

            ItemStack held = new ItemStack(ModItems.shuriken(IRON).get());
            held.m_41784_().m_128362_("better_weaponry_shuriken", UUID.randomUUID());
            // The copy is taken before m_41721_(3), so both stacks share the shuriken UUID tag but
            // only held gets the 3; a successful recovery must leave held's m_41773_ at 2.
            ItemStack thrown = held.m_41777_();
            held.m_41721_(3);
            player.m_150109_().m_6836_(0, held);
            assertTrue(new ShurikenEntity(TestGame.level(), player, thrown, true).tryRecover(player));
            assertEquals(2, held.m_41773_());
        } finally {
            TestGame.session().server().m_6846_().m_11286_(player);
        }
    }
}
