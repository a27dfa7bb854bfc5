// Stand-in for Forge 47: an entity joins a level, fresh or loaded from disk; canceling keeps it out.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final boolean loadedFromDisk;

    /**
     * Unlike Forge's, this event carries no level and has no getLevel().
     */
    public EntityJoinLevelEvent(Entity entity, boolean loadedFromDisk) {
        super(entity);
        this.loadedFromDisk = loadedFromDisk;
    }

    public boolean loadedFromDisk() {
        return loadedFromDisk;
    }
}
