// Stand-in for Forge 47: collects the server's data reload listeners.
package net.minecraftforge.event;

import java.util.function.Consumer;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final Consumer<PreparableReloadListener> listeners;

    /**
     * Only the listener sink is here; Forge's event also gives the server resources and registry
     * access.
     */
    public AddReloadListenerEvent(Consumer<PreparableReloadListener> listeners) {
        this.listeners = listeners;
    }

    public void addListener(PreparableReloadListener listener) {
        listeners.accept(listener);
    }
}
