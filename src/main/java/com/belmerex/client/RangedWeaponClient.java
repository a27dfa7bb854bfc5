package com.belmerex.client;

import com.belmerex.item.WeaponBowItem;
import com.belmerex.registry.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Custom client behaviour for the ranged weapons.
 *
 * <p>The bows' pull predicate scales vanilla's {@code (Use Time - Remaining Use Duration) / 20.0} by the bow's draw
 * speed, so the bow visually reaches full draw in line with its draw speed.</p>
 *
 * <p>The crossbows' predicates keep the vanilla formulas.</p>
 */
public final class RangedWeaponClient {
    /**
     * Ticks a vanilla bow needs to reach full draw. A bow with drawSpeed 2 reaches pull 1.0 after
     * 10 ticks.
     */
    private static final float VANILLA_DRAW_TICKS = 20.0F;
    /** FOV reduction at full draw, as with vanilla bows. */
    private static final float MAX_ZOOM = 0.15F;

    private RangedWeaponClient() {}

    private static ResourceLocation vanilla(String path) {
        return new ResourceLocation(path);
    }

    public static void registerItemProperties() {
        ModItems.allBows().forEach(holder -> {
            WeaponBowItem bow = holder.get();
            // Gives 0 unless the entity is using this exact stack. The value is not capped: with
            // drawSpeed 1.5, 10 ticks give 0.75 and 20 ticks give 1.5.
            ItemProperties.m_174570_(bow, vanilla("pull"), (stack, level, entity, seed) -> {
                if (entity == null || entity.m_21211_() != stack) return 0.0F;
                return (float) ((stack.m_41779_() - entity.m_21212_()) * bow.drawSpeed() / VANILLA_DRAW_TICKS);
            });
            ItemProperties.m_174570_(bow, vanilla("pulling"),
                    (stack, level, entity, seed) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F);
        });
        ModItems.allCrossbows().forEach(holder -> registerCrossbow(holder.get()));
    }

    private static void registerCrossbow(Item crossbow) {
        ItemProperties.m_174570_(crossbow, vanilla("pull"), (stack, level, entity, seed) -> {
            // A charged crossbow always reports pull 0, so the charged model takes over from the
            // pulling frames.
            if (entity == null || CrossbowItem.m_40932_(stack)) return 0.0F;
            return (float) (stack.m_41779_() - entity.m_21212_()) / CrossbowItem.m_40939_(stack);
        });
        ItemProperties.m_174570_(crossbow, vanilla("pulling"),
                (stack, level, entity, seed) -> entity != null && entity.m_6117_() && entity.m_21211_() == stack && !CrossbowItem.m_40932_(stack) ? 1.0F : 0.0F);
        ItemProperties.m_174570_(crossbow, vanilla("charged"),
                (stack, level, entity, seed) -> CrossbowItem.m_40932_(stack) ? 1.0F : 0.0F);
        ItemProperties.m_174570_(crossbow, vanilla("firework"),
                (stack, level, entity, seed) -> CrossbowItem.m_40932_(stack) && CrossbowItem.m_40871_(stack, Items.f_42688_) ? 1.0F : 0.0F);
    }

    /**
     * Zooms the camera in while a weapon bow is drawn, like vanilla, but with the draw progress scaled by the bow's
     * draw speed.
     */
    public static float modifyFov(Player player, float fovModifier) {
        // When the player is not using an item, or is using something other than a weapon bow, the
        // FOV passes through unchanged.
        if (!player.m_6117_() || !(player.m_21211_().m_41720_() instanceof WeaponBowItem bow)) return fovModifier;

        // Example: with drawSpeed 2 after 5 ticks, drawn is 0.5, zoom is 0.25 and the FOV is
        // multiplied by 0.9625. Past full draw the zoom is held at 1, so the FOV never drops more
        // than 15%.
        float drawn = (float) (player.m_21252_() * bow.drawSpeed() / VANILLA_DRAW_TICKS);
        float zoom = drawn > 1.0F ? 1.0F : drawn * drawn; // vanilla eases zoom by draw_progress ** 2
        return fovModifier * (1.0F - zoom * MAX_ZOOM);
    }
}
