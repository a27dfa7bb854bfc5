package com.belmerex.item;

import com.belmerex.data.WeaponData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public interface RangedWeapon
{
    double MOB_AIM_LIFT = 0.2;
    double IRON_TOOL_DURABILITY = 250.0;

    WeaponMaterial getMaterial();

    default double speedMultiplier()
    {
        return WeaponData.gear().projectileSpeedMultiplier(this.getMaterial());
    }

    default double drawSpeed()
    {
        // Golden gear draws at 1/goldenDrawTime of normal speed, so a draw time of 2 gives 0.5.
        // Every other material draws at 1.
        return this.getMaterial() == WeaponMaterials.GOLDEN ? 1.0 / WeaponData.gear().goldenDrawTime() : 1.0;
    }

    /** Only player shots are scaled; other shooters keep the given velocity. */
    default float velocityFor(LivingEntity shooter, float velocity)
    {
        return shooter instanceof Player ? (float) (velocity * this.speedMultiplier()) : velocity;
    }

    /**
     * Uses the material's gear durability when set; otherwise wooden and stone gear keep the
     * vanilla durability and other materials scale it by tier uses relative to iron tools.
     */
    static int durabilityOf(WeaponMaterial material, GearType type, int vanillaDurability)
    {
        if (material.gearDurability(type).isPresent())
        {
            return material.gearDurability(type).getAsInt();
        }
        else if (material == WeaponMaterials.WOODEN || material == WeaponMaterials.STONE)
        {
            return vanillaDurability;
        }
        else
        {
            // For example, a vanilla durability of 384 with 1561 tier uses gives 384 × 1561 / 250
            // = 2397.7, which rounds to 2398.
            return (int) Math.round(vanillaDurability * material.tier().m_6609_() / IRON_TOOL_DURABILITY);
        }
    }

    /** Scales a mob's shot by the speed multiplier, reducing the aim lift for faster projectiles. */
    static Vec3 mobShotVelocity(Vec3 velocity, double speedMultiplier)
    {
        double horizontal = velocity.m_165924_();
        // A near-vertical shot has no horizontal direction to re-aim, so it is only scaled.
        if (horizontal < 1e-6D)
        {
            return velocity.m_82490_(speedMultiplier);
        }

        // This keeps the aimed slope but swaps the fixed 0.2 lift for 0.2 / m². At a multiplier of
        // 2 the lift drops to 0.05, lowering the slope by 0.15. At 1 the slope is unchanged.
        double slope = velocity.f_82480_ / horizontal - MOB_AIM_LIFT + MOB_AIM_LIFT / (speedMultiplier * speedMultiplier);
        // The vertical component is rebuilt from the new slope, then the vector is rescaled to the
        // original speed times the multiplier.
        return new Vec3(velocity.f_82479_, slope * horizontal, velocity.f_82481_)
                .m_82541_()
                .m_82490_(velocity.m_82553_() * speedMultiplier);
    }
}
