/*
 * Lists the mod's thirteen weapon kinds, each pairing a serialized id with a base crafting
 * pattern. Every WeaponRecipe.of() call checks its rows while the enum initializes, so a malformed
 * pattern throws and makes this enum unusable. byId() and m_7912_() both go through id, and CODEC
 * is built over values().
 */
package com.belmerex.item;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * Les treize types d'arme du mod, chacun avec son motif de craft de base
 * ({@link WeaponRecipe}).
 */
public enum WeaponType implements StringRepresentable
{
    /**
     * Two rows of width two and a third padded with a space. WeaponRecipe requires all rows to
     * share one width of at most three.
     */
    BROADSWORD("broadsword", WeaponRecipe.of(
            "MM",
            "MM",
            "S ")),
    SPEAR("spear", WeaponRecipe.of(
            "  M",
            " S ",
            "S  ")),
    /**
     * The smallest pattern: one column, two rows.
     */
    DAGGER("dagger", WeaponRecipe.of(
            "M",
            "S")),
    SCYTHE("scythe", WeaponRecipe.of(
            "MMM",
            "  S",
            " S ")),
    RAPIER("rapier", WeaponRecipe.of(
            "  M",
            " M ",
            "S  ")),
    SICKLE("sickle", WeaponRecipe.of(
            "MM",
            " M",
            "S ")),
    KATANA("katana", WeaponRecipe.of(
            " M",
            " M",
            "S ")),
    BATTLEAXE("battleaxe", WeaponRecipe.of(
            "MSM",
            "MSM",
            " S ")),
    GLAIVE("glaive", WeaponRecipe.of(
            " MM",
            " S ",
            "S  ")),
    HAMMER("hammer", WeaponRecipe.of(
            "MMM",
            "MSM",
            " S ")),
    CLAYMORE("claymore", WeaponRecipe.of(
            " M ",
            "MMM",
            " S ")),
    /**
     * Uses no S symbol, so uses(STICK) on this recipe returns false.
     */
    CHAKRAM("chakram", WeaponRecipe.of(
            " M ",
            "M M",
            " M ")),
    SAI("sai", WeaponRecipe.of(
            "M M",
            " M ",
            " S "));

    public static final Codec<WeaponType> CODEC = StringRepresentable.m_216439_(WeaponType::values);

    /** Identifiant sérialisé du type. */
    private final String id;

    /**
     * Every constant above passes a recipe, so recipe() currently returns non-null for each one.
     */
    @Nullable
    private final WeaponRecipe recipe;

    WeaponType(final String id, @Nullable final WeaponRecipe recipe)
    {
        this.id = id;
        this.recipe = recipe;
    }

    public String id()
    {
        return id;
    }

    /**
     * Linear scan over values() that is case-sensitive. An unknown id, or null, matches no
     * constant and returns null.
     */
    @Nullable
    public static WeaponType byId(final String id)
    {
        for (WeaponType type : values())
        {
            if (type.id.equals(id))
            {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the same string as id(), so this serialized form and byId() agree.
     */
    @Override
    public String m_7912_()
    {
        return id;
    }

    /** {@code null} si le type n'a pas de recette de base. */
    @Nullable
    public WeaponRecipe recipe()
    {
        return recipe;
    }
}
