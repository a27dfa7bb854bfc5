// Stand-in for Minecraft 1.20.1: how a synced entity value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
}
