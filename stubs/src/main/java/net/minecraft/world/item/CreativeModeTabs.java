// Stand-in for Minecraft 1.20.1: the vanilla combat tab, with the vanilla gear the mod takes out of it.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256797_ =
            ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("combat"));

    static {
        Registry.m_122965_(BuiltInRegistries.CREATIVE_MODE_TAB, f_256797_.m_135782_(), CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.combat"))
                .m_257737_(() -> new ItemStack(Items.GOLDEN_SWORD))
                .m_257501_((parameters, output) -> {
                    // Only these eight items fill the tab here, while Minecraft's combat tab also
                    // lists armour and every sword tier.
                    for (Item item : new Item[] {Items.WOODEN_SWORD, Items.IRON_SWORD, Items.WOODEN_AXE, Items.IRON_AXE,
                            Items.f_42740_, Items.f_42411_, Items.f_42717_, Items.ARROW}) {
                        output.m_246342_(new ItemStack(item));
                    }
                })
                .m_257652_());
    }

    private CreativeModeTabs() {
    }

    public static void bootstrap() {
    }
}
