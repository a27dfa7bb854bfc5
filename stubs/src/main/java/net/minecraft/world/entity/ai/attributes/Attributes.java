// Stand-in for Minecraft 1.20.1: the vanilla attributes, registered under minecraft:.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4.0, 0.0, 1024.0);

    private Attributes() {
    }

    private static Attribute register(String name, double defaultValue, double min, double max) {
        return Registry.m_122965_(BuiltInRegistries.ATTRIBUTE, new ResourceLocation(name),
                new Attribute("attribute.name." + name, defaultValue, min, max));
    }
}
