// Stand-in for Minecraft 1.20.1: who runs a command, with its permission level and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, int permissionLevel, Consumer<Component> output) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here; Minecraft also sends the message to other operators when
        // it is true.
        output.accept(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        output.accept(message.m_6881_().m_130940_(ChatFormatting.RED));
    }
}
