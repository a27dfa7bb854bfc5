// Stand-in for Minecraft 1.20.1: the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only four categories exist here; the game also has music, records, weather, blocks, ambient
     * and voice.
     */
    MASTER, HOSTILE, NEUTRAL, PLAYERS
}
