// Stand-in for Minecraft 1.20.1: a screen (plain: nothing is shown).
package net.minecraft.client.gui.screens;

/**
 * Has no title, unlike the game's Screen, whose constructor takes one.
 */
public abstract class Screen {
}
