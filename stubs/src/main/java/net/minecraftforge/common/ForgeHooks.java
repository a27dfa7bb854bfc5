// Stand-in for Forge 47: the loot hook that the game calls on every rolled loot list.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation lootTableId, ObjectArrayList<ItemStack> generatedLoot,
                                                        LootContext context) {
        // lootTableId is ignored here; Forge's hook first records it on the context as the queried
        // table.
        return context.m_78952_().m_7654_().lootModifiers().modifyLoot(generatedLoot, context);
    }
}
