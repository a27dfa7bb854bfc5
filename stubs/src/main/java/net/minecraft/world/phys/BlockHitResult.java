// Stand-in for Minecraft 1.20.1: a projectile hitting the ground (the stand-in world is flat ground below y = 0).
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    /**
     * Only a location is kept here; the game's result also holds the hit face and block position.
     */
    public BlockHitResult(Vec3 location) {
        super(location);
    }
}
