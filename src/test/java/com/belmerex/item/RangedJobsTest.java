/*
 * Checks the mod's shields, bows and crossbows inside the TestGame server session, which the
 * @BeforeAll hook starts once for the class. Tests that need a player get it from creative(),
 * which stores it in the player field so the @AfterEach hook can hand it back to the server
 * afterwards. shot() builds on that field and on arrowOf(), and property() evaluates the item
 * property functions registered for an item. The last test calls RangedWeapon's static rules
 * directly, with no world involved.
 */
package com.belmerex.item;

import static com.belmerex.item.WeaponMaterials.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.TestGame;
import com.belmerex.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.model.*;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.*;

class RangedJobsTest {

    /**
     * Only creative() assigns this. With JUnit's default of one instance per test method, it stays
     * null in tests that never call creative, which is why leave() checks for null.
     */
    ServerPlayer player;

    @BeforeAll
    static void load() {
        TestGame.session();
    }

    @AfterEach
    void leave() {
        if (player != null) {
            TestGame.session().server().m_6846_().m_11286_(player);
        }
    }

    /**
     * shot() never gives the player arrows, so every shot made through it is made in the CREATIVE
     * game mode set here.
     */
    ServerPlayer creative(String name) {
        player = TestGame.join(name, false);
        player.m_143403_(GameType.CREATIVE);
        return player;
    }

    static ServerLevel level() {
        return TestGame.level();
    }

    /**
     * The name becomes a ResourceLocation that is looked up among the functions registered for the
     * item. The level is always null and the seed 0. The entity may be null, which job14 expects
     * to read as 0.
     */
    static float property(Item item, String name, ItemStack stack, LivingEntity entity) {
        return ItemProperties.m_117829_(item, new ResourceLocation(name)).m_142187_(stack, null, entity, 0);
    }

    static Arrow arrowOf(Entity owner) {
        // Arrows for which m_213877_ is true are skipped, and the found arrow is passed to
        // m_146870_ before it is returned, so repeated calls for one owner each return the latest
        // shot rather than the first. orElseThrow fails the test when the owner has shot nothing.
        Arrow arrow = (Arrow) level().entities().stream()
            .filter(e -> e instanceof Arrow a && !a.m_213877_() && a.m_19749_() == owner).findFirst().orElseThrow();
        arrow.m_146870_();
        return arrow;
    }

    /** Speed of the arrow a player shoots after drawing the bow (a crossbow: charging it fully). */
    double shot(Item item, int drawn) {
        ItemStack stack = new ItemStack(item);
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        // For a crossbow, m_5551_ gets a last argument of 0 and is followed by m_7203_, which
        // job15 expects to load and then fire one arrow. drawn plays no part in this branch, so
        // crossbow calls pass 0.
        if (item instanceof CrossbowItem) {
            item.m_5551_(stack, level(), player, 0);
            item.m_7203_(level(), player, InteractionHand.MAIN_HAND);
        } else {
            // The argument is m_41779_ minus drawn, so whatever that duration is, the item sees
            // exactly drawn ticks of drawing. For example, 20 is the full draw that job15 expects
            // to give the vanilla bow's 3.0.
            item.m_5551_(stack, level(), player, stack.m_41779_() - drawn);
        }
        // The result is the length of the arrow's m_20184_ vector.
        return arrowOf(player).m_20184_().m_82553_();
    }

    @Test
    void job14_shieldsByMaterialAndBlockingProperty() {
        assertEquals(List.of(118, 64, 250, 1561), List.of(WOODEN, GOLDEN, IRON, DIAMOND).stream()
            .map(m -> ModItems.shield(m).get().m_41462_()).toList());
        assertTrue(ModItems.shield(NETHERITE).get().m_41475_());
        assertFalse(ModItems.shield(DIAMOND).get().m_41475_());
        WeaponShieldItem shield = ModItems.shield(IRON).get();
        ItemStack stack = new ItemStack(shield);
        // The repair check follows the shield's own material: an iron ingot passes for the iron
        // shield, a gold ingot does not.
        assertTrue(shield.m_6832_(stack, new ItemStack(Items.IRON_INGOT)));
        assertFalse(shield.m_6832_(stack, new ItemStack(Items.GOLD_INGOT)));
        creative("Job14").m_8061_(EquipmentSlot.MAINHAND, stack);
        shield.m_7203_(level(), player, InteractionHand.MAIN_HAND);
        // The property reads 1 only for the very stack the entity is using. An equal copy made
        // with m_41777_ reads 0, as does a null entity, which matches vanilla's identity test on
        // the item in use.
        assertEquals(1F, property(shield, "blocking", stack, player));
        assertEquals(0F, property(shield, "blocking", stack.m_41777_(), player));
        assertEquals(0F, property(shield, "blocking", stack, null));
    }

    @Test
    void job14_bannerDecoratesModShieldRenderedWithVanillaFallback() {
        var grid = new TransientCraftingContainer(3, 3);
        var recipes = TestGame.session().server().m_129894_();
        ItemStack banner = new ItemStack(Items.RED_BANNER);
        CompoundTag pattern = new CompoundTag();
        pattern.m_128359_("Pattern", "cr");
        pattern.m_128405_("Color", DyeColor.WHITE.m_41060_());
        ListTag patterns = new ListTag();
        patterns.add(pattern);
        CompoundTag data = new CompoundTag();
        data.m_128365_("Patterns", patterns);
        BlockItem.m_186338_(banner, BlockEntityType.f_58935_, data);
        grid.m_6836_(0, new ItemStack(ModItems.shield(IRON).get()));
        grid.m_6836_(4, banner);
        // The result takes the banner's colour as its base and the banner's pattern list. The
        // shield left in slot 0 gets no block-entity data, so the recipe decorates a new stack
        // rather than the input.
        ItemStack shield = recipes.m_44015_(RecipeType.CRAFTING, grid, level()).orElseThrow()
            .m_5874_(grid, TestGame.session().server().m_206579_());
        assertEquals(DyeColor.RED, ShieldItem.m_43102_(shield));
        assertEquals(patterns, BannerBlockEntity.m_58487_(shield));
        assertNull(BlockItem.m_186336_(grid.m_8020_(0)));
        // Placed in slot 0 next to the same banner, none of these may match a recipe: the shield
        // just decorated (so a shield is decorated only once), a second banner, and
        // Items.f_42740_.
        for (ItemStack other : List.of(shield, banner, new ItemStack(Items.f_42740_))) {
            grid.m_6836_(0, other);
            assertTrue(recipes.m_44015_(RecipeType.CRAFTING, grid, level()).isEmpty(), other::toString);
        }
        // no better_weaponry:entity/shield/iron_shield texture exists
        IClientItemExtensions.of(shield.m_41720_()).getCustomRenderer()
            .m_108829_(shield, ItemDisplayContext.GUI, new PoseStack(), type -> null, 0, 0);
        // The render call just above is the latest draw, so the last DRAWN entry is its record.
        BannerRenderer.Drawn drawn = BannerRenderer.DRAWN.get(BannerRenderer.DRAWN.size() - 1);
        assertEquals(ModelBakery.f_119225_, drawn.material());
        // Index 0 of the drawn patterns is the base layer, which Minecraft puts first in the
        // banner's base colour, so the "cr" layer sits at index 1 and keeps its white.
        assertEquals(DyeColor.WHITE, drawn.patterns().get(1).getSecond());
    }

    @Test
    void job15_playerShotsScaleByMaterialAndGoldenDrawsFaster() {
        creative("Job15");
        // The vanilla bow at a full 20-tick draw sets the 3.0 baseline that the netherite bow's
        // expected speed scales.
        assertEquals(3.0, shot(Items.f_42411_, 20), 0.2);
        // netherite: damage multiplier 2.0 - 0.34
        assertEquals(3.0 * 1.66, shot(ModItems.bow(NETHERITE).get(), 20), 0.2);
        // 3.15 is the vanilla crossbow's arrow speed, scaled by the same 1.66 as the netherite
        // bow.
        assertEquals(3.15 * 1.66, shot(ModItems.crossbow(NETHERITE).get(), 0), 0.2);
        // At five ticks neither bow is fully drawn, which is where a faster draw shows up as more
        // arrow speed.
        assertTrue(shot(ModItems.bow(GOLDEN).get(), 5) > shot(ModItems.bow(IRON).get(), 5));
        // 2398 / 384 ≈ 6.245 matches 2903 / 465, where 384 and 465 are the vanilla bow and
        // crossbow values. rangedRules shows durabilityOf turning a base of 384 into 2398 for a
        // diamond material.
        assertEquals(2398, ModItems.bow(DIAMOND).get().m_41462_());
        assertEquals(2903, ModItems.crossbow(DIAMOND).get().m_41462_());
    }

    @Test
    void job15_drawPropertiesAndFovZoom() {
        WeaponBowItem bow = ModItems.bow(GOLDEN).get();
        ItemStack stack = new ItemStack(bow);
        creative("Job15b").m_8061_(EquipmentSlot.MAINHAND, stack);
        bow.m_7203_(level(), player, InteractionHand.MAIN_HAND);
        // The five m_8119_ calls after m_7203_ are the 5 ticks of use that the comment below
        // counts.
        for (int i = 0; i < 5; i++) {
            player.m_8119_();
        }
        // golden draws twice as fast: 5 ticks are half a draw
        assertEquals(0.5F, property(bow, "pull", stack, player));
        assertEquals(1F, property(bow, "pulling", stack, player));
        ComputeFovModifierEvent fov = new ComputeFovModifierEvent(player, 1F);
        MinecraftForge.EVENT_BUS.post(fov);
        // This is vanilla's bow zoom at the golden pull: 0.5 squared is 0.25, and 1 − 0.25 × 0.15
        // = 0.9625. Five ticks at the normal rate would give 0.25² = 0.0625 and 0.990625 instead.
        assertEquals(1F - 0.25F * 0.15F, fov.getNewFovModifier(), 1e-6);
        WeaponCrossbowItem crossbow = ModItems.crossbow(IRON).get();
        ItemStack loaded = new ItemStack(crossbow);
        // The same 0 used in shot() charges the crossbow without firing, and loaded never goes
        // into a hand. charged reads 1 and firework reads 0 for an arrow load. pull reads 0
        // because the stack is charged and is not the one in use.
        crossbow.m_5551_(loaded, level(), player, 0);
        assertEquals(List.of(1F, 0F, 0F), List.of(property(crossbow, "charged", loaded, player),
            property(crossbow, "firework", loaded, player), property(crossbow, "pull", loaded, player)));
    }

    @Test
    void job16_mobsFireModRangedWeaponsWithScaledArrows() {
        Skeleton skeleton = EntityType.SKELETON.m_20615_(level());
        var pillager = EntityType.PILLAGER.m_20615_(level());
        var piglin = EntityType.PIGLIN.m_20615_(level());
        WeaponBowItem bow = ModItems.bow(NETHERITE).get();
        WeaponCrossbowItem crossbow = ModItems.crossbow(NETHERITE).get();
        assertTrue(skeleton.m_5886_(bow) && skeleton.m_5886_((ProjectileWeaponItem) Items.f_42411_));
        assertTrue(pillager.m_5886_(crossbow) && piglin.m_5886_(crossbow));
        // Each mob accepts only its own kind of weapon: bows for skeletons, crossbows for
        // pillagers and piglins.
        assertFalse(skeleton.m_5886_(crossbow) || pillager.m_5886_(bow) || piglin.m_5886_(bow));

        skeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(bow));
        // Vanilla's skeleton model picks BOW_AND_ARROW only for the vanilla bow. With the flag set
        // here, the assertions below require the same pose for the mod bow, without melee arms.
        skeleton.m_21561_(true);
        var model = new SkeletonModel<Skeleton>(new ModelPart());
        model.m_6839_(skeleton, 0, 0, 0);
        model.m_6973_(skeleton, 0, 0, 0, 0, 0);
        assertEquals(HumanoidModel.ArmPose.BOW_AND_ARROW, model.f_102815_);
        assertFalse(model.meleeArms);

        // Difficulty is shared by the whole level, so the old value is kept and restored in
        // finally. On HARD, vanilla skeletons shoot at 1.6 with their smallest spread, 14 − 3 × 4
        // = 2.
        Difficulty difficulty = level().m_46791_();
        level().setDifficulty(Difficulty.HARD);
        Skeleton archer = TestGame.spawn(EntityType.SKELETON, 400, 0, 400);
        var target = TestGame.spawn(EntityType.ZOMBIE, 400, 0, 420);
        try {
            archer.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(bow));
            archer.m_6504_(target, 1F);
            Arrow arrow = arrowOf(archer);
            Vec3 v = arrow.m_20184_();
            assertEquals(1.6 * 1.66, v.m_82553_(), 0.2);
            // the rotation keeps the aim of the unscaled shot, lifted by 0.2 per block
            double aimed = Math.tan(Math.toRadians(arrow.m_146909_()));
            // The 0.2-per-block lift shrinks with the square of the speed scale, 0.2 / 1.66² ≈
            // 0.073, so the vertical slope sits about 0.127 below the tangent of the stored pitch.
            assertEquals(aimed - 0.2 + 0.2 / (1.66 * 1.66), v.f_82480_ / v.m_165924_(), 1e-4);
        } finally {
            level().setDifficulty(difficulty);
            archer.m_146870_();
            target.m_146870_();
        }
    }

    @Test
    void rangedRules_durabilityAndMobShotVelocity() {
        WeaponMaterial declared = WeaponMaterial.builder("rules", Tiers.DIAMOND).craftedWith(WeaponMaterial.itemTag("c:gems/diamond"))
            .gearDurability(GearType.BOW, 77).gearDurability(GearType.SHIELD, 55).build();
        // Gear durabilities declared on the material win over the base. The undeclared crossbow is
        // scaled from the 384 base to 2398 by the diamond tier, the same figure as the diamond
        // bow. STONE keeps the base, and GOLDEN falls to 49.
        assertEquals(77, RangedWeapon.durabilityOf(declared, GearType.BOW, 384));
        assertEquals(55, WeaponShieldItem.durabilityOf(declared));
        assertEquals(2398, RangedWeapon.durabilityOf(declared, GearType.CROSSBOW, 384));
        assertEquals(384, RangedWeapon.durabilityOf(STONE, GearType.BOW, 384));
        assertEquals(49, RangedWeapon.durabilityOf(GOLDEN, GearType.BOW, 384));
        Vec3 shot = new Vec3(3, 1, 4);
        // A purely vertical shot has no horizontal distance and so no lift to correct, so scale 2
        // simply doubles (0, 2, 0) to (0, 4, 0). A scale of 1 returns the shot unchanged.
        assertEquals(0, RangedWeapon.mobShotVelocity(new Vec3(0, 2, 0), 2).m_82557_(new Vec3(0, 4, 0)), 1e-12);
        assertEquals(0, RangedWeapon.mobShotVelocity(shot, 1).m_82557_(shot), 1e-12);
        // slope 0.2 of the 0.2 lift drops to 0.05 at twice the speed
        Vec3 fast = new Vec3(3, 0.25, 4);
        // (3, 0.25, 4) keeps the horizontal 5 and turns the 0.05 slope into y = 0.25. It is then
        // stretched to twice |shot| = 2 × √26 ≈ 10.20, so only its direction comes from the lift
        // rule.
        assertEquals(0, RangedWeapon.mobShotVelocity(shot, 2).m_82557_(fast.m_82490_(2 * shot.m_82553_() / fast.m_82553_())), 1e-12);
    }
}
