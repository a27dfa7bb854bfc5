/*
 * A loot modifier whose codec is registered under gear_loot among the global loot modifier
 * serializers. On each roll that passes its conditions, it first lets VanillaGear replace entries
 * in the loot list using the gear data. Then LootBooks may add to the same list for the queried
 * table id. The same mutated list is returned.
 */
package com.belmerex.forge;

import com.belmerex.data.WeaponData;
import com.belmerex.item.LootBooks;
import com.belmerex.item.VanillaGear;
import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The global loot modifier that hands every rolled loot list to {@link VanillaGear} and {@link LootBooks}.
 */
final class GearLootModifier extends LootModifier {

    /**
     * The codec carries only the loot conditions, and codec() reads the registered holder each
     * time it is asked.
     */
    static final Registered<Codec<? extends IGlobalLootModifier>, Codec<GearLootModifier>> CODEC = Platform.get().register(
            ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "gear_loot",
            () -> RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, GearLootModifier::new)));

    private GearLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    /**
     * The body is empty; calling it loads the class, which runs the static CODEC initialiser and
     * so the registration.
     */
    static void init() {
        // Loads the class, so the codec is registered with the others.
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Replacement runs before books are added, so an added book never passes through the
        // replacement.
        VanillaGear.replaceInLoot(generatedLoot, context.m_230907_(), WeaponData.gear());
        LootBooks.maybeAdd(context.getQueriedLootTableId(), generatedLoot, context);
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
