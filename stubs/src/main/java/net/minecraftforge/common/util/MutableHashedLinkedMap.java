// Stand-in for Forge 47: an insertion-ordered map whose keys match by a given test (items by type and tag).
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import org.jetbrains.annotations.Nullable;

/**
 * Only appending put is offered, and lookups scan with the test; Forge's map hashes keys by a
 * strategy and can also insert first, before or after a key.
 */
public class MutableHashedLinkedMap<K, V> {
    private final BiPredicate<K, K> same;
    private final List<K> keys = new ArrayList<>();
    private final List<V> values = new ArrayList<>();

    public MutableHashedLinkedMap(BiPredicate<K, K> same) {
        this.same = same;
    }

    private int indexOf(K key) {
        for (int i = 0; i < keys.size(); i++) {
            if (same.test(keys.get(i), key)) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    public V put(K key, V value) {
        int index = indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    @Nullable
    public V remove(K key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        keys.remove(index);
        return values.remove(index);
    }

    public boolean contains(K key) {
        return indexOf(key) >= 0;
    }

    public List<K> keys() {
        return List.copyOf(keys);
    }
}
