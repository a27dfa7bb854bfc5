package com.belmerex.api;

import com.belmerex.item.WeaponMaterial;

import java.util.List;

/**
 * Lets other mods add custom weapon materials to Better Weaponry.
 *
 * <p>Implement this and return your materials from {@link #materials()}.</p>
 */
public interface WeaponMaterialProvider {
    /** Key under which providers are registered. */
    String KEY = "better_weaponry_materials";

    /** Materials to register. */
    List<WeaponMaterial> materials();
}
