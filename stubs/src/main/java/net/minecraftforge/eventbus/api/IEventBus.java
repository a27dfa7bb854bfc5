// Stand-in for Forge 47's event bus: the bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener whose event type is that of the consumer's parameter. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer);

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** True when the event was canceled. */
    boolean post(Event event);
}
