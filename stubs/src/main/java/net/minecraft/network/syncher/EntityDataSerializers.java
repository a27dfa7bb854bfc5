// Stand-in for Minecraft 1.20.1: the serializers of synced entity values.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>(ItemStack::m_41777_);
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(UnaryOperator.identity());

    private EntityDataSerializers() {
    }
}
