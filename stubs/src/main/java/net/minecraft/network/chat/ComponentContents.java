// Stand-in for Minecraft 1.20.1: what a chat component says.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
