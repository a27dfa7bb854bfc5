// Stand-in for Minecraft 1.20.1: maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** lerp */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** nextInt between min and max, both included */
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }
}
