// Stand-in for Forge 47: a global loot modifier, applied to every loot roll.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** The conditions of a modifier; the stand-in knows Forge's loot_table_id condition. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.ofJson(json -> {
        if (!json.isJsonArray()) {
            return DataResult.error(() -> "Not a JSON array: " + json);
        }
        List<LootItemCondition> conditions = new ArrayList<>();
        for (JsonElement entry : json.getAsJsonArray()) {
            String type = entry.isJsonObject() && entry.getAsJsonObject().has("condition")
                    ? entry.getAsJsonObject().get("condition").getAsString() : "";
            // Any other condition type fails the whole array, while Forge's codec reads every
            // registered condition type.
            if (!type.equals("forge:loot_table_id")) {
                return DataResult.error(() -> "Unknown loot condition: " + entry);
            }
            ResourceLocation table = new ResourceLocation(entry.getAsJsonObject().get("loot_table_id").getAsString());
            conditions.add(context -> table.equals(context.getQueriedLootTableId()));
        }
        return DataResult.success(conditions.toArray(LootItemCondition[]::new));
    }, conditions -> conditions.length == 0 ? DataResult.success(new com.google.gson.JsonArray())
            : DataResult.error(() -> "Loot conditions are not written back"));

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
