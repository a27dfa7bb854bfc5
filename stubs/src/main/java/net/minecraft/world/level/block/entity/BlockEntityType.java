// Stand-in for Minecraft 1.20.1: a block entity type, named by its id (no blocks in the stand-in).
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

/**
 * Types with equal ids are equal here, while the game compares block entity types by identity.
 */
public record BlockEntityType<T>(ResourceLocation id) {
    public static final BlockEntityType<BannerBlockEntity> f_58935_ = new BlockEntityType<>(new ResourceLocation("banner"));
}
