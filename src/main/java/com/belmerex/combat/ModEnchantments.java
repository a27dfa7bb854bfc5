/*
 * Declares the four enchantment keys in the better_weaponry namespace and registers them through
 * Platform in init, with their rarity, main-hand slot, costs, accepted items and exclusions. It
 * also provides the helpers the combat events use: the level lookup, direct-attacker detection,
 * the Vampirism heal formula and a particle line between two points.
 */
package com.belmerex.combat;

import com.belmerex.platform.Platform;
import com.belmerex.registry.ModTags;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ModEnchantments {

    public static final ResourceKey<Enchantment> VAMPIRISM = key("vampirism");
    public static final ResourceKey<Enchantment> EXECUTION = key("execution");
    public static final ResourceKey<Enchantment> BLEEDING = key("bleeding");
    public static final ResourceKey<Enchantment> RETURNING = key("returning");

    public static final List<ResourceKey<Enchantment>> ALL = List.of(VAMPIRISM, EXECUTION, BLEEDING, RETURNING);

    private static final double VAMPIRISM_PER_LEVEL = 0.1;
    private static final double VAMPIRISM_CURVE = 2.0;

    public static final double EXECUTION_PER_LEVEL = 0.10;
    public static final double EXECUTION_HEALTH_THRESHOLD = 0.30;

    /**
     * Soin rendu à l'attaquant : croissance logarithmique selon les dégâts
     * et le niveau.
     */
    public static double vampirismHeal(double damage, int level) {
        // The heal is 2 × ln(1 + damage × level × 0.1 / 2). Damage 10 at level 2 gives 2 × ln 2 ≈
        // 1.39. Small hits heal about damage × level × 0.1, large hits grow only logarithmically,
        // and level 0 heals 0.
        return VAMPIRISM_CURVE * Math.log1p(damage * level * VAMPIRISM_PER_LEVEL / VAMPIRISM_CURVE);
    }

    /** Nombre de segments du tracé de particules. */
    private static final int TRAIL_POINTS = 8;

    private static final EquipmentSlot[] MAIN_HAND = {EquipmentSlot.MAINHAND};
    /**
     * Common costs give levels 1 to 3 minimum costs of 12, 23 and 34. Treasure costs give minimums
     * of 25, 50 and 75 with maximums of 75, 100 and 125. Returning has a single level costing 20
     * to 50.
     */
    private static final ModEnchantment.Costs COMMON_COSTS = new ModEnchantment.Costs(12, 11, 62, 11, 3, false);
    private static final ModEnchantment.Costs TREASURE_COSTS = new ModEnchantment.Costs(25, 25, 75, 25, 3, true);
    private static final ModEnchantment.Costs RETURNING_COSTS = new ModEnchantment.Costs(20, 0, 50, 0, 1, true);

    private ModEnchantments() {
    }

    public static void init() {
        // Épées et haches.
        Predicate<ItemStack> sharpWeapons = stack ->
                stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem;
        // Vampirism and Bleeding each list the other, so each enchantment's own check rejects the
        // pair.
        register(VAMPIRISM, Enchantment.Rarity.VERY_RARE, MAIN_HAND, TREASURE_COSTS, sharpWeapons,
                Set.of(BLEEDING.m_135782_()));
        register(EXECUTION, Enchantment.Rarity.RARE, MAIN_HAND, COMMON_COSTS, sharpWeapons, Set.of());
        // Items acceptés : ceux du tag ENCHANTABLE_BLEEDING.
        register(BLEEDING, Enchantment.Rarity.RARE, MAIN_HAND, COMMON_COSTS,
                stack -> stack.m_204117_(ModTags.ENCHANTABLE_BLEEDING),
                Set.of(new ResourceLocation("fire_aspect"), VAMPIRISM.m_135782_()));
        // Returning accepts only items tagged as shurikens and excludes mending.
        register(RETURNING, Enchantment.Rarity.RARE, MAIN_HAND, RETURNING_COSTS,
                stack -> stack.m_204117_(ModTags.SHURIKENS),
                Set.of(new ResourceLocation("mending")));
    }

    private static void register(ResourceKey<Enchantment> key, Enchantment.Rarity rarity, EquipmentSlot[] slots,
                                 ModEnchantment.Costs costs, Predicate<ItemStack> accepted, Set<ResourceLocation> exclusiveWith) {
        // The key's path is the registration name, and the supplier defers constructing the
        // enchantment until the platform calls it.
        Platform.get().register(Registries.f_256762_, key.m_135782_().m_135815_(), () -> new ModEnchantment(rarity, slots, costs, accepted, exclusiveWith));
    }

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256762_, new ResourceLocation("better_weaponry", path));
    }

    /**
     * Returns 0 for an empty stack or for a key missing from the enchantment registry, so callers
     * can test the result with level <= 0.
     */
    public static int level(Level level, ItemStack stack, ResourceKey<Enchantment> key) {
        if (stack.m_41619_()) return 0;
        var enchantment = BuiltInRegistries.f_256876_.m_6246_(key);
        return enchantment == null ? 0 : EnchantmentHelper.m_44843_(enchantment, stack);
    }

    /** L'attaquant, s'il frappe lui-même directement (hors dégâts
     *  {@code DamageTypes.f_268440_}) ; sinon null. */
    @Nullable
    public static LivingEntity meleeAttacker(DamageSource source) {
        // Both entity accessors of the source must return the same LivingEntity. A hit from a
        // thrown or fired entity, where they differ, returns null.
        return source.m_7639_() instanceof LivingEntity attacker
                && source.m_7640_() == attacker && !source.m_276093_(DamageTypes.f_268440_)
                ? attacker : null;
    }

    /** Tracé des particules d'un enchantement entre ses deux bouts. */
    public static void trail(ServerLevel world, ParticleOptions particle, Vec3 from, Vec3 to) {
        // The bound is inclusive, so nine points are drawn at fractions 0, 1/8, …, 1, covering
        // both endpoints, with one particle each.
        for (int i = 0; i <= TRAIL_POINTS; ++i) {
            var point = from.m_165921_(to, i / (double) TRAIL_POINTS);
            world.m_8767_(particle, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }
}
