/*
 * Wraps Mob.doHurtTarget so a mob holding a WeaponItem attacks with a temporary additive modifier
 * on one attribute, equal to the material's swordDamage minus the weapon's own damage, removed
 * once the original call returns or throws. A mob without that attribute, or holding anything
 * else, runs the original unchanged.
 */
package com.belmerex.mixin;

import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterial;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Mob.class)
public abstract class MobWeaponMixin {

    /**
     * One fixed id for every mob, used both to add the modifier and to remove it again.
     */
    @Unique
    private static final UUID SWORD_DAMAGE_ID = WeaponItem.uuid("mob_sword_damage");

    /**
     * Mobs holding a mod weapon hit with the material's sword damage: the difference to the
     * weapon's own damage is added for the duration of the hit and removed again afterwards.
     */
    @WrapMethod(method = "doHurtTarget")
    private boolean belmerex$hitLikeSword(Entity target, Operation<Boolean> original) {
        Mob mob = (Mob) (Object) this;
        AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
        if (damage == null || !(mob.m_21205_().m_41720_() instanceof WeaponItem weapon)) {
            return original.call(target);
        }
        WeaponMaterial material = weapon.getMaterial();
        // Example: swordDamage 7 with weapon.damage() 5 adds +2 for this hit; a weapon stronger
        // than the sword value gives a negative amount.
        damage.m_22118_(new AttributeModifier(SWORD_DAMAGE_ID, "Mob sword damage",
                material.swordDamage() - weapon.damage(), AttributeModifier.Operation.ADDITION));
        try {
            return original.call(target);
        } finally {
            // Being in finally, removal happens even if the hit throws, so the modifier is gone
            // before the next hit adds it again under the same id.
            damage.m_22120_(SWORD_DAMAGE_ID);
        }
    }
}
