// Stand-in for Minecraft 1.20.1: a weapon that shoots arrows.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int m_6473_() {
        return 1;
    }
}
