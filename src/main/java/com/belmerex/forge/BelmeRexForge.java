/*
 * Starts the mod on Forge. The constructor installs the Forge platform and runs the shared, loot
 * and network setup, then attaches handlers to the mod event bus and registers the game-bus
 * handlers. The mod bus later calls the private handlers here for common setup, creative tab
 * contents and pack finders. EpicFightFiles.generate runs during construction, before the pack
 * finder that reads EpicFightFiles.packFolder() is added. Client-only wiring is added only when
 * the physical side is the client.
 */
package com.belmerex.forge;

import com.belmerex.BelmeRex;
import com.belmerex.compat.BwCompat;
import com.belmerex.compat.EpicFightFiles;
import com.belmerex.platform.Platform;
import com.belmerex.registry.ModStats;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Forge mod entry point.
 */
@Mod("better_weaponry")
public final class BelmeRexForge {

    public BelmeRexForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Set first so that BelmeRex.init and the setup calls after it already find the Forge
        // implementation, which also keeps modBus for the deferred registers it creates.
        Platform.set(new ForgePlatform(modBus));
        BelmeRex.init();
        GearLootModifier.init();
        ForgeNetwork.register();

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::addToCreativeTab);
        EpicFightFiles.generate();
        modBus.addListener(this::addPacks);
        MinecraftForge.EVENT_BUS.register(ForgeGameEvents.class);

        if (FMLEnvironment.dist == Dist.CLIENT) {
            BelmeRexForgeClient.init(modBus);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Stat formats are queued to run on the main thread after the parallel setup work, while
        // prepareConfigFolder runs at once on the event's own thread.
        event.enqueueWork(ModStats::registerFormats);
        BelmeRex.prepareConfigFolder();
    }

    private void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the tab CreativeModeTabs.f_256797_ is edited; every other tab keeps all its
        // entries.
        if (event.getTabKey() != CreativeModeTabs.f_256797_) {
            return;
        }

        for (Item replaced : List.of(Items.f_42740_, Items.f_42411_, Items.f_42717_)) {
            event.getEntries().remove(new ItemStack(replaced));
        }
    }

    private void addPacks(AddPackFindersEvent event) {
        // The Epic Fight pack is offered only while scanning server data packs, and only when
        // BwCompat.epicFight() is true.
        if (event.getPackType() != PackType.SERVER_DATA || !BwCompat.epicFight()) {
            return;
        }

        event.addRepositorySource(consumer -> {
            var pack = Pack.m_245429_("better_weaponry_epic_fight",
                    Component.m_237113_("Better Weaponry: Epic Fight"), true,
                    id -> new PathPackResources(id, EpicFightFiles.packFolder(), true),
                    PackType.SERVER_DATA,
                    Pack.Position.TOP,
                    PackSource.f_10528_);
            // A null from Pack.m_245429_ is skipped, so the consumer never receives null.
            if (pack != null) {
                consumer.accept(pack);
            }
        });
    }
}
