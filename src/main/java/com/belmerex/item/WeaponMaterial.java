/*
 * Describes a weapon material (namespace, id, combat tier, damage multiplier, recipe source,
 * required mods and per-gear durability overrides) and derives item names and resource ids from
 * it. Instances are built only through the nested Builder. Builder.build checks that exactly one
 * recipe source is set and supplies a tier, either the one given to a factory or one made from
 * stats(). A material with required mods counts as available only when its ingredient tag
 * currently holds items.
 */
package com.belmerex.item;

import com.belmerex.platform.Platform;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.Nullable;

public final class WeaponMaterial {

    /**
     * Fixed first argument to every WeaponTier that createTier makes for a material without a
     * supplied Tier.
     */
    private static final int IRON_TOOL_LEVEL = 2;

    private final String namespace;
    private final String id;
    private final Tier tier;
    private final double damageMultiplier;
    /**
     * After build exactly one of these two is non-null, because each builder setter clears the
     * other and build rejects the case where both are null.
     */
    @Nullable private final MaterialIngredient craftingIngredient;
    @Nullable private final SmithingUpgrade smithingUpgrade;
    private final List<String> requiredMods;
    private final boolean isFireResistant;
    /**
     * Holds only explicit per-type overrides; a type with no entry yields an empty OptionalInt.
     */
    private final Map<GearType, Integer> gearDurability;

    private WeaponMaterial(Builder builder, Tier tier) {
        this.namespace = builder.namespace;
        this.id = builder.id;
        // The multiplier assigned next, when not set explicitly, is (4 + the tier's value) / 4;
        // for a value of 2 that gives 1.5.
        this.tier = tier;
        // Sans multiplicateur explicite, il est derive du bonus d'attaque du Tier.
        this.damageMultiplier = builder.damageMultiplier != null ? builder.damageMultiplier
                : (4.0D + tier.m_6631_()) / 4.0D;
        this.craftingIngredient = builder.craftingIngredient;
        this.smithingUpgrade = builder.smithingUpgrade;
        this.requiredMods = List.copyOf(builder.requiredMods);
        this.isFireResistant = builder.isFireResistant;
        // Copies the builder's map so later builder calls cannot change this material; an empty
        // map becomes the immutable Map.of().
        this.gearDurability = builder.gearDurability.isEmpty()
                ? Map.of()
                : new EnumMap<>(builder.gearDurability);
    }

    /**
     * Overloads without a namespace use the default one; overloads without a Tier require stats()
     * before build.
     */
    public static Builder builder(final String id, final Tier tier) {
        return new Builder("better_weaponry", id).tier(tier);
    }

    public static Builder builder(final String id) {
        return new Builder("better_weaponry", id);
    }

    public static Builder builder(final String namespace, final String id, final Tier tier) {
        return new Builder(namespace, id).tier(tier);
    }

    public static Builder builder(final String namespace, final String id) {
        return new Builder(namespace, id);
    }

    /**
     * The path is turned into a full id by the current Platform's commonTag, then wrapped as an
     * item-registry tag.
     */
    public static TagKey<Item> itemTag(final String path) {
        return TagKey.m_203882_(Registries.f_256913_,
                new ResourceLocation(Platform.get().commonTag(path)));
    }

    public String id() {
        return id;
    }

    public String namespace() {
        return namespace;
    }

    public boolean isAddon() {
        return !namespace.equals("better_weaponry");
    }

    /**
     * With namespace "foo" and id "ruby" an addon gives "foo:ruby", while a default-namespace
     * material gives just "ruby".
     */
    public String key() {
        return isAddon() ? namespace + ":" + id : id;
    }

    public Tier tier() {
        return tier;
    }

    public double damageMultiplier() {
        return damageMultiplier;
    }

    /** Degats indicatifs d'une epee selon la base vanilla de 4 degats. */
    public double swordDamage() {
        // With a multiplier of 1.5 this gives 6.0.
        return 4.0D * damageMultiplier;
    }

    /** Un materiau modde n'est disponible que si son tag d'ingredient contient au moins un objet. */
    public boolean hasIngredients() {
        // Only materials with at least one required mod are checked; all others count as
        // available.
        if (!isModded()) {
            return true;
        }

        // The smithing branch relies on build() having guaranteed that one source is non-null.
        final TagKey<Item> requirement = craftingIngredient != null
                ? craftingIngredient.tag()
                : smithingUpgrade.addition().tag();
        // An unknown tag gives an empty Optional and so false, as does a known but empty tag.
        return BuiltInRegistries.f_257033_.m_203431_(requirement)
                .map(items -> items.m_203632_() > 0)
                .orElse(false);
    }

    @Nullable
    public MaterialIngredient craftingIngredient() {
        return craftingIngredient;
    }

    @Nullable
    public SmithingUpgrade smithingUpgrade() {
        return smithingUpgrade;
    }

    public List<String> requiredMods() {
        return requiredMods;
    }

    public boolean isModded() {
        return !requiredMods.isEmpty();
    }

    public boolean isFireResistant() {
        return isFireResistant;
    }

    public OptionalInt gearDurability(final GearType type) {
        final Integer durability = gearDurability.get(type);
        return durability == null ? OptionalInt.empty() : OptionalInt.of(durability);
    }

    /** Nom de l'arme sans namespace. */
    public String itemName(final WeaponType type) {
        // With id "ruby" and a type id of "sword" this gives "ruby_sword".
        return id + "_" + type.id();
    }

    /** Nom de piece sans namespace. */
    public String itemName(final GearType type) {
        return id + "_" + type.id();
    }

    /** Identifiant de ressource complet. */
    public ResourceLocation itemId(final WeaponType type) {
        // Uses the material's own namespace, so addon items are registered under the addon's
        // namespace.
        return new ResourceLocation(namespace, itemName(type));
    }

    /** Identifiant de ressource complet. */
    public ResourceLocation itemId(final GearType type) {
        return new ResourceLocation(namespace, itemName(type));
    }

    @Override
    public String toString() {
        return key();
    }

    /**
     * base is the material whose item is upgraded; template and addition are the two extra
     * smithing inputs.
     */
    public record SmithingUpgrade(
            WeaponMaterial base,
            MaterialIngredient template,
            MaterialIngredient addition) {
    }

    /** Ingredient au format tag commun seul ou liste d'identifiants explicites. */
    public record MaterialIngredient(TagKey<Item> tag, List<String> entries) {
        /**
         * True only for ingredients built from explicit entries, which need their own generated
         * tag.
         */
        public boolean isGenerated() {
            return !entries.isEmpty();
        }

        /**
         * generatedTagPath names the generated tag and appears in the error message when no
         * entries are given.
         */
        static MaterialIngredient of(final String namespace, final String generatedTagPath, final String... entries) {
            if (entries.length == 0) {
                throw new IllegalArgumentException("Aucun ingrédient pour " + generatedTagPath);
            }
            // A single entry such as "#gems/ruby" reuses the common tag "gems/ruby" and stores no
            // entries, so isGenerated is false.
            if (entries.length == 1 && entries[0].startsWith("#")) {
                return new MaterialIngredient(itemTag(entries[0].substring(1)), List.of());
            }

            // Otherwise, for namespace "ns" and path "ruby", the entries go into the tag
            // ns:weapon_materials/ruby, and all entries are kept.
            final TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_,
                    new ResourceLocation(namespace, "weapon_materials/" + generatedTagPath));
            return new MaterialIngredient(tag, List.of(entries));
        }
    }

    public static final class Builder {

        private final String namespace;
        private final String id;
        @Nullable private Tier tier;
        @Nullable private Double damageMultiplier;
        @Nullable private MaterialIngredient craftingIngredient;
        @Nullable private SmithingUpgrade smithingUpgrade;
        private List<String> requiredMods = List.of();
        private boolean isFireResistant;
        private final Map<GearType, Integer> gearDurability = new EnumMap<>(GearType.class);

        // Parametres utilises seulement pour un materiau sans Tier vanilla.
        private int durability = -1;
        /**
         * durability stays -1 until stats() is called, and createTier treats any negative value as
         * missing stats.
         */
        private int enchantability;
        private float attackBonus;

        private Builder(final String namespace, final String id) {
            this.namespace = Objects.requireNonNull(namespace);
            this.id = Objects.requireNonNull(id);
        }

        /**
         * Private, so a Tier can only come from the static factories.
         */
        private Builder tier(final Tier tier) {
            this.tier = tier;
            return this;
        }

        /**
         * Used only by createTier, so these values are ignored when a Tier was supplied.
         */
        public Builder stats(final int durability, final int enchantability, final float attackBonus) {
            this.durability = durability;
            this.enchantability = enchantability;
            this.attackBonus = attackBonus;
            return this;
        }

        public Builder damageMultiplier(final double multiplier) {
            this.damageMultiplier = multiplier;
            return this;
        }

        /**
         * Setting one recipe source clears the other, so the last call wins.
         */
        public Builder craftedWith(final TagKey<Item> ingredient) {
            this.craftingIngredient = new MaterialIngredient(ingredient, List.of());
            smithingUpgrade = null;
            return this;
        }

        public Builder craftedFrom(final String... entries) {
            craftingIngredient = MaterialIngredient.of(namespace, id, entries);
            smithingUpgrade = null;
            return this;
        }

        /**
         * The generated tags get the suffixes "_template" and "_addition" so they do not collide
         * with each other or with a crafting tag.
         */
        public Builder smithingUpgrade(final WeaponMaterial base, final String template, final String addition) {
            smithingUpgrade = new SmithingUpgrade(base,
                    MaterialIngredient.of(namespace, id + "_template", template),
                    MaterialIngredient.of(namespace, id + "_addition", addition));
            craftingIngredient = null;
            return this;
        }

        public Builder fireResistant() {
            isFireResistant = true;
            return this;
        }

        /**
         * Zero and negative values are rejected, and a repeated type replaces the earlier value.
         */
        public Builder gearDurability(final GearType type, final int durability) {
            if (durability <= 0) {
                throw new IllegalArgumentException("Durabilité invalide pour " + id + " " + type.id() + " : " + durability);
            }
            gearDurability.put(type, durability);
            return this;
        }

        /**
         * Replaces any earlier list; an empty call leaves the material non-modded.
         */
        public Builder requiresAnyMod(final String... modIds) {
            requiredMods = List.of(modIds);
            return this;
        }

        public WeaponMaterial build() {
            // Without a recipe source, hasIngredients and createTier would have no tag to read.
            if (craftingIngredient == null && smithingUpgrade == null) {
                throw new IllegalStateException("Le matériau " + id + " n'a ni ingrédient ni amélioration");
            }

            // A supplied Tier takes priority, and the stats() values are then unused.
            return new WeaponMaterial(this, tier != null ? tier : createTier());
        }

        private Tier createTier() {
            // Rejects a missing stats() call, but a durability of 0 passes.
            if (durability < 0) {
                throw new IllegalStateException("Le matériau " + id + " doit avoir un Tier vanilla ou des stats()");
            }

            // The repair tag comes from the same source that hasIngredients checks.
            final TagKey<Item> repairTag = craftingIngredient != null
                    ? craftingIngredient.tag()
                    : smithingUpgrade.addition().tag();
            // The Ingredient is created only when the supplier is called, not during build.
            return new WeaponTier(
                    IRON_TOOL_LEVEL,
                    durability,
                    6.0F,
                    attackBonus,
                    enchantability,
                    () -> Ingredient.m_204132_(repairTag));
        }
    }
}
