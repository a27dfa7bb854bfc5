// Stand-in for Minecraft 1.20.1: a chat component that can be styled and extended.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    @Nullable
    private ChatFormatting color;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents m_214077_() {
        return contents;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(contents);
        copy.siblings.addAll(siblings);
        copy.color = color;
        return copy;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        // Keeps only the last formatting, so BOLD after RED drops the color, while Minecraft
        // merges formats into the style.
        color = formatting;
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Nullable
    public ChatFormatting color() {
        return color;
    }

    @Override
    public String toString() {
        return getString();
    }
}
