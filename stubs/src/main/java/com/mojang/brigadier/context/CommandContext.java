// Stand-in for Mojang's Brigadier command library: literal command paths with requirements.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

/** The source and input of a command being run. */
public class CommandContext<S> {
    private final S source;
    /**
     * Kept but not exposed, while Brigadier offers getInput and typed getArgument.
     */
    private final String input;
    private final Command<S> command;

    public CommandContext(S source, String input, Command<S> command) {
        this.source = source;
        this.input = input;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }
}
