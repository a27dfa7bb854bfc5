package com.belmerex.item;

import com.belmerex.compat.BwCompat;
import com.belmerex.data.AbilityPenalty;
import com.belmerex.data.WeaponData;
import com.belmerex.data.WeaponDefinition;
import com.belmerex.platform.Platform;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

/**
 * Melee weapon whose damage, attack speed and reach come from the weapon definition for its type and material. The main-hand
 * modifiers are rebuilt whenever the weapon data changes generation.
 */
public class WeaponItem extends SwordItem
{
    private static final double PLAYER_BASE_DAMAGE = 1.0;
    private static final double PLAYER_BASE_SPEED = 4.0;
    private static final double PLAYER_BASE_REACH = 3.0;
    private static final String MODIFIER_NAME = "Weapon modifier";
    private final WeaponType type;
    private final WeaponMaterial material;
    private final UUID reachModifierId;
    private volatile CachedModifiers cache;

    public WeaponItem(WeaponType type, WeaponMaterial material, Item.Properties properties)
    {
        // Zero damage and speed go to super because the main-hand modifiers are built from the
        // weapon definition in m_7167_.
        super(material.tier(), 0, 0.0F, properties);
        this.type = type;
        this.material = material;
        // A name-based UUID is the same on every start and differs per item, so a reach modifier
        // applied earlier can still be found and removed.
        this.reachModifierId = UUID.nameUUIDFromBytes((material.namespace() + ":" + material.itemName(type) + "_reach").getBytes(StandardCharsets.UTF_8));
    }

    public static UUID uuid(String name)
    {
        // The same input always gives the same UUID.
        return UUID.nameUUIDFromBytes(("better_weaponry:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public WeaponType getType()
    {
        return type;
    }

    public WeaponMaterial getMaterial()
    {
        return material;
    }

    /** Base weapon stats from the configured weapon definition. */
    public WeaponDefinition definition()
    {
        return WeaponData.weapon(type);
    }

    public double damage()
    {
        return definition().damageFor(material, AbilityPenalty.of(type));
    }

    /** Whether the player holds a weapon in the main hand while reach modifiers are active. */
    public static boolean hasExactReach(Player player)
    {
        return player.m_21205_().m_41720_() instanceof WeaponItem && BwCompat.reachActive();
    }

    /** Re-applies the equipped weapon's main-hand modifiers (damage, speed and reach) from its current definition values. */
    public static void refreshEquippedModifiers(LivingEntity entity)
    {
        ItemStack stack = entity.m_21205_();
        if (!(stack.m_41720_() instanceof WeaponItem weapon))
        {
            return;
        }
        AttributeInstance reach = entity.m_21051_(Platform.get().entityReachAttribute());
        if (reach != null)
        {
            // drop the reach modifier first, since the rebuilt modifiers may no longer carry it
            reach.m_22120_(weapon.reachModifierId);
        }
        // Removing by id before adding lets the rebuilt modifier replace the old one with the same
        // id.
        stack.m_41638_(EquipmentSlot.MAINHAND).forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            // Attributes the entity lacks are skipped.
            if (instance == null) return;
            instance.m_22120_(modifier.m_22209_());
            instance.m_22118_(modifier);
        });
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot)
    {
        if (slot != EquipmentSlot.MAINHAND)
        {
            // Only the main hand gets modifiers.
            return ImmutableMultimap.of();
        }
        WeaponData.Versioned data = WeaponData.versioned();
        // The cache is read once into a local, so the check and the return use the same entry even
        // if another thread replaces it.
        CachedModifiers current = cache;
        if (current == null || current.generation() != data.generation())
        {
            // Built from the snapshot of the same versioned read, so the stored generation always
            // matches the values.
            current = new CachedModifiers(data.generation(), buildModifiers(data.snapshot().weapon(type)));
            cache = current;
        }
        return current.modifiers();
    }

    @Override
    public float m_43299_()
    {
        // Damage is relative to the player base of 1.0: a definition damage of 7 gives 6.
        return (float) (damage() - PLAYER_BASE_DAMAGE);
    }

    // damage, speed and reach as additions on top of the player's base values
    private Multimap<Attribute, AttributeModifier> buildModifiers(WeaponDefinition definition)
    {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Modifiers are offsets from the player base values. Attack speed 1.6 gives -2.4, and
        // reach 3.5 gives +0.5.
        builder.put(Attributes.f_22281_, addValue(f_41374_, definition.damageFor(material, AbilityPenalty.of(type)) - PLAYER_BASE_DAMAGE));
        builder.put(Attributes.f_22283_, addValue(f_41375_, definition.attackSpeed() - PLAYER_BASE_SPEED));
        // Without active reach compat no reach modifier is built. refreshEquippedModifiers
        // therefore removes the reach id before re-adding.
        if (BwCompat.reachActive())
        {
            builder.put(Platform.get().entityReachAttribute(), addValue(reachModifierId, definition.attackReach() - PLAYER_BASE_REACH));
        }
        return builder.build();
    }

    private static AttributeModifier addValue(UUID id, double amount)
    {
        return new AttributeModifier(id, MODIFIER_NAME, amount, AttributeModifier.Operation.ADDITION);
    }

    /** Durability-only changes to the same item in the same slot do not replay the equip animation. */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged)
    {
        if (slotChanged || !newStack.m_150930_(oldStack.m_41720_()))
        {
            return true;
        }
        // compare the stacks with their wear made equal
        ItemStack sameWear = oldStack.m_41777_();
        // Only the damage value is overwritten on the copy, so a change to anything else still
        // makes the stacks differ.
        sameWear.m_41721_(newStack.m_41773_());
        return !ItemStack.m_150942_(sameWear, newStack);
    }

    @Override
    public boolean allowNbtUpdateAnimation(Player player, InteractionHand hand, ItemStack oldStack, ItemStack newStack)
    {
        // NBT updates follow the same rule with the slot unchanged.
        return shouldCauseReequipAnimation(oldStack, newStack, false);
    }

    /**
     * The generation is kept next to the modifiers so a data change can be detected.
     */
    private record CachedModifiers(int generation, Multimap<Attribute, AttributeModifier> modifiers) {}
}
