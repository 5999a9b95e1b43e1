/*
 * Reuses the dispenser's 3x3 layout and replaces its nine container slots with coin-only slots at
 * the same screen positions.
 */
package com.beldano.otcaddon.money;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MoneyJarMenu extends DispenserMenu {
    public MoneyJarMenu(int id, Inventory inventory, Container container) {
        super(id, inventory, container);
        for (int i = 0; i < 9; ++i) {
            Slot old = slots.get(i);
            Slot coinSlot = new Slot(container, i, old.x, old.y) {
                @Override public boolean mayPlace(ItemStack stack) { return OtcCoins.isCoin(stack); }
            };
            // The replacement goes in with set rather than addSlot, so its list index has to be
            // assigned by hand.
            coinSlot.index = i;
            slots.set(i, coinSlot);
        }
    }
}
