package com.belmerex.platform;

import com.belmerex.api.WeaponMaterialProvider;
import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponShieldItem;
import com.belmerex.item.WeaponType;
import com.belmerex.network.Payload;

import java.nio.file.Path;
import java.util.List;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The loader-specific services Better Weaponry uses, collected behind one interface.
 */
public interface Platform {

    /**
     * Throws IllegalStateException until set has run, so call this only after the loader entry
     * point.
     */
    static Platform get() {
        return PlatformHolder.instance();
    }

    /** Installs the loader's implementation. */
    static void set(Platform platform) {
        PlatformHolder.install(platform);
    }

    // === Loader introspection ===
    boolean isModLoaded(String modId);

    Path configDir();

    Path gameDir();

    boolean isDataGen();

    // === Combat plumbing ===
    boolean isFakePlayer(Entity entity);

    boolean isShield(ItemStack stack);

    Attribute entityReachAttribute();

    double entityReach(Player player);

    // === Registry / resources ===
    /** The loader's common tag for {@code name}. */
    String commonTag(String name);

    /** Whether {@code entity} is a part of a multi-part boss. */
    boolean isBossPart(Entity entity);

    /** The contents of the first readable file among {@code paths} in the mod's files, if any. */
    Optional<String> readModFile(String... paths);

    /**
     * Shorthand for the better_weaponry namespace: the name "katana" becomes
     * better_weaponry:katana.
     */
    default <R, T extends R> Registered<R, T> register(ResourceKey<? extends Registry<R>> registry, String name,
                                                       Supplier<T> factory) {
        return register(registry, new ResourceLocation("better_weaponry", name), factory);
    }

    /** Registers an entry and returns a handle to it. */
    <R, T extends R> Registered<R, T> register(ResourceKey<? extends Registry<R>> registry, ResourceLocation id,
                                               Supplier<T> factory);

    List<WeaponMaterialProvider> materialProviders();

    // === UI ===
    CreativeModeTab.Builder creativeTabBuilder();

    // === Networking ===
    void sendToPlayer(ServerPlayer player, Payload payload);

    void sendToPlayersTracking(Entity entity, Payload payload);

    void sendToServer(Payload payload);

    // === Enchantments ===
    boolean supportsEnchantment(ItemStack stack, Enchantment enchantment);

    // === Items ===
    /** Creates a weapon item; by default a plain {@link WeaponItem}. */
    default WeaponItem createWeapon(WeaponType type, WeaponMaterial material, Item.Properties properties) {
        // A loader may override this to return a WeaponItem subclass, and callers get whatever it
        // returns.
        return new WeaponItem(type, material, properties);
    }

    /**
     * Overridable in the same way as createWeapon, for shields.
     */
    default WeaponShieldItem createShield(WeaponMaterial material, Item.Properties properties) {
        return new WeaponShieldItem(material, properties);
    }

    /** Creates a fake player in the given level. */
    ServerPlayer createFakePlayer(ServerLevel level);

    // === Loader migrations ===
    /** Migrates legacy config files; does nothing by default. */
    default void migrateLegacyConfig() {
    }
}
