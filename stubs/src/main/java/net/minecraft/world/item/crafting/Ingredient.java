// Stand-in for Minecraft 1.20.1: what a recipe slot accepts, from item and tag values.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
    private final Value[] values;

    protected Ingredient(Stream<? extends Value> values) {
        this.values = values.toArray(Value[]::new);
    }

    /** getItems: every stack that the values list, resolved now */
    public ItemStack[] m_43908_() {
        // Resolves the values again on every call, unlike Minecraft, which keeps the array after
        // the first call.
        return Arrays.stream(values).flatMap(value -> value.m_6223_().stream()).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // A stack is checked only against the item list, so an ingredient with no values rejects
        // every stack, even an empty one, unlike Minecraft, where such an ingredient accepts only
        // an empty stack.
        return stack != null && Arrays.stream(m_43908_()).anyMatch(option -> stack.m_150930_(option.m_41720_()));
    }

    /** fromValues */
    public static Ingredient m_43938_(Stream<? extends Value> values) {
        return new Ingredient(values);
    }

    /** of items */
    public static Ingredient m_43929_(ItemLike... items) {
        return m_43938_(Arrays.stream(items).map(item -> new ItemValue(new ItemStack(item))));
    }

    /** of a tag */
    public static Ingredient m_204132_(TagKey<Item> tag) {
        return m_43938_(Stream.of(new TagValue(tag)));
    }

    /** fromJson: {"item": id}, {"tag": id} or an array of those */
    public static Ingredient m_43917_(JsonElement json) {
        Stream<JsonElement> entries = json.isJsonArray()
                ? StreamSupport.stream(json.getAsJsonArray().spliterator(), false) : Stream.of(json);
        return m_43938_(entries.map(entry -> valueFromJson(entry.getAsJsonObject())).toList().stream());
    }

    private static Value valueFromJson(JsonObject json) {
        // An entry with both an item and a tag is read as the item here, unlike Minecraft, which
        // throws a JsonParseException for it.
        if (json.has("item")) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(json.get("item").getAsString()));
            if (item == null) {
                throw new JsonParseException("Unknown item '" + json.get("item").getAsString() + "'");
            }
            return new ItemValue(new ItemStack(item));
        }
        if (json.has("tag")) {
            return new TagValue(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        }
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }

    public interface Value {
        /** getItems */
        Collection<ItemStack> m_6223_();
    }

    public static class ItemValue implements Value {
        private final ItemStack item;

        public ItemValue(ItemStack item) {
            this.item = item;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            return List.of(item);
        }
    }

    public static class TagValue implements Value {
        private final TagKey<Item> tag;

        public TagValue(TagKey<Item> tag) {
            this.tag = tag;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            return BuiltInRegistries.f_257033_.m_203431_(tag)
                    .map(items -> items.stream().map(ItemStack::new).toList()).orElse(List.of());
        }
    }
}
