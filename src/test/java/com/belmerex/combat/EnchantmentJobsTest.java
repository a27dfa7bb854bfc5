/*
 * Checks the custom enchantments against the live server. Vampirism, execution and bleeding are
 * driven through real attacks and damage sources on zombies spawned at one fixed spot. The
 * attacker is a player from fighter, holding an iron sword that carries a single enchantment at
 * the given level. The last test reads costs, compatibility, accepted items and table offers
 * straight from the Enchantment objects. Each combat test ends by calling m_146870_ on its mobs
 * and leave on its player.
 */
package com.belmerex.combat;

import static com.belmerex.combat.ModEnchantments.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponType;
import com.belmerex.registry.ModEffects;
import com.belmerex.registry.ModItems;
import com.belmerex.registry.ModStats;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class EnchantmentJobsTest {

    /**
     * Looks the key up in the registry, so the assertions compare the same Enchantment instances
     * the game uses.
     */
    private static Enchantment get(ResourceKey<Enchantment> key) {
        return BuiltInRegistries.f_256876_.m_6246_(key);
    }

    private static ServerPlayer fighter(String name, ResourceKey<Enchantment> key, int level) {
        ServerPlayer player = TestGame.join(name, false);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.m_41663_(get(key), level);
        player.m_21008_(MAIN_HAND, sword);
        return player;
    }

    private static Zombie zombie() {
        return TestGame.spawn(EntityType.ZOMBIE, -500, 0, 1);
    }

    private static void leave(ServerPlayer player) {
        TestGame.session().server().m_6846_().m_11286_(player);
    }

    @Test
    void job20_vampirismHealsAfterMeleeHitWithCooldownAndStat() {
        ServerPlayer player = fighter("t4vampire", VAMPIRISM, 1);
        Zombie target = zombie();
        player.m_21153_(10);
        TestGame.session().tick(20);
        player.m_5706_(target);
        // The heal is computed from 20 minus the target's m_21223_ after the hit, and the player's
        // m_21223_ must rise from 10 by exactly that amount.
        float heal = (float) vampirismHeal(20 - target.m_21223_(), 1);
        assertEquals(10 + heal, player.m_21223_(), 1e-4);
        // The stat stores the heal in tenths, rounded, so a heal of 0.81 counts as 8.
        assertEquals(Math.round(heal * 10),
                player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(ModStats.HEALTH_STOLEN.get())));
        // A repeat hit straight away, with the target's f_19802_ reset, must not heal again. A
        // third hit ten ticks later does heal, so the cooldown ends within those ten ticks.
        target.f_19802_ = 0;
        player.m_5706_(target);
        assertEquals(10 + heal, player.m_21223_(), 1e-4);
        TestGame.session().tick(10);
        target.f_19802_ = 0;
        player.m_5706_(target);
        assertTrue(player.m_21223_() > 10 + heal);
        target.m_146870_();
        leave(player);
    }

    @Test
    void job20_executionOnlyForDirectMeleeHitsOnLowHealthTargets() {
        ServerPlayer player = fighter("t4executioner", EXECUTION, 2);
        DamageSources sources = player.m_269291_();
        var arrow = EntityType.ARROW.m_20615_(player.m_9236_());
        // Each row is the target's starting m_21223_, the damage source and the expected loss from
        // a 2-point hit. Only the direct melee source at 6 adds damage, turning 2 into 2.4 and
        // leaving 3.6. The rows at 6.5, with an arrow source, or with a DamageTypes.f_268440_
        // source each take just 2.
        Object[][] cases = {
                {6F, sources.m_269075_(player), 2.4F},
                {6.5F, sources.m_269075_(player), 2F},
                {6F, sources.m_269418_(arrow, player), 2F},
                {6F, sources.source(DamageTypes.f_268440_, player, player), 2F}};
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            Zombie target = zombie();
            target.m_21153_((float) c[0]);
            target.m_6469_((DamageSource) c[1], 2F);
            assertEquals((float) c[0] - (float) c[2], target.m_21223_(), 1e-4, "case " + i);
            target.m_146870_();
        }
        // Worked values: 10 damage at level 1 heals 2·ln 1.5 ≈ 0.811, at level 3 it heals 2·ln 2.5
        // ≈ 1.833, and zero damage heals nothing.
        assertEquals(0, vampirismHeal(0, 1));
        assertEquals(2 * Math.log(1.5), vampirismHeal(10, 1), 1e-9);
        assertEquals(2 * Math.log(2.5), vampirismHeal(10, 3), 1e-9);
        leave(player);
    }

    @Test
    void job20_bleedingOnChargedHitsOfNonSkeletonsThenTicksDamage() {
        ServerPlayer player = fighter("t4bleeder", BLEEDING, 1);
        Zombie target = zombie();
        Zombie other = zombie();
        var skeleton = TestGame.spawn(EntityType.SKELETON, -500, 0, 2);
        // The skeleton is hit after a 20-tick wait. After another 20 ticks target is hit, and
        // other is hit straight afterwards with no wait. Only target may get BLEEDING, with
        // m_19557_ at 40.
        TestGame.session().tick(20);
        player.m_5706_(skeleton);
        TestGame.session().tick(20);
        player.m_5706_(target);
        player.m_5706_(other);
        assertFalse(skeleton.m_21023_(ModEffects.BLEEDING.get()));
        assertFalse(other.m_21023_(ModEffects.BLEEDING.get()));
        assertEquals(40, target.m_21124_(ModEffects.BLEEDING.get()).m_19557_());
        float health = target.m_21223_();
        // After f_19802_ is reset, the next 20 ticks must take exactly 0.5 from target's m_21223_.
        target.f_19802_ = 0;
        TestGame.session().tick(20);
        assertEquals(health - 0.5F, target.m_21223_(), 1e-4);
        List.of(target, other, skeleton).forEach(e -> e.m_146870_());
        leave(player);
    }

    @Test
    void job20_costsExclusivityAcceptedItemsAndTableOffers() {
        Enchantment vampirism = get(VAMPIRISM), execution = get(EXECUTION), bleeding = get(BLEEDING),
                returning = get(RETURNING);
        // Each row gives an enchantment's expected m_6586_, then m_6183_ and m_6175_ at that
        // value, then m_6591_. m_44704_ serves as the failure message, so a mismatch names the
        // row.
        Object[][] costs = {
                {vampirism, 3, 75, 125, true}, {execution, 3, 34, 84, false},
                {bleeding, 3, 34, 84, false}, {returning, 1, 20, 50, true}};
        for (Object[] c : costs) {
            Enchantment e = (Enchantment) c[0];
            assertEquals(List.of(c[1], c[2], c[3], c[4]),
                    List.of(e.m_6586_(), e.m_6183_(e.m_6586_()), e.m_6175_(e.m_6586_()), e.m_6591_()), e.m_44704_());
        }

        // m_44695_ must be false both ways between vampirism and bleeding. It must also be false
        // for bleeding with f_44981_ and for returning with MENDING, and true for execution
        // alongside either of the other two.
        assertFalse(vampirism.m_44695_(bleeding) || bleeding.m_44695_(vampirism));
        assertFalse(bleeding.m_44695_(Enchantments.f_44981_) || returning.m_44695_(Enchantments.MENDING));
        assertTrue(vampirism.m_44695_(execution) && bleeding.m_44695_(execution));

        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        ItemStack katana = new ItemStack(ModItems.get(WeaponType.KATANA, WeaponMaterials.IRON).get());
        ItemStack shuriken = new ItemStack(ModItems.shuriken(WeaponMaterials.IRON).get());
        ItemStack bow = new ItemStack(Items.f_42411_);
        assertTrue(vampirism.m_6081_(axe) && execution.m_6081_(katana) && bleeding.m_6081_(katana)
                && bleeding.m_6081_(axe) && returning.m_6081_(shuriken));
        // m_6081_ must reject the bow for vampirism, the shuriken for bleeding and the plain sword
        // for returning.
        assertFalse(vampirism.m_6081_(bow) || bleeding.m_6081_(shuriken) || returning.m_6081_(sword));

        // At power 34 the sword is offered execution and bleeding but never vampirism. At 25 the
        // shuriken gets f_44988_ but neither returning nor execution, and at 12 it gets no
        // f_44952_.
        List<Enchantment> swordOffers = offers(34, sword);
        assertTrue(swordOffers.containsAll(List.of(execution, bleeding)) && !swordOffers.contains(vampirism));
        List<Enchantment> shurikenOffers = offers(25, shuriken);
        assertTrue(shurikenOffers.contains(Enchantments.f_44988_));
        assertFalse(shurikenOffers.contains(returning) || shurikenOffers.contains(execution));
        assertFalse(offers(12, shuriken).contains(Enchantments.f_44952_));
    }

    /**
     * Passes false as the third argument of EnchantmentHelper.m_44817_ and keeps only each entry's
     * f_44947_.
     */
    private static List<Enchantment> offers(int power, ItemStack stack) {
        return EnchantmentHelper.m_44817_(power, stack, false).stream().map(i -> i.f_44947_).toList();
    }
}
