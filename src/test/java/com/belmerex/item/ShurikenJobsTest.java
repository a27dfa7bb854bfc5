/*
 * Exercises shuriken throwing, flight and recovery in the shared TestGame world. Each test joins
 * its own player at a different x, fires the held stack through use(), and ends by removing that
 * player's shurikens and the player. A thrown entity's item carries the UUID that its source stack
 * holds under BATCH. The recovery and broken-list checks match stacks, drops and
 * WeaponPlayerState.brokenShurikens by that id. The ninja skeleton test changes the gear config
 * file and reinstalls the weapon data, undoing both in finally.
 */
package com.belmerex.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.combat.ModEnchantments;
import com.belmerex.combat.MobThrowShurikenGoal;
import com.belmerex.combat.WeaponPlayerState;
import com.belmerex.config.ConfigFolder;
import com.belmerex.data.WeaponData;
import com.belmerex.data.WeaponDataLoader;
import com.belmerex.entity.ShurikenEntity;
import com.belmerex.registry.ModEntities;
import com.belmerex.registry.ModItems;
import com.belmerex.registry.ModStats;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow.Pickup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class ShurikenJobsTest {

    /**
     * batch() reads this key straight from m_41783_ with no null check, so it is only applied to
     * stacks that a throw has already given an id.
     */
    private static final String BATCH = "better_weaponry_shuriken";
    private final ServerLevel level = TestGame.level();

    private static ShurikenItem iron() {
        return ModItems.shuriken(WeaponMaterials.IRON).get();
    }

    /**
     * Each call joins a fresh player, placed at (x, 0, 0) with held in the main hand; the caller
     * must pass it to leave().
     */
    private ServerPlayer player(String name, double x, ItemStack held) {
        ServerPlayer player = TestGame.join(name, false);
        player.m_6034_(x, 0, 0);
        player.m_21008_(MAIN_HAND, held);
        return player;
    }

    /**
     * This uses whatever the main hand holds at call time, so swapping the held stack changes what
     * is thrown. It calls m_7203_ directly, skipping the cooldown check the game makes before use,
     * so a test can throw again straight after a throw.
     */
    private void use(ServerPlayer player) {
        player.m_21205_().m_41720_().m_7203_(level, player, MAIN_HAND);
    }

    /**
     * Only m_19749_ identity is matched, so shurikens of other owners, including other tests'
     * players, are never returned.
     */
    private List<ShurikenEntity> thrown(Entity owner) {
        return level.entities().stream().filter(e -> e instanceof ShurikenEntity s && s.m_19749_() == owner)
                .map(ShurikenEntity.class::cast).toList();
    }

    /**
     * Shurikens are removed before the player, so none is left behind with a departed owner.
     */
    private void leave(ServerPlayer player) {
        thrown(player).forEach(Entity::m_146870_);
        TestGame.session().server().m_6846_().m_11286_(player);
    }

    private static UUID batch(ItemStack stack) {
        return stack.m_41783_().m_128342_(BATCH);
    }

    @Test
    void job17_playerThrowWearsBatchSpreadsCoolsDownCountsAndSounds() {
        ItemStack stack = new ItemStack(iron(), 2);
        // With this enchantment, one use spawns three shurikens. Only the first may be picked up;
        // the two extras are DISALLOWED.
        stack.m_41663_(Enchantments.f_44959_, 1);
        ServerPlayer player = player("t4thrower", 600, stack);
        use(player);
        List<ShurikenEntity> shurikens = thrown(player);
        assertEquals(3, shurikens.size());
        assertEquals(List.of(Pickup.ALLOWED, Pickup.DISALLOWED, Pickup.DISALLOWED),
                shurikens.stream().map(s -> s.f_36705_).toList());
        // Rounding m_146908_ / 10 maps the three to 0, 1 and −1. The first stays within 5 of 0 and
        // the extras within 5 of +10 and −10, fanning out on either side.
        assertEquals(List.of(0, 1, -1), shurikens.stream().map(s -> Math.round(s.m_146908_() / 10)).toList());
        assertEquals(batch(stack), batch(shurikens.get(0).getItem()));
        // The whole throw costs the stack a single point, not one per shuriken.
        assertEquals(1, stack.m_41773_());
        // The cooldown is the configured seconds at 20 ticks per second, rounded; for example,
        // 0.75 s gives 15.
        assertEquals(Math.round(WeaponData.gear().shurikens().cooldownSeconds() * 20),
                player.m_36335_().remaining(iron()));
        // The stat counts every shuriken spawned, extras included, so one use reads 3.
        assertEquals(3, player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(ModStats.SHURIKENS_THROWN.get())));
        assertEquals(SoundEvents.f_12520_, level.playedSounds.get(level.playedSounds.size() - 1));

        ItemStack last = new ItemStack(iron());
        // One below m_41776_ makes this the breaking throw. The stack is emptied, yet batch()
        // still reads its id, which becomes the only entry in the broken list.
        last.m_41721_(last.m_41776_() - 1);
        player.m_21008_(MAIN_HAND, last);
        use(player);
        assertTrue(last.m_41619_());
        assertEquals(List.of(batch(last)), WeaponPlayerState.of(player).brokenShurikens);
        leave(player);
    }

    @Test
    void job18_returningShurikenHitsHomesAndIsCaughtWithItsDurability() {
        ItemStack stack = new ItemStack(iron());
        stack.m_41663_(BuiltInRegistries.f_256876_.m_6246_(ModEnchantments.RETURNING), 1);
        ServerPlayer player = player("t4catcher", 700, stack);
        Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, 700, 0, 4);
        use(player);
        ShurikenEntity shuriken = thrown(player).get(0);
        // The throw takes a point now, and the catch at the end gives it back, so the value goes 1
        // then 0.
        assertEquals(1, stack.m_41773_());
        // The loop stops at the first tick the zombie's 20 drops, trying at most 20 ticks. The
        // shuriken must still exist after the hit, since it turns back rather than being spent.
        for (int t = 0; t < 20 && zombie.m_21223_() == 20; t++) {
            TestGame.session().tick(1);
        }
        assertTrue(zombie.m_21223_() < 20);
        assertFalse(shuriken.m_213877_());

        // A fresh SHURIKEN entity loaded from the save must keep the returning state and
        // DealtDamage, and re-saving it must give an equal tag, so nothing of the flight is lost
        // across a reload.
        CompoundTag saved = shuriken.m_20240_(new CompoundTag());
        ShurikenEntity loaded = ModEntities.SHURIKEN.get().m_20615_(level);
        loaded.m_20258_(saved);
        assertTrue(loaded.isReturning() && saved.m_128471_("DealtDamage"));
        assertEquals(saved, loaded.m_20240_(new CompoundTag()));

        TestGame.session().tick(1);
        assertTrue(shuriken.m_36797_());
        // The loop ends once the shuriken reaches the player and is removed, giving up after 200
        // ticks.
        for (int t = 0; t < 200 && !shuriken.m_213877_(); t++) {
            TestGame.session().tick(1);
        }
        assertTrue(shuriken.m_213877_());
        assertEquals(0, stack.m_41773_());
        zombie.m_146870_();
        leave(player);
    }

    @Test
    void job18_recoveryBranchesAndBrokenListKeptTrimmedAndSaved() {
        ItemStack held = new ItemStack(iron());
        ServerPlayer player = player("t4keeper", 800, held);
        use(player);
        ShurikenEntity shuriken = thrown(player).get(0);
        assertFalse(ShurikenItem.recover(player, new ItemStack(iron())));
        held.m_41721_(0);
        assertTrue(shuriken.tryRecover(player));

        // held is set one point from breaking and thrown again, so it breaks. tryRecover then puts
        // a stack with held's batch back in the main hand, still at max − 1.
        held.m_41721_(held.m_41776_() - 1);
        use(player);
        assertTrue(shuriken.tryRecover(player));
        ItemStack back = player.m_21205_();
        assertEquals(batch(held), batch(back));
        assertEquals(back.m_41776_() - 1, back.m_41773_());
        player.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        assertFalse(shuriken.tryRecover(player));

        // held's id goes back on the broken list, and slots 0 to 35 are filled with full stacks of
        // sticks, so a recovered shuriken has no free slot. Recovery fails until m_36790_(true) is
        // set on the entity. It then succeeds by dropping the stack as the newest item entity and
        // clears the id from the list.
        WeaponPlayerState.of(player).brokenShurikens = List.of(batch(held));
        for (int slot = 0; slot < 36; slot++) {
            player.m_150109_().m_6836_(slot, new ItemStack(Items.STICK, 64));
        }
        assertFalse(shuriken.tryRecover(player));
        shuriken.m_36790_(true);
        assertTrue(shuriken.tryRecover(player));
        ItemEntity drop = (ItemEntity) level.entities().get(level.entities().size() - 1);
        assertEquals(batch(held), batch(drop.m_32055_()));
        assertEquals(List.of(), WeaponPlayerState.of(player).brokenShurikens);
        drop.m_146870_();

        // Worked case of the cap: the list starts with 64 ids, and the next break drops the oldest
        // at index 0 and appends the new id, so it stays at 64, oldest first.
        List<UUID> broken = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            broken.add(UUID.randomUUID());
        }
        WeaponPlayerState.of(player).brokenShurikens = List.copyOf(broken);
        ItemStack last = new ItemStack(iron());
        last.m_41721_(last.m_41776_() - 1);
        player.m_21008_(MAIN_HAND, last);
        use(player);
        broken.remove(0);
        broken.add(batch(last));
        assertEquals(broken, WeaponPlayerState.of(player).brokenShurikens);

        // A new ServerPlayer on the same server and profile, loaded from the old player's saved
        // tag, must see the same list, so the list is stored with the player's data.
        ServerPlayer reloaded = new ServerPlayer(player.f_8924_, level, player.m_36316_());
        reloaded.m_20258_(player.m_20240_(new CompoundTag()));
        assertEquals(broken, WeaponPlayerState.of(reloaded).brokenShurikens);
        leave(player);
    }

    @Test
    void job19_ninjaSkeletonApproachesStopsInRangeAndThrows() throws Exception {
        var resources = TestGame.session().server().m_177941_();
        Path gear = ConfigFolder.gearFile();
        // A chance of 100, read when the data is reinstalled after the write, is what turns the
        // bow given below into a shuriken when the skeleton enters the level.
        TestGame.write(gear, "{\"mobs\":{\"ninja_skeleton_chance\":100}}");
        WeaponDataLoader.install(WeaponDataLoader.load(resources));
        Zombie target = TestGame.spawn(EntityType.ZOMBIE, 900, 0, 20);
        Skeleton skeleton = EntityType.SKELETON.m_20615_(level);
        try {
            skeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
            skeleton.m_6034_(900, 0, 0);
            level.m_7967_(skeleton);
            assertInstanceOf(ShurikenItem.class, skeleton.m_21205_().m_41720_());
            skeleton.m_6710_(target);
            // One tick lets the skeleton's goals start, so MobThrowShurikenGoal shows among the
            // running goals.
            TestGame.session().tick(1);
            assertTrue(skeleton.f_21345_.runningGoals().stream().anyMatch(MobThrowShurikenGoal.class::isInstance));
            // The target starts 20 blocks away, and the skeleton gets up to 100 ticks to close in
            // and throw. It must then have moved toward the target and be within 15 blocks,
            // checked as squared distance 225. Five more ticks must leave z unchanged, showing it
            // holds position once in range.
            for (int t = 0; t < 100 && thrown(skeleton).isEmpty(); t++) {
                TestGame.session().tick(1);
            }
            assertFalse(thrown(skeleton).isEmpty());
            double z = skeleton.m_20189_();
            assertTrue(z > 0 && skeleton.m_20280_(target) <= 15 * 15);
            TestGame.session().tick(5);
            assertEquals(z, skeleton.m_20189_());
        } finally {
            Files.delete(gear);
            WeaponDataLoader.install(WeaponDataLoader.load(resources));
            thrown(skeleton).forEach(Entity::m_146870_);
            skeleton.m_146870_();
            target.m_146870_();
        }
    }
}
