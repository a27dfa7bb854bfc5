// Stand-in for Minecraft 1.20.1: the kinds of items an enchantment fits.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    WEAPON {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof SwordItem;
        }
    },
    BOW {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof BowItem;
        }
    },
    CROSSBOW {
        @Override
        public boolean m_7454_(Item item) {
            return item instanceof CrossbowItem;
        }
    },
    BREAKABLE {
        @Override
        public boolean m_7454_(Item item) {
            return item.m_41465_();
        }
    };

    /** canEnchant */
    public abstract boolean m_7454_(Item item);
}
