// Stand-in for Minecraft 1.20.1: the client's options.
package net.minecraft.client;

public class Options {
    /** languageCode */
    public String f_92075_ = "en_us";
}
