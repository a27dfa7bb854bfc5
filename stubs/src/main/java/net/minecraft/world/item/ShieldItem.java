// Stand-in for Minecraft 1.20.1 and Forge 47: the shield, raised while used.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public String m_5671_(ItemStack stack) {
        return BlockItem.m_186336_(stack) != null ? m_5524_() + "." + m_43102_(stack).m_41065_() : super.m_5671_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return repair.m_204117_(ItemTags.f_13168_);
    }

    /** getColor: the banner base colour of a decorated shield */
    public static DyeColor m_43102_(ItemStack stack) {
        CompoundTag data = BlockItem.m_186336_(stack);
        return data != null ? DyeColor.m_41053_(data.m_128451_("Base")) : DyeColor.WHITE;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return action == ToolActions.SHIELD_BLOCK;
    }
}
