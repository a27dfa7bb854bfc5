// Stand-in for Minecraft 1.20.1: values with a serialized name, and the enum codec over them.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();

    /** fromEnum */
    static <E extends Enum<E> & StringRepresentable> Codec<E> m_216439_(Supplier<E[]> values) {
        E[] all = values.get();
        // Only names are decoded here, while the game's enum codec also reads and writes ordinals
        // when the format is compressed.
        return Codec.STRING.comapFlatMap(name -> Arrays.stream(all).filter(value -> value.m_7912_().equals(name))
                        .findFirst().map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown element name:" + name)),
                StringRepresentable::m_7912_);
    }
}
