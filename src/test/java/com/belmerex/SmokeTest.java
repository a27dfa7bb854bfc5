package com.belmerex;

import static org.junit.jupiter.api.Assertions.*;

import com.belmerex.combat.IWeaponPlayer;
import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void mixinsApplied() throws Exception {
        var player = TestGame.session().player();
        assertTrue(player instanceof IWeaponPlayer);
        for (String c : new String[]{"net.minecraft.world.item.BowItem","net.minecraft.world.item.CrossbowItem","net.minecraft.world.item.crafting.Ingredient","net.minecraft.client.model.SkeletonModel","net.minecraft.world.entity.Mob","net.minecraft.world.entity.monster.AbstractSkeleton","net.minecraft.world.entity.monster.Pillager","net.minecraft.world.entity.monster.piglin.Piglin"}) {
            Class<?> k = Class.forName(c);
            System.err.println(c + " methods: " + java.util.Arrays.stream(k.getDeclaredMethods()).filter(m -> m.getName().contains("belmerex")).map(m -> m.getName()).toList());
        }
    }
}
