// Stand-in for Minecraft 1.20.1: the game window's GUI scale.
package com.mojang.blaze3d.platform;

/**
 * Stores only the scale, unlike Minecraft's setter, which also recomputes the scaled width and
 * height.
 */
public class Window {
    private double guiScale = 2.0;

    /** getGuiScale */
    public double m_85449_() {
        return guiScale;
    }

    /** setGuiScale */
    public void m_85378_(double guiScale) {
        this.guiScale = guiScale;
    }
}
