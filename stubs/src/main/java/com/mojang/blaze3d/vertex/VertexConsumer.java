// Stand-in for Minecraft 1.20.1: a sink for vertices (plain: nothing is drawn).
package com.mojang.blaze3d.vertex;

/**
 * Declares no methods, unlike Minecraft's, which has vertex, color and endVertex.
 */
public interface VertexConsumer {
}
