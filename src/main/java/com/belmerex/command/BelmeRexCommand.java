/*
 * Registers a reload subcommand whose handler reloads weapon data from the server's resources,
 * installs the result, syncs to all players and replies with two counts. The steps run in a fixed
 * order: load, install, sync, reply.
 */
package com.belmerex.command;

import com.belmerex.data.WeaponDataEvents;
import com.belmerex.data.WeaponDataLoader;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/**
 * {@code /better_weaponry reload}: loads the weapon data again from the server's resources, so config
 * folder edits apply without a full {@code /reload}, and sends it to every player.
 */
public final class BelmeRexCommand {

    /**
     * Permission level checked on the reload node only; the root literal carries no requirement or
     * executor of its own.
     */
    private static final int OPERATOR_LEVEL = 2;

    private BelmeRexCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("better_weaponry")
                .then(Commands.m_82127_("reload")
                        .requires(source -> source.m_6761_(OPERATOR_LEVEL))
                        .executes(context -> reload(context.getSource()))));
    }

    private static int reload(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        // The result holds both the snapshot and the problems found while loading. It is installed
        // whatever the problem count, so a load with problems still replaces the data, and both
        // sizes go into the reply.
        WeaponDataLoader.Result result = WeaponDataLoader.load(server.m_177941_());
        WeaponDataLoader.install(result);
        WeaponDataEvents.syncToAll(server);
        source.m_288197_(() -> Component.m_237110_("better_weaponry.command.reload",
                result.snapshot().weapons().size(), result.problems().size()), true);
        return Command.SINGLE_SUCCESS;
    }
}
