// Stand-in for Minecraft 1.20.1: a screen with a title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    /** getTitle */
    public Component m_96636_() {
        return title;
    }
}
