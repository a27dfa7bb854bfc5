// Stand-in for Forge 47: entity renderer events of the mod bus.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /** Mods register their entity renderers; the registrations are kept for callers. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            renderers.put(type, provider);
        }

        /**
         * Forge's event has no such getter and passes each registration straight to the game; here
         * the registrations are a read-only view in registration order.
         */
        public Map<EntityType<?>, EntityRendererProvider<?>> renderers() {
            return Collections.unmodifiableMap(renderers);
        }
    }
}
