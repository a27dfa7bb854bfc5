// Stand-in for Minecraft 1.20.1: the vanilla particles the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("sculk_soul");

    private ParticleTypes() {
    }
}
