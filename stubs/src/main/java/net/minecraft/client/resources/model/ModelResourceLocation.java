// Stand-in for Minecraft 1.20.1: a model id, a resource id with a variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(ResourceLocation id, String variant) {
        super(id.m_135827_(), id.m_135815_());
        // The variant is kept as given; Minecraft lower-cases it, so variants that differ only in
        // case are unequal here.
        this.variant = variant;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ModelResourceLocation model && super.equals(model) && variant.equals(model.variant);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + variant.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + "#" + variant;
    }
}
