package com.belmerex.mixin;

import com.belmerex.item.WeaponBowItem;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Wherever the skeleton model checks the held item with {@code ItemStack.is} to decide a pose,
 * mod bows count as bows too.
 */
@Mixin(SkeletonModel.class)
public abstract class SkeletonModelMixin {

    /**
     * Both methods are named by full descriptor, and every ItemStack.is(Item) call inside them is
     * wrapped.
     */
    @WrapOperation(
            method = {"prepareMobModel(Lnet/minecraft/world/entity/Mob;FFF)V",
                      "setupAnim(Lnet/minecraft/world/entity/Mob;FFFFF)V"},
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/world/item/Item;)Z"))
    private boolean belmerex$modBows(ItemStack stack, Item item, Operation<Boolean> original) {
        // The mod-bow test ignores the item argument, so every wrapped check, whatever item it
        // asks about, is true while a mod bow is held.
        return original.call(stack, item) || stack.m_41720_() instanceof WeaponBowItem;
    }
}
