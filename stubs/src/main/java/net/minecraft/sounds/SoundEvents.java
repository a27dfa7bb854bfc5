// Stand-in for Minecraft 1.20.1: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12515_ = create("item.trident.hit_ground");
    public static final SoundEvent f_12516_ = create("item.trident.return");
    public static final SoundEvent f_12520_ = create("item.trident.throw");
    public static final SoundEvent f_215734_ = create("entity.warden.heartbeat");
    public static final SoundEvent ARROW_HIT = create("entity.arrow.hit");

    private SoundEvents() {
    }

    private static SoundEvent create(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
