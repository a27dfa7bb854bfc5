// Stand-in for Minecraft 1.20.1: the camera and the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

public class Camera {
    private Entity entity;

    /** getEntity */
    public Entity m_90592_() {
        return entity;
    }

    /**
     * Not in the game, which sets the entity in setup.
     */
    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}
