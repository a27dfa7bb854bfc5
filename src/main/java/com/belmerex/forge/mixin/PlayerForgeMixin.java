package com.belmerex.forge.mixin;

import com.belmerex.item.WeaponItem;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Entity reach for players: creative players get a fixed bonus on top of the attribute value,
 * unless the held weapon asks for its exact reach.
 */
@Mixin(Player.class)
public abstract class PlayerForgeMixin
{
    @Unique
    private static final double CREATIVE_REACH_BONUS = 3.0;

    public double getEntityReach()
    {
        Player player = (Player) (Object) this;
        double reach = player.m_21133_(ForgeMod.ENTITY_REACH.get());
        // A zero reach stays zero. Otherwise the fixed bonus is added only for creative players
        // whose held weapon does not ask for its exact reach.
        if (reach != 0.0D && player.m_7500_() && !WeaponItem.hasExactReach(player))
        {
            reach += CREATIVE_REACH_BONUS;
        }

        return reach;
    }
}
