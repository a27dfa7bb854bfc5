// Stand-in for Minecraft 1.20.1: the level a client sees (the overworld, client side).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess) {
        super(Level.f_46428_, true, registryAccess);
    }
}
