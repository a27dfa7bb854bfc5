// Stand-in for Minecraft 1.20.1: the crossbow; charged by holding use, shot on the next use.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            m_40887_(level, player, hand, stack, m_40871_(stack, Items.f_42688_) ? 1.6F : 3.15F, 1.0F);
            return InteractionResultHolder.m_19096_(stack);
        }
        if (player.m_6298_(stack).m_41619_() && !player.m_150110_().f_35937_) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int drawn = m_8105_(stack) - timeLeft;
        if (drawn >= m_40939_(stack) && !m_40932_(stack) && entity instanceof Player player) {
            ItemStack ammo = player.m_6298_(stack);
            boolean creative = player.m_150110_().f_35937_;
            if (ammo.m_41619_() && !creative) {
                return;
            }
            ListTag charged = new ListTag();
            int count = EnchantmentHelper.m_44843_(Enchantments.f_44959_, stack) > 0 ? 3 : 1;
            for (int i = 0; i < count; i++) {
                charged.add(new ItemStack(ammo.m_41619_() ? Items.ARROW : ammo.m_41720_()).m_41739_(new CompoundTag()));
            }
            if (!creative) {
                ammo.m_41774_(1);
            }
            // No loading sound is played here, unlike Minecraft.
            stack.m_41700_("ChargedProjectiles", charged);
            stack.m_41784_().m_128379_("Charged", true);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }

    /** isCharged */
    public static boolean m_40932_(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged");
    }

    /** getChargeDuration */
    public static int m_40939_(ItemStack stack) {
        int quickCharge = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
    }

    /** containsChargedProjectile */
    public static boolean m_40871_(ItemStack stack, Item item) {
        return stack.m_41783_() != null && stack.m_41783_().m_128437_("ChargedProjectiles", Tag.TAG_COMPOUND).stream()
                .anyMatch(tag -> ItemStack.m_41712_((CompoundTag) tag).m_150930_(item));
    }

    /** performShooting: one arrow per charged projectile, the extra ones at ±10 degrees */
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack,
                                float velocity, float inaccuracy) {
        ListTag charged = stack.m_41783_() == null ? new ListTag()
                : stack.m_41783_().m_128437_("ChargedProjectiles", Tag.TAG_COMPOUND);
        for (int i = 0; i < charged.size() && !level.f_46443_; i++) {
            float angle = i == 0 ? 0.0F : i == 1 ? -10.0F : 10.0F;
            // Every charged projectile leaves as an Arrow here, even a firework rocket, and it is
            // not made critical; Minecraft fires rockets as firework entities and marks crossbow
            // arrows critical.
            Arrow arrow = new Arrow(level, shooter);
            arrow.m_36767_((byte) EnchantmentHelper.m_44843_(Enchantments.f_44961_, stack));
            float yaw = (float) Math.toRadians(shooter.m_146908_() + angle);
            float pitch = (float) Math.toRadians(shooter.m_146909_());
            Vec3 direction = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
            arrow.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, velocity, inaccuracy);
            stack.m_41622_(i == 0 ? 1 : 0, shooter, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
            level.m_7967_(arrow);
        }
        stack.m_41784_().m_128473_("ChargedProjectiles");
        stack.m_41784_().m_128379_("Charged", false);
    }
}
