/*
 * Checks three client-side behaviours on the TestGame session: recolouring of template textures
 * from palettes when an atlas loads, wrapping of oversized item models so the GUI scales them, and
 * the shuriken's entity renderer. Each test builds its own input, then reads back sprite pixels or
 * pose matrices. The input is a temporary resource pack of one-row PNGs, a stub BakedModel around
 * a white square, or a renderer made from the registered provider. The GUI scale that job 30
 * changes is set back to 2.0 in a finally block.
 */
package com.belmerex.client;

import static com.belmerex.item.WeaponMaterials.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.entity.ShurikenEntity;
import com.belmerex.item.WeaponType;
import com.belmerex.registry.ModEntities;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {

    /**
     * Writes a PNG that is argb.length pixels wide and one pixel high, with pixel x taking
     * argb[x]; parent directories are created first because ImageIO.write cannot open a file in a
     * nonexistent directory.
     */
    private static void png(Path file, int... argb) throws IOException {
        BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < argb.length; x++) {
            image.setRGB(x, 0, argb[x]);
        }
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    @Test
    void job29_paletteSourceRecoloursTemplatesAndHandDrawnWins(@TempDir Path pack) throws IOException {
        TestGame.session();
        var textures = Minecraft.m_91087_().atlas(TextureAtlas.f_118259_).sprites();
        assertTrue(textures.containsKey(new ResourceLocation("better_weaponry:item/iron_katana")));

        Path dir = pack.resolve("assets/better_weaponry/textures");
        // The key palette is opaque red and the iron palette is opaque green. The template's
        // pixels are opaque red, red at alpha 0x80 and fully transparent, so they must come out as
        // green, green at 0x80 and 0: the colour is swapped and the alpha is kept.
        png(dir.resolve("palettes/key.png"), 0xFFFF0000);
        png(dir.resolve("palettes/iron.png"), 0xFF00FF00);
        png(dir.resolve("palettes/golden.png"), 0xFF0000FF);
        png(dir.resolve("templates/item/tpl.png"), 0xFFFF0000, 0x80FF0000, 0);
        png(dir.resolve("item/golden_tpl.png"), 0xFF123456);
        var packs = new ArrayList<>(ModList.get().packs());
        packs.add(new PathPackResources("test", pack, false));
        // A new TextureAtlas is loaded from the mod packs plus the test pack, which leaves the
        // game's own atlas untouched.
        var atlas = new TextureAtlas(TextureAtlas.f_118259_);
        atlas.load(new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs), new ResourceLocation("atlases/blocks.json"));

        NativeImage iron = atlas.sprites().get(new ResourceLocation("better_weaponry:item/iron_tpl")).m_245424_().image();
        assertArrayEquals(new int[] {0xFF00FF00, 0x8000FF00, 0}, iron.pixels());
        // No golden_tpl sprite may appear, even though the pack has a hand-drawn
        // item/golden_tpl.png; nor may a wooden_tpl sprite, since this pack supplies no wooden
        // palette.
        assertFalse(atlas.sprites().containsKey(new ResourceLocation("better_weaponry:item/golden_tpl")));
        assertFalse(atlas.sprites().containsKey(new ResourceLocation("better_weaponry:item/wooden_tpl")));
    }

    /**
     * Fills the square from..to-1 on both axes of a size-by-size image with opaque white and wraps
     * it in a sprite. The lambda implements BakedModel through that single method, so model(32, 4,
     * 12) is a 32-pixel icon holding an 8-pixel square.
     */
    private static BakedModel model(int size, int from, int to) {
        NativeImage image = new NativeImage(size, size);
        for (int y = from; y < to; y++) {
            for (int x = from; x < to; x++) {
                image.m_84988_(x, y, 0xFFFFFFFF);
            }
        }
        var sprite = new TextureAtlasSprite(TextureAtlas.f_118259_, new SpriteContents(new ResourceLocation("test:icon"), image));
        return () -> sprite;
    }

    @Test
    void job30_largeIconsWrappedAndCentredAndScaledInGui() {
        TestGame.session();
        var big = new ModelResourceLocation(IRON.itemId(WeaponType.KATANA), "inventory");
        var small = new ModelResourceLocation(IRON.itemId(WeaponType.SAI), "inventory");
        // Only the 32-pixel icon should be swapped for a wrapper; the 16-pixel model must come
        // back as the very same object.
        BakedModel bigModel = model(32, 4, 12);
        BakedModel smallModel = model(16, 4, 12);
        Map<ResourceLocation, BakedModel> models = new LinkedHashMap<>(Map.of(big, bigModel, small, smallModel));
        // The event edits the LinkedHashMap in place, so the same map is read afterwards.
        ModLoader.get().postEvent(new ModelEvent.ModifyBakingResult(models));
        assertSame(smallModel, models.get(small));
        BakedModel wrapped = models.get(big);
        assertNotSame(bigModel, wrapped);

        PoseStack hand = new PoseStack();
        // In the first-person hand context the wrapper returns the unwrapped model and must leave
        // the pose exactly at the identity matrix.
        assertSame(bigModel, wrapped.applyTransform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, hand, false));
        assertTrue(hand.pose().equals(new Matrix4f(), 0));
        // Each pair is a GUI scale and the expected m00 of the resulting pose. The x translation
        // must be a quarter of that value and the y translation minus a quarter, so scale 3
        // expects 4/3, 1/3 and -1/3.
        float[][] scales = {{2, 31 / 24F}, {3, 4 / 3F}};
        try {
            for (float[] c : scales) {
                Minecraft.m_91087_().m_91268_().m_85378_(c[0]);
                PoseStack gui = new PoseStack();
                assertSame(wrapped, wrapped.applyTransform(ItemDisplayContext.GUI, gui, false));
                Matrix4f m = gui.pose();
                assertEquals(c[1], m.m00(), 1e-5);
                assertEquals(c[1] / 4, m.m30(), 1e-5);
                assertEquals(-c[1] / 4, m.m31(), 1e-5);
            }
        } finally {
            Minecraft.m_91087_().m_91268_().m_85378_(2.0);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void job31_shurikenSpinsInFlightNotWhenStuckAndHidesNearCamera() {
        TestGame.session();
        // The renderer comes from the provider registered for SHURIKEN and is built with this
        // test's ItemRenderer, so that renderer's rendered list records each draw.
        var event = new EntityRenderersEvent.RegisterRenderers();
        ModLoader.get().postEvent(event);
        var provider = (EntityRendererProvider<ShurikenEntity>) event.renderers().get(ModEntities.SHURIKEN.get());
        var items = new ItemRenderer();
        var dispatcher = new EntityRenderDispatcher();
        var renderer = provider.create(new EntityRendererProvider.Context(dispatcher, items));
        dispatcher.f_114358_.setEntity(EntityType.ZOMBIE.m_20615_(TestGame.level()));
        var shuriken = ModEntities.SHURIKEN.get().m_20615_(TestGame.level());

        shuriken.m_6034_(0, 0, 1);
        // After m_6034_(0, 0, 1) nothing is drawn at age 1, while ages 2 and 3 draw different
        // poses; after m_6034_(0, 0, 5) a pose is drawn even at age 0.
        assertNull(draw(renderer, items, shuriken, 1));
        assertFalse(draw(renderer, items, shuriken, 2).equals(draw(renderer, items, shuriken, 3)));
        shuriken.m_6034_(0, 0, 5);
        assertNotNull(draw(renderer, items, shuriken, 0));

        // The stuck state is reached by saving the entity, setting inGround in the saved tag and
        // loading it back; from then on ages 2 and 3 must give equal poses.
        CompoundTag saved = shuriken.m_20240_(new CompoundTag());
        saved.m_128379_("inGround", true);
        shuriken.m_20258_(saved);
        assertTrue(shuriken.isStuck());
        assertEquals(draw(renderer, items, shuriken, 2), draw(renderer, items, shuriken, 3));
    }

    /**
     * Clears the recorder, sets f_19797_ to the given age and renders once; it returns the first
     * recorded pose, or null when the renderer drew nothing.
     */
    private static Matrix4f draw(EntityRenderer<ShurikenEntity> renderer, ItemRenderer items, ShurikenEntity shuriken, int age) {
        items.rendered.clear();
        shuriken.f_19797_ = age;
        renderer.m_7392_(shuriken, 0, 0, new PoseStack(), null, 0);
        return items.rendered.isEmpty() ? null : items.rendered.get(0).pose();
    }
}
