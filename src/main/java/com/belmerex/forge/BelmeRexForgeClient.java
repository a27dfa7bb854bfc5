/*
 * Client-only setup, reached from the mod constructor only on the physical client. init gives
 * BelmeRex a language supplier, hooks renderer registration and client setup onto the mod bus,
 * registers ForgeClientModEvents there, and registers ForgeClientEvents on the game bus. Client
 * setup queues item property registration onto the main thread, for the shields from
 * ModItems.allShields() and for ranged weapons.
 */
package com.belmerex.forge;

import com.belmerex.BelmeRex;
import com.belmerex.client.RangedWeaponClient;
import com.belmerex.client.ShurikenRenderer;
import com.belmerex.client.WeaponPaletteSource;
import com.belmerex.registry.ModEntities;
import com.belmerex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only wiring, initialised only on the physical client.
 */
final class BelmeRexForgeClient {

    private BelmeRexForgeClient() {
    }

    static void init(IEventBus modBus) {
        // Passed as a method reference, so the language is looked up each time the supplier is
        // called rather than once here.
        BelmeRex.setLanguageSupplier(BelmeRexForgeClient::gameLanguage);
        BelmeRex.LOGGER.debug("Texture source {}", WeaponPaletteSource.TYPE);

        modBus.addListener(BelmeRexForgeClient::registerRenderers);
        modBus.addListener(BelmeRexForgeClient::clientSetup);
        modBus.register(ForgeClientModEvents.class);

        MinecraftForge.EVENT_BUS.register(ForgeClientEvents.class);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SHURIKEN.get(), ShurikenRenderer::new);
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Each shield gets a "blocking" property. It is 1.0F only when the entity is non-null,
            // entity.m_6117_() is true and entity.m_21211_() is this exact stack object, compared
            // by reference. Otherwise it is 0.0F.
            ModItems.allShields().forEach(shield -> ItemProperties.m_174570_(shield.get(),
                    new ResourceLocation("blocking"),
                    (stack, level, entity, seed) -> entity != null
                            && entity.m_6117_()
                            && entity.m_21211_() == stack ? 1.0F : 0.0F));
            RangedWeaponClient.registerItemProperties();
        });
    }

    private static String gameLanguage() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Falls back to "en_us" whenever the client instance or its f_91066_ field is still null.
        return minecraft != null && minecraft.f_91066_ != null ? minecraft.f_91066_.f_92075_ : "en_us";
    }
}
