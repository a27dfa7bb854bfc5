/*
 * Declares item tag keys in the better_weaponry namespace for the item registry. They cover
 * dual-wieldable items, melee weapons, shields, bows, crossbows and shurikens, plus an
 * enchantable/bleeding path. Only the keys are made here; which items belong to each tag comes
 * from tag data loaded by the game.
 */
package com.belmerex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Étiquettes d'items du mod. */
public final class ModTags {

    /**
     * A key only names a tag. Until tag data defines it, membership checks against it find no
     * items.
     */
    public static final TagKey<Item> DUAL_WIELDABLE =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "dual_wieldable"));

    public static final TagKey<Item> MELEE_WEAPONS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "melee_weapons"));

    public static final TagKey<Item> SHIELDS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "shields"));

    public static final TagKey<Item> BOWS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "bows"));

    public static final TagKey<Item> CROSSBOWS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "crossbows"));

    public static final TagKey<Item> SHURIKENS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "shurikens"));

    /** Items pouvant recevoir l'enchantement de saignement. */
    public static final TagKey<Item> ENCHANTABLE_BLEEDING =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("better_weaponry", "enchantable/bleeding"));

    private ModTags() {
    }
}
