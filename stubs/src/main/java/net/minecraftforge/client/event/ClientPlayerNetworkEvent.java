// Stand-in for Forge 47: events of the client player's connection.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Logging out carries no player, game mode or connection here, unlike Forge, whose event holds all
 * three.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client player is leaving the world or server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
