package com.belmerex.forge;

import com.belmerex.client.ShieldClientExtensions;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponShieldItem;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Forge flavour of a weapon shield that supplies its client extensions through {@link IClientItemExtensions}. */
final class ForgeShieldItem extends WeaponShieldItem {

    ForgeShieldItem(WeaponMaterial material, Item.Properties properties) {
        super(material, properties);
    }

    /**
     * Forge calls this on the client only, while the item is still being constructed, so it must
     * not rely on subclass fields; it supplies the shield's client extensions.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new ShieldClientExtensions());
    }
}
