// Stand-in for Minecraft 1.20.1 and Forge 47: the server's command dispatcher, with vanilla /reload and Forge's RegisterCommandsEvent.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("reload").requires(source -> source.m_6761_(2)).executes(context -> {
            context.getSource().m_288197_(() -> Component.m_237115_("commands.reload.success"), true);
            context.getSource().m_81377_().m_129861_();
            return 1;
        }));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** performPrefixedCommand: a failure is told to the source; the result is 0 then */
    public int m_230957_(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            // Only the exception message is sent; Minecraft also sends the failing input with a
            // marker at the cursor.
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
