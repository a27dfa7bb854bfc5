package com.belmerex.client;

import com.belmerex.compat.BwCompat;
import com.belmerex.item.WeaponItem;
import com.belmerex.platform.Platform;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

/**
 * Adds the total attack reach line to weapon tooltips.
 */
public final class ReachTooltip {
    public static final String REACH_KEY = "attribute.better_weaponry.attack_reach";

    /**
     * Added in totalReach, so a weapon with a +1.5 addition modifier shows 4.5.
     */
    private static final double PLAYER_BASE_REACH = 3.0;
    private static final String HEADER_KEY = "item.modifiers.";
    private static final String SPEED_KEY_PART = "attack_speed";
    private static final String VANILLA_STAT_FORMAT_KEY = "attribute.modifier.equals.0";

    private ReachTooltip() {}

    // Attribute mods that render the modifier tooltip lines themselves.
    private static final List<String> TOOLTIP_MODS = List.of("apothic_attributes", "attributeslib");

    /**
     * When this is true the tooltip is left exactly as it came in.
     */
    public static boolean handledByAnotherMod() {
        // Combat mods with their own tooltip handling.
        return BwCompat.combatReforged() || BwCompat.betterCombat() || BwCompat.epicFight()
                || TOOLTIP_MODS.stream().anyMatch(Platform.get()::isModLoaded);
    }

    public static void onTooltip(ItemStack stack, List<Component> tooltip) {
        if (handledByAnotherMod()) return;
        if (!(stack.m_41720_() instanceof WeaponItem) || !BwCompat.reachActive()) return;
        // Only when the tooltip has an attribute modifier block.
        if (indexOf(tooltip, HEADER_KEY) < 0) return;

        String reachKey = Platform.get().entityReachAttribute().m_22087_();
        // Drop the existing reach lines; a single total line is added instead.
        tooltip.removeIf(line -> containsTranslationKey(line, reachKey));

        // Insert right below the last "Attack Speed" line, or the header as a fallback.
        int header = indexOf(tooltip, HEADER_KEY);
        // When there is no speed line, lastIndexOf gives -1 and the header wins, so the line goes
        // directly below the header. A speed line found before the header is ignored by the max.
        tooltip.add(Math.max(header, lastIndexOf(tooltip, SPEED_KEY_PART)) + 1, line(totalReach(stack)));
    }

    /**
     * Builds the {@code " <number> Attack Reach"} tooltip line in vanilla's dark green.
     */
    public static Component line(double reach) {
        // The leading space indents the line like the other modifier lines.
        return Component.m_237113_(" ")
                .m_7220_(Component.m_237110_(VANILLA_STAT_FORMAT_KEY,
                        ItemStack.f_41584_.format(reach), Component.m_237115_(REACH_KEY)))
                .m_130940_(ChatFormatting.DARK_GREEN);
    }

    /**
     * Total reach of the weapon in the main hand: the player's base reach of 3 plus the added modifiers.
     */
    public static double totalReach(ItemStack stack) {
        Attribute reach = Platform.get().entityReachAttribute();
        double total = PLAYER_BASE_REACH;
        // Only main-hand modifiers are counted. Multiplicative operations are ignored, so the
        // total is base plus additions only.
        for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(reach)) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) total += modifier.m_22218_();
        }
        return total;
    }

    private static int indexOf(List<Component> tooltip, String keyPart) {
        for (int i = 0; i < tooltip.size(); i++) if (containsTranslationKey(tooltip.get(i), keyPart)) return i;
        return -1;
    }

    private static int lastIndexOf(List<Component> tooltip, String keyPart) {
        for (int i = tooltip.size() - 1; i >= 0; i--) if (containsTranslationKey(tooltip.get(i), keyPart)) return i;
        return -1;
    }

    /**
     * Whether the component, one of its translation arguments or one of its siblings has a translation key
     * containing the given part.
     */
    public static boolean containsTranslationKey(Component component, String keyPart) {
        // The match is a substring test. HEADER_KEY therefore matches the header of any slot whose
        // key starts with "item.modifiers.".
        if (component.m_214077_() instanceof TranslatableContents content) {
            if (content.m_237508_().contains(keyPart)) return true;
            for (Object arg : content.m_237523_()) {
                if (arg instanceof Component nested && containsTranslationKey(nested, keyPart)) return true;
            }
        }
        for (Component sibling : component.m_7360_()) {
            if (containsTranslationKey(sibling, keyPart)) return true;
        }
        return false;
    }
}
