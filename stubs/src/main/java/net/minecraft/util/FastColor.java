// Stand-in for Minecraft 1.20.1: packed ABGR colour helpers.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static final class ABGR32 {
        private ABGR32() {
        }

        /** alpha */
        public static int m_266503_(int color) {
            return color >>> 24;
        }

        /** transparent: the colour without its alpha */
        public static int m_266533_(int color) {
            return color & 0xFFFFFF;
        }

        /** opaque */
        public static int m_267818_(int color) {
            return color | 0xFF000000;
        }

        /** color(alpha, rgb) */
        public static int m_266498_(int alpha, int color) {
            return alpha << 24 | color & 0xFFFFFF;
        }
    }
}
