// Stand-in for Minecraft 1.20.1: chat text made of contents and siblings.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    /** getContents */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    MutableComponent m_6881_();

    /** The plain text, translated with the loaded language. */
    default String getString() {
        StringBuilder text = new StringBuilder(m_214077_().text());
        m_7360_().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }
}
