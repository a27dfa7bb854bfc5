// Stand-in for Minecraft 1.20.1 and Forge 47: a creative tab whose contents are built by its generator and the Forge event.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoader;

public class CreativeModeTab {
    private final DisplayItemsGenerator generator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Builder builder) {
        this.generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayItems: as last built */
    public List<ItemStack> m_261235_() {
        return displayItems;
    }

    /** buildContents: the generator's items, then the Forge event on the mod buses */
    public void m_269498_(ItemDisplayParameters parameters) {
        MutableHashedLinkedMap<ItemStack, TabVisibility> entries =
                new MutableHashedLinkedMap<>(ItemStack::m_150942_);
        generator.m_257865_(parameters, stack -> entries.put(stack, TabVisibility.PARENT_AND_SEARCH_TABS));
        ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(Registries.f_279569_,
                BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(this));
        ModLoader.get().postEvent(new BuildCreativeModeTabContentsEvent(key, entries));
        // Every entry becomes a display item here, whatever its visibility, while Minecraft keeps
        // SEARCH_TAB_ONLY entries out of the tab's own list.
        displayItems = new ArrayList<>(entries.keys());
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246342_(ItemStack stack);
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (parameters, output) -> {
        };

        /** title */
        public Builder m_257941_(Component title) {
            // The title is dropped in this stub, unlike Minecraft, whose builder keeps it; the
            // icon and tab order below are dropped too.
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
