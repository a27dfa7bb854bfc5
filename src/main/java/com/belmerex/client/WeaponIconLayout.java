package com.belmerex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.resources.model.BakedModel;

/**
 * GUI layout for weapons with a 32x32 sprite. The visible pixels of the sprite are analysed to
 * center the drawing in the inventory slot and scale it up.
 */
public final class WeaponIconLayout {
    private static final int LARGE_TEXTURE = 32;
    private static final int SLOT_SIZE = 16;
    private static final int DRAWING_SIZE = 24;
    /** Accept a whole number multiplier unless it leaves more than 10% of an inventory slot empty. */
    private static final float MIN_SHARP_FILL = 0.9F;

    /** Layouts cached per sprite, weakly so old sprites can be freed after a resource reload. */
    private static final Map<SpriteContents, Optional<WeaponIconLayout>> CACHE = new WeakHashMap<>();

    private final float centerX;
    private final float centerY;

    private WeaponIconLayout(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public static Optional<WeaponIconLayout> of(BakedModel model) {
        SpriteContents sprite = model.m_6160_().m_245424_();
        // Only sprites of exactly 32x32 are laid out. Every other size keeps the normal rendering.
        if (sprite.m_246492_() != LARGE_TEXTURE || sprite.m_245330_() != LARGE_TEXTURE) return Optional.empty(); // Not a big texture, nothing to do.

        // The bounds start inverted, so a sprite with no visible pixel ends with a negative size.
        int minX = LARGE_TEXTURE;
        int minY = LARGE_TEXTURE;
        int maxX = 0;
        int maxY = 0;
        for (int y = 0; y < LARGE_TEXTURE; y++) {
            for (int x = 0; x < LARGE_TEXTURE; x++) {
                if (!sprite.m_245970_(0, x, y)) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    // The max bounds are exclusive. Pixels 4 to 27 give maxX 28 and a width of 24.
                    maxX = Math.max(maxX, x + 1);
                    maxY = Math.max(maxY, y + 1);
                }
            }
        }
        int size = Math.max(maxX - minX, maxY - minY);
        // A size of 0 or less means no visible pixel. A size of 32 means the drawing spans the
        // whole texture.
        if (size <= 0 || size >= LARGE_TEXTURE) return Optional.empty(); // If fully empty or fully covered, then nothing to zoom
        // The center is rounded down to whole texels. minX 4 and maxX 28 give 16, the sprite
        // center, so no shift is applied.
        return Optional.of(new WeaponIconLayout(Math.floorDiv(minX + maxX, 2), Math.floorDiv(minY + maxY, 2)));
    }

    public static Optional<WeaponIconLayout> cached(BakedModel model) {
        // An empty result is cached too, so sprites that do not qualify are not scanned again. The
        // first model seen for a sprite decides its layout.
        return CACHE.computeIfAbsent(model.m_6160_().m_245424_(), sprite -> of(model));
    }

    /** Centers and scales the drawing for the current GUI scale. */
    public void apply(PoseStack pose) {
        int guiScale = (int) Math.round(Minecraft.m_91087_().m_91268_().m_85449_());
        float slot = SLOT_SIZE * guiScale;
        // At GUI scale 3 the slot is 48 pixels and whole is 2. Since 48 is at least 43.2, each
        // texel gets 2 pixels and the scale is about 1.33. At scale 2, whole is 1, and 24 is below
        // 28.8, so each texel gets 31/24 pixels.
        int whole = SLOT_SIZE * guiScale / DRAWING_SIZE;
        /*
         * Prefer a whole number of screen pixels per texel, which keeps the pixels sharp.
         * If that does not fill enough of the slot, the drawing is scaled to fill the slot
         * short of one pixel instead.
         */
        float screenPixelsPerTexel = whole * DRAWING_SIZE >= slot * MIN_SHARP_FILL
                ? whole : (slot - 1.0F) / DRAWING_SIZE;
        // This is relative to the slot. At scale 1 the whole 32-texel sprite fits one slot.
        float scale = screenPixelsPerTexel * LARGE_TEXTURE / slot;

        // This moves the visible center to the slot center. The y term is reversed because texture
        // rows grow downward.
        pose.m_252880_(-scale * (centerX / LARGE_TEXTURE - 0.5F), -scale * (0.5F - centerY / LARGE_TEXTURE), 0.0F);
        pose.m_85841_(scale, scale, 1.0F);
    }
}
