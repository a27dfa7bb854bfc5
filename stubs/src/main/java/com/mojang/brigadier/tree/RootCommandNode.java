// Stand-in for Mojang's Brigadier command library: literal command paths with requirements.
package com.mojang.brigadier.tree;

/** The root of the command tree; its children are the commands. */
public class RootCommandNode<S> extends CommandNode<S> {

    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
