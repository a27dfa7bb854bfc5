// Stand-in for Minecraft 1.20.1: a kind of damage, read from data/<ns>/damage_type/*.json.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
