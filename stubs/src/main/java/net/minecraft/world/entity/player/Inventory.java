// Stand-in for Minecraft 1.20.1: a player's 36 slots, 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer implements Container {
    public static final int OFFHAND_SLOT = 40;
    public int f_35977_;

    public Inventory() {
        super(41);
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return m_8020_(f_35977_);
    }

    /** add: merges into matching stacks, then fills empty slots; false when some is left over */
    public boolean m_36054_(ItemStack stack) {
        // Merges in slot order, not selected slot and off hand first as in Minecraft; empty input
        // gives true, not false.
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            ItemStack held = m_8020_(slot);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack) && held.m_41613_() < held.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (m_8020_(slot).m_41619_()) {
                m_6836_(slot, stack.m_41620_(stack.m_41741_()));
            }
        }
        return stack.m_41619_();
    }
}
