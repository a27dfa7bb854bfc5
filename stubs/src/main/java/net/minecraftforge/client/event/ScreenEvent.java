// Stand-in for Forge 47: screen events of the game bus.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.Nullable;

public abstract class ScreenEvent extends Event {
    /** A screen is about to open; canceling keeps the current one, and the new screen may be replaced. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        /**
         * The current screen is dropped and there is no setNewScreen, so the new screen can't be
         * replaced here; Forge's event has both.
         */
        public Opening(@Nullable Screen currentScreen, Screen newScreen) {
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }
    }
}
