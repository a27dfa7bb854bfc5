/*
 * Builds weapon and gear definitions directly and checks their damage, DPS and projectile speed
 * rules against table rows of expected values.
 */
package com.belmerex.data;

import static com.belmerex.item.WeaponMaterials.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belmerex.TestGame;
import com.belmerex.item.WeaponMaterial;
import java.util.Map;
import net.minecraft.world.item.Tiers;
import org.junit.jupiter.api.Test;

// jobs 9 and 15: the damage and projectile speed rules
class DefinitionRulesTest {

    @Test
    void damageForAndDps() {
        TestGame.session();
        // Base damage 4.3, with an iron value of 9.0 pinned in the map, so the iron row expects
        // exactly 9.0 despite its 0.12 penalty.
        var weapon = new WeaponDefinition(1, 1.6, 3, 4.3, Map.of("iron", 9.0));
        // 4.3 x 1.25 = 5.375 rounds to half points; the penalty rounds to tenths; a pinned value skips both
        Object[][] damage = {{STONE, 0.0, 5.5}, {STONE, 0.04, 5.3}, {IRON, 0.12, 9.0}};
        for (Object[] c : damage) {
            assertEquals(c[2], weapon.damageFor((WeaponMaterial) c[0], (double) c[1]));
        }
        // wooden damage 4 at 20, 12 (12.5 rounds down) and at most 10 ticks per swing
        double[][] dps = {{1.0, 4.0}, {1.6, 20 / 3.0}, {2.5, 8.0}};
        for (double[] c : dps) {
            // Expected values are 4 × 20 / ticks: 20 ticks give 4, 12 give 6.67, and the 8 ticks
            // of speed 2.5 are raised to 10, giving 8.
            assertEquals(c[1], new WeaponDefinition(1, c[0], 3, 4, Map.of()).dps(WOODEN, 0), 1e-9);
        }
    }

    @Test
    void projectileSpeedMultiplier() {
        TestGame.session();
        var f = GearDefinition.FALLBACK;
        // Only the speed map and the 2.0 cap matter here; shurikens and mobs come from the
        // fallback.
        var gear = new GearDefinition(1, true, 20, 20, Map.of("iron", 3.0, "diamond", 0.05), 2.0, 0.5, f.shurikens(), f.mobs());
        // A material with no map entry whose derived speed falls under the floor, so it comes out
        // as 0.1.
        var weak = WeaponMaterial.builder("weak", Tiers.WOOD).craftedWith(WeaponMaterial.itemTag("c:ingots/iron"))
            .damageMultiplier(0.3).build();
        // derived 2.0 - 0.34, floored at 0.1; an entry replaces it even below the floor, the cap still applies
        Object[][] cases = {{NETHERITE, 1.66}, {weak, 0.1}, {DIAMOND, 0.05}, {IRON, 2.0}};
        for (Object[] c : cases) {
            // The supplier puts the material in any failure message.
            assertEquals((double) c[1], gear.projectileSpeedMultiplier((WeaponMaterial) c[0]), 1e-9, c[0]::toString);
        }
    }
}
