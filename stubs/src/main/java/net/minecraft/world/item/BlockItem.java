// Stand-in for Minecraft 1.20.1: an item that places a block, with its block entity data (no blocks here).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    public BlockItem(Item.Properties properties) {
        super(properties);
    }

    /** getBlockEntityData */
    @Nullable
    public static CompoundTag m_186336_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("BlockEntityTag") ? tag.m_128469_("BlockEntityTag") : null;
    }

    /** setBlockEntityData */
    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag data) {
        if (data.m_128456_()) {
            stack.m_41784_().m_128473_("BlockEntityTag");
            return;
        }
        // Copies the data; Minecraft adds the id to the given tag itself and stores that.
        CompoundTag copy = data.m_6426_();
        copy.m_128359_("id", type.id().toString());
        stack.m_41700_("BlockEntityTag", copy);
    }
}
