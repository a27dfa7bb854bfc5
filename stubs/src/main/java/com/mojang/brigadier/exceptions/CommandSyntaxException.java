// Stand-in for Mojang's Brigadier command library: literal command paths with requirements.
package com.mojang.brigadier.exceptions;

/** A command that could not be parsed or run. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;


    /**
     * Takes a plain message, while Brigadier's needs an exception type and a Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
