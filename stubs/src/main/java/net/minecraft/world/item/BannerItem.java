// Stand-in for Minecraft 1.20.1: a banner of one colour.
package net.minecraft.world.item;

public class BannerItem extends BlockItem {
    private final DyeColor color;

    /**
     * Takes no blocks, unlike Minecraft.
     */
    public BannerItem(DyeColor color, Item.Properties properties) {
        super(properties);
        this.color = color;
    }

    /** getColor */
    public DyeColor m_40545_() {
        return color;
    }
}
