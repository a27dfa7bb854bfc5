/*
 * Builds the mod's only creative tab, registered through Platform under "weapons" and filled from
 * displayOrder(). displayOrder collects item stacks in a fixed order of groups: shields, then the
 * melee types sorted by attack reach, then bows, crossbows and shurikens. Within each group, the
 * order of the ModItems collection is kept. Every item passes through isShown, which finds its
 * material with materialOf. Items with no material are always kept. Other items need the predicate
 * to accept the material, and the material must have ingredients.
 */
package com.belmerex.registry;

import com.belmerex.data.WeaponData;
import com.belmerex.item.RangedWeapon;
import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponShieldItem;
import com.belmerex.item.WeaponType;
import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Onglet créatif du mod. */
public final class ModCreativeTabs {

    /**
     * The tab is built lazily by the supplier. Its icon asks ModItems.get for the iron katana,
     * which throws IllegalStateException if iron was not an active material. Each run of the
     * content generator builds a fresh list from displayOrder().
     */
    public static final Registered<CreativeModeTab, CreativeModeTab> WEAPONS =
            Platform.get().register(Registries.f_279569_, "weapons", () -> Platform.get().creativeTabBuilder()
                    .m_257941_(Component.m_237115_("itemGroup.better_weaponry.weapons"))
                    .m_257737_(() -> new ItemStack(ModItems.get(WeaponType.KATANA, WeaponMaterials.IRON).get()))
                    .m_257501_((parameters, output) -> displayOrder().forEach(output::m_246342_))
                    .m_257652_());

    private ModCreativeTabs() {
    }

    public static void init() {
        // Force le chargement de la classe pour enregistrer l'onglet au démarrage.
    }

    /** Ordre d'affichage : boucliers, armes (par allonge croissante), arcs, arbalètes, shurikens ; sans les matériaux d'addon. */
    public static List<ItemStack> displayOrder() {
        // Addon materials are left out here, and isShown still requires ingredients on top of this
        // filter.
        return displayOrder(material -> !material.isAddon());
    }

    /**
     * Même ordre que {@link #displayOrder()}, limité aux matériaux acceptés par {@code allowed}
     * et qui ont des ingrédients.
     */
    public static List<ItemStack> displayOrder(Predicate<WeaponMaterial> allowed) {
        List<ItemStack> stacks = new ArrayList<>();
        addAll(stacks, ModItems.allShields(), allowed);
        // Stream.sorted is stable on an ordered stream, so weapon types with equal reach keep
        // their enum declaration order. For example, reaches 3.0, 2.5 and 3.0 come out as the 2.5
        // type, then the two 3.0 types in declaration order.
        Arrays.stream(WeaponType.values())
                .sorted(Comparator.comparingDouble(type -> WeaponData.weapon(type).attackReach()))
                .forEach(type -> addAll(stacks, ModItems.allOfType(type), allowed));
        addAll(stacks, ModItems.allBows(), allowed);
        addAll(stacks, ModItems.allCrossbows(), allowed);
        addAll(stacks, ModItems.allShurikens(), allowed);
        return stacks;
    }

    private static void addAll(List<ItemStack> stacks, Collection<? extends Supplier<? extends Item>> items,
                               Predicate<WeaponMaterial> allowed) {
        // Each registry entry is resolved with get() at call time. One single-item stack is added
        // per shown item, in the order of the collection.
        items.stream().map(Supplier::get).filter(item -> isShown(item, allowed))
                .forEach(item -> stacks.add(new ItemStack(item)));
    }

    /** Les objets sans matériau sont toujours affichés. */
    private static boolean isShown(Item item, Predicate<WeaponMaterial> allowed) {
        WeaponMaterial material = materialOf(item);
        // && binds tighter than ||, so this reads as null || (allowed && hasIngredients).
        // hasIngredients is only checked once the predicate accepts the material.
        return material == null || allowed.test(material) && material.hasIngredients();
    }

    @Nullable
    private static WeaponMaterial materialOf(Item item) {
        // The first matching type wins. Items that are none of the three types get null and are
        // shown whatever the predicate says.
        if (item instanceof WeaponItem weapon) {
            return weapon.getMaterial();
        }
        if (item instanceof WeaponShieldItem shield) {
            return shield.getMaterial();
        }
        if (item instanceof RangedWeapon ranged) {
            return ranged.getMaterial();
        }
        return null;
    }
}
