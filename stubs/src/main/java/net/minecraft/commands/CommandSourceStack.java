// Stand-in for Minecraft 1.20.1: who runs a command, with its permission level and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity, int permissionLevel, Consumer<Component> output) {
        this.server = server;
        this.entity = entity;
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

    @Nullable
    public Entity m_81373_() {
        return entity;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        output.accept(message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        output.accept(message.m_6881_().m_130940_(ChatFormatting.RED));
    }
}
