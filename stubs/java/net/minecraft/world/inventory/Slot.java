// Stand-in for Minecraft 1.21.1's Slot: one container slot placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    /**
     * Drops the container index, which Minecraft keeps.
     */
    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.x = x;
        this.y = y;
    }

    public boolean mayPlace(ItemStack stack) { return true; }
}
