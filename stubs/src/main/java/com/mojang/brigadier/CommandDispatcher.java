// Stand-in for Mojang's Brigadier command library: literal command paths with requirements.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/** Holds the command tree and runs commands made of literal words separated by single spaces. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a command; registering a literal again merges its children into the existing node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node stored under the literal, which after a merge is the earlier one, while
        // Brigadier returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /**
     * Follows input word by word from the root, then runs the command of the node reached. An
     * unknown word, a node the source may not use, or a last node without a command is an error.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Only literal words are matched here, while Brigadier nodes can also parse typed
        // arguments.
        CommandNode<S> node = root;
        int cursor = 0;
        while (true) {
            int end = input.indexOf(' ', cursor);
            if (end < 0) {
                end = input.length();
            }
            CommandNode<S> child = node.getChild(input.substring(cursor, end));
            if (child == null || !child.canUse(source)) {
                throw error(node == root ? "Unknown command" : "Incorrect argument for command", input, cursor);
            }
            node = child;
            if (end == input.length()) {
                break;
            }
            cursor = end + 1;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw error("Unknown or incomplete command", input, input.length());
        }
        return command.run(new CommandContext<>(source, input, command));
    }

    private static CommandSyntaxException error(String message, String input, int cursor) {
        String before = input.substring(Math.max(0, cursor - 10), cursor);
        return new CommandSyntaxException(message + " at position " + cursor + ": "
                + (cursor > 10 ? "..." : "") + before + "<--[HERE]");
    }
}
