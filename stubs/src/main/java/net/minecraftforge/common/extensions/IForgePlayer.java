// Stand-in for Forge 47: Forge's player extension (entity reach with the creative bonus).
package net.minecraftforge.common.extensions;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

public interface IForgePlayer {
    default double getEntityReach() {
        Player player = (Player) this;
        double range = player.m_21133_(ForgeMod.ENTITY_REACH.get());
        return range == 0.0 ? 0.0 : range + (player.m_7500_() ? 3.0 : 0.0);
    }
}
