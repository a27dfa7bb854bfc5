/*
 * Backs the shared Platform interface with Forge and game calls, most of them forwarded one to
 * one. Registration is the only stateful part. It creates one DeferredRegister per registry and
 * namespace on first use and attaches it to the mod bus given at construction. Material providers
 * are found by reading a property from every loaded mod's metadata and instantiating the named
 * class reflectively. Network sends go through ForgeNetwork's channel.
 */
package com.belmerex.forge;

import com.belmerex.BelmeRex;
import com.belmerex.api.WeaponMaterialProvider;
import com.belmerex.config.LegacyConfigMigration;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponShieldItem;
import com.belmerex.network.Payload;
import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.data.loading.DatagenModLoader;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Forge implementation of {@link Platform}.
 */
final class ForgePlatform implements Platform {

    /** Common tag namespace that is mapped to {@code forge:} on this loader. */
    private static final String COMMON_NAMESPACE = "c:";

    /**
     * Needed whenever a DeferredRegister is first created, to attach it to the mod event bus.
     */
    private final IEventBus modBus;
    /**
     * Cache of registers keyed by registry and namespace; LinkedHashMap keeps them in creation
     * order, which is also the order they were attached to modBus.
     */
    private final Map<RegisterKey, DeferredRegister<?>> registers = new LinkedHashMap<>();

    ForgePlatform(IEventBus modBus) {
        this.modBus = modBus;
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public Path gameDir() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public boolean isDataGen() {
        return DatagenModLoader.isRunningDataGen();
    }

    @Override
    public boolean isFakePlayer(Entity entity) {
        return entity instanceof FakePlayer;
    }

    @Override
    public boolean isShield(ItemStack stack) {
        // Any item reporting the SHIELD_BLOCK tool action counts, including other mods' items that
        // declare it.
        return stack.canPerformAction(ToolActions.SHIELD_BLOCK);
    }

    @Override
    public Attribute entityReachAttribute() {
        return ForgeMod.ENTITY_REACH.get();
    }

    @Override
    public double entityReach(Player player) {
        return player.getEntityReach();
    }

    @Override
    public String commonTag(String id) {
        // Only ids starting with "c:" change, e.g. "c:ingots/iron" becomes "forge:ingots/iron".
        // All others, including ids already in "forge:", come back as given.
        return id.startsWith(COMMON_NAMESPACE) ? "forge:" + id.substring(COMMON_NAMESPACE.length()) : id;
    }

    @Override
    public boolean isBossPart(Entity entity) {
        return entity instanceof PartEntity;
    }

    @Override
    public Optional<String> readModFile(String... path) {
        // Each failure yields Optional.empty(): a missing mod file, a resolved path that is not a
        // regular file, or an IOException while reading, which is also logged.
        IModFileInfo file = ModList.get().getModFileById("better_weaponry");
        if (file == null) {
            return Optional.empty();
        }
        // The segments resolve inside the mod file, e.g. readModFile("data", "x.json") looks up
        // data/x.json there.
        Path resource = file.getFile().findResource(path);
        if (!Files.isRegularFile(resource)) {
            return Optional.empty();
        }
        try {
            return Optional.of(Files.readString(resource, StandardCharsets.UTF_8));
        } catch (IOException exception) {
            BelmeRex.LOGGER.error("Could not read {} from the mod jar", String.join("/", path), exception);
            return Optional.empty();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R, T extends R> Registered<R, T> register(ResourceKey<? extends Registry<R>> registry,
                                                      ResourceLocation id,
                                                      Supplier<T> factory) {
        // The first call for a registry and namespace pair creates the DeferredRegister and
        // attaches it to modBus; later calls with the same pair reuse it. The unchecked cast holds
        // because the key includes the registry, so the stored register was created for that same
        // registry type R.
        DeferredRegister<R> register = (DeferredRegister<R>) registers.computeIfAbsent(
                new RegisterKey(registry, id.m_135827_()), key -> {
                    DeferredRegister<R> created = DeferredRegister.create(registry, id.m_135827_());
                    created.register(modBus);
                    return created;
                });
        // The entry name is id.m_135815_(); id.m_135827_() has already chosen the register.
        RegistryObject<T> object = register.register(id.m_135815_(), factory);
        // The handle reads the RegistryObject lazily, on each call rather than now.
        return object::get;
    }

    @Override
    public List<WeaponMaterialProvider> materialProviders() {
        List<WeaponMaterialProvider> providers = new ArrayList<>();
        for (IModInfo mod : ModList.get().getMods()) {
            Object value = mod.getModProperties().get("better_weaponry_materials");
            // Mods without the better_weaponry_materials property, or with a non-String value, are
            // skipped.
            if (!(value instanceof String className)) {
                continue;
            }
            try {
                // The class is loaded and initialised with this class's loader and built through
                // its no-argument constructor. A missing class or constructor, a constructor that
                // throws, a type that is not a WeaponMaterialProvider, or a linkage error is
                // logged and skipped, so other mods' providers still load.
                Class<?> type = Class.forName(className, true, ForgePlatform.class.getClassLoader());
                providers.add((WeaponMaterialProvider) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException | LinkageError exception) {
                BelmeRex.LOGGER.error(
                        "[Better Weaponry] Could not create the material provider {} of {}", className, mod.getModId(), exception);
            }
        }
        return providers;
    }

    @Override
    public CreativeModeTab.Builder creativeTabBuilder() {
        // Places the new tab after CreativeModeTabs.f_256797_, the same tab whose entries
        // BelmeRexForge trims.
        return CreativeModeTab.builder().withTabsBefore(CreativeModeTabs.f_256797_);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, Payload payload) {
        ForgeNetwork.sendToPlayer(player, payload);
    }

    @Override
    public void sendToPlayersTracking(Entity entity, Payload payload) {
        ForgeNetwork.sendToPlayersTracking(entity, payload);
    }

    @Override
    public void sendToServer(Payload payload) {
        ForgeNetwork.sendToServer(payload);
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Enchantment enchantment) {
        return enchantment.canApplyAtEnchantingTable(stack);
    }

    @Override
    public ServerPlayer createFakePlayer(ServerLevel level) {
        return FakePlayerFactory.getMinecraft(level);
    }

    @Override
    public void migrateLegacyConfig() {
        LegacyConfigMigration.migrateIfPresent();
    }

    @Override
    public WeaponShieldItem createShield(WeaponMaterial material, Item.Properties properties) {
        // Shields are built as ForgeShieldItem so Forge can obtain their client item extensions.
        return new ForgeShieldItem(material, properties);
    }

    /**
     * Record equality makes requests for the same registry and namespace share one
     * DeferredRegister.
     */
    private record RegisterKey(ResourceKey<?> registry, String namespace) {
    }
}
