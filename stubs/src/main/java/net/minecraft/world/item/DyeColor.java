// Stand-in for Minecraft 1.20.1: the dye colours (banners, shields).
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /** getId */
    public int m_41060_() {
        return ordinal();
    }

    /** byId */
    public static DyeColor m_41053_(int id) {
        return id >= 0 && id < values().length ? values()[id] : WHITE;
    }

    public String m_41065_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
