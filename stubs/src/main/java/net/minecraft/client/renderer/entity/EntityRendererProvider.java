// Stand-in for Minecraft 1.20.1: makes an entity renderer from the renderers' context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;

        /**
         * The game's Context also holds the model set, font and resource manager.
         */
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() {
            return dispatcher;
        }

        /** getItemRenderer */
        public ItemRenderer m_174025_() {
            return itemRenderer;
        }
    }
}
