// Stand-in for Minecraft 1.20.1: the skeleton model, which raises a bow while aggressive and holds melee arms otherwise.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SkeletonModel<T extends Mob & RangedAttackMob> extends HumanoidModel<T> {
    /** Whether the last setupAnim used the aggressive melee arms (kept for callers to check). */
    public boolean meleeArms;

    public SkeletonModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6839_(T mob, float limbSwing, float limbSwingAmount, float partialTick) {
        f_102815_ = ArmPose.EMPTY;
        f_102816_ = ArmPose.EMPTY;
        ItemStack stack = mob.m_21205_();
        if (stack.m_150930_(Items.f_42411_) && mob.m_5912_()) {
            // Always the right arm here; the game raises the left arm for a left-handed skeleton.
            f_102815_ = ArmPose.BOW_AND_ARROW;
        }
        super.m_6839_(mob, limbSwing, limbSwingAmount, partialTick);
    }

    @Override
    public void m_6973_(T mob, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(mob, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        ItemStack stack = mob.m_21205_();
        meleeArms = mob.m_5912_() && (stack.m_41619_() || !stack.m_150930_(Items.f_42411_));
    }
}
