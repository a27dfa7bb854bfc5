// Stand-in for Minecraft 1.20.1: a humanoid model with its arm poses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    /** rightArmPose */
    public ArmPose f_102815_ = ArmPose.EMPTY;
    /** leftArmPose */
    public ArmPose f_102816_ = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) {
    }

    /** prepareMobModel */
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    /** setupAnim */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * Only three poses; the game's ArmPose also has others, such as BLOCK and CROSSBOW_CHARGE.
     */
    public enum ArmPose {
        EMPTY, ITEM, BOW_AND_ARROW
    }
}
