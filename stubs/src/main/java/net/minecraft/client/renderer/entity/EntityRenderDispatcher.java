// Stand-in for Minecraft 1.20.1: the entity render dispatcher and its camera.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    /** camera */
    public Camera f_114358_ = new Camera();
}
