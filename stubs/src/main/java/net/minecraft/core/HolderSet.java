// Stand-in for Minecraft 1.20.1: the entries of a tag.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    /** size */
    int m_203632_();

    record Named<T>(TagKey<T> key, List<T> values) implements HolderSet<T> {
        @Override
        public int m_203632_() {
            return values.size();
        }

        /**
         * Gives the values themselves, unlike Minecraft, whose stream yields Holder wrappers.
         */
        public Stream<T> stream() {
            return values.stream();
        }
    }
}
