// Stand-in for Minecraft 1.20.1: registers the vanilla content before mods load.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.ForgeMod;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    /** bootStrap */
    public static synchronized void m_135870_() {
        if (done) {
            return;
        }
        done = true;
        // Reading one constant of each class runs its static registrations.
        Object[] vanilla = {Attributes.f_22276_, ForgeMod.ENTITY_REACH, Enchantments.f_44952_, Items.f_41852_,
                EntityType.PLAYER, RecipeSerializer.SHAPED_RECIPE, net.minecraftforge.registries.ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS};
        CreativeModeTabs.bootstrap();
    }
}
