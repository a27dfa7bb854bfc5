// Stand-in for Minecraft 1.20.1: chat colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only eight colours here; the game's enum also has styles such as BOLD and RESET.
     */
    BLACK, DARK_GREEN, DARK_RED, GOLD, GRAY, RED, YELLOW, WHITE
}
