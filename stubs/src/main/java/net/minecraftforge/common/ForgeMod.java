// Stand-in for Forge 47: Forge's reach attributes, registered under forge:.
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.registered(BuiltInRegistries.ATTRIBUTE,
            new ResourceLocation("forge", "entity_reach"), new Attribute("forge.entity_reach", 3.0, 0.0, 1024.0));
    public static final RegistryObject<Attribute> BLOCK_REACH = RegistryObject.registered(BuiltInRegistries.ATTRIBUTE,
            new ResourceLocation("forge", "block_reach"), new Attribute("forge.block_reach", 4.5, 0.0, 1024.0));

    private ForgeMod() {
    }
}
