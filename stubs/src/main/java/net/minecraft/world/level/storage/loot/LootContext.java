// Stand-in for Minecraft 1.20.1 and Forge 47: the context of one loot roll (its level, random and loot table).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;

    /**
     * The game builds its context through a builder from loot parameters; here the level, random
     * and table id are passed in directly.
     */
    public LootContext(ServerLevel level, RandomSource random, ResourceLocation queriedLootTableId) {
        this.level = level;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public RandomSource m_230907_() {
        return random;
    }

    public ServerLevel m_78952_() {
        return level;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
