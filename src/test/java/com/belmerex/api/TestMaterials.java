/*
 * Hands the loader three materials through WeaponMaterialProvider, all crafted from the
 * c:ingots/tin tag, so namespace, key and tier are the only things that tell them apart.
 */
package com.belmerex.api;

import com.belmerex.item.WeaponMaterial;

import java.util.List;

import net.minecraft.world.item.Tiers;

/** Job 26: the test addon's materials: its own, one in the built-in namespace, one clashing key. */
public final class TestMaterials implements WeaponMaterialProvider {

    @Override
    public List<WeaponMaterial> materials() {
        // A new list is built on every call; the last entry reuses the first entry's namespace and
        // key, with Tiers.DIAMOND in place of Tiers.IRON.
        return List.of(
                WeaponMaterial.builder("weapon_addon_test", "tin", Tiers.IRON)
                        .craftedWith(WeaponMaterial.itemTag("c:ingots/tin")).build(),
                WeaponMaterial.builder("rogue", Tiers.IRON)
                        .craftedWith(WeaponMaterial.itemTag("c:ingots/tin")).build(),
                WeaponMaterial.builder("weapon_addon_test", "tin", Tiers.DIAMOND)
                        .craftedWith(WeaponMaterial.itemTag("c:ingots/tin")).build());
    }
}
