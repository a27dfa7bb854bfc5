/*
 * Passes Forge game-bus events to the shared combat, gear, data, config and command code.
 * BelmeRexForge registers the class itself on MinecraftForge.EVENT_BUS, so only static
 * @SubscribeEvent methods are picked up. A WeaponDataLoader is added on each data load, and
 * datapack sync hands the affected players to WeaponDataEvents. World config migration waits for
 * ServerStartedEvent.
 */
package com.belmerex.forge;

import com.belmerex.combat.EnchantmentEvents;
import com.belmerex.command.BelmeRexCommand;
import com.belmerex.config.LegacyConfigMigration;
import com.belmerex.data.WeaponDataEvents;
import com.belmerex.data.WeaponDataLoader;
import com.belmerex.event.VanillaGearEvents;

import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ForgeGameEvents {

    private ForgeGameEvents() {
    }

    /**
     * LOWEST priority means the amount passed on is the one left after every higher-priority
     * listener has changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamageDealt(LivingDamageEvent event) {
        EnchantmentEvents.onDamageDealt(event.getEntity(), event.getSource(), event.getAmount());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        VanillaGearEvents.onLogin(event.getEntity());
    }

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        VanillaGearEvents.onVillagerTrades(event.getType(), event.getTrades());
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // loadedFromDisk lets the shared code tell entities read from saves apart from newly added
        // ones.
        VanillaGearEvents.onEntityJoin(event.getEntity(), event.loadedFromDisk());
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // A fresh loader is added every time the event fires, one per data load or reload.
        event.addListener(new WeaponDataLoader());
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        ServerPlayer player = event.getPlayer();
        // A null player means the sync targets everyone, so the flag is true and every player from
        // m_11314_() is streamed. Otherwise only that one player is sent, with the flag false.
        WeaponDataEvents.onDatapackSync(player == null,
                player != null
                        ? Stream.of(player)
                        : event.getPlayerList().m_11314_().stream());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Runs only once the server has started, using the folder from
        // m_129843_(LevelResource.f_78182_).
        LegacyConfigMigration.migrateWorld(server.m_129843_(LevelResource.f_78182_));
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        BelmeRexCommand.register(event.getDispatcher());
    }
}
