/*
 * Block entity for a nine-slot container that holds only chef coins and can value, fill and drain
 * its contents by coin value. RestaurantMoney finds these jars around an order machine. It calls
 * deposit to pay rewards in, and balance and withdraw to pay prices out. MoneyJarMenu gives
 * players the same slots with a coin-only check.
 */
package com.beldano.otcaddon.money;

import com.beldano.otcaddon.registry.AddonBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class MoneyJarBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);

    public MoneyJarBlockEntity(BlockPos pos, BlockState state) {
        super(AddonBlocks.MONEY_JAR_ENTITY.get(), pos, state);
    }

    @Override public int getContainerSize() { return 9; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component getDefaultName() { return Component.translatable("block.otcaddon.money_jar"); }
    @Override protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new MoneyJarMenu(id, inventory, this);
    }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return OtcCoins.isCoin(stack); }

    @Override public void setItem(int slot, ItemStack stack) {
        // Empty stacks pass so that slots can still be cleared; a non-coin stack is ignored.
        if (stack.isEmpty() || canPlaceItem(slot, stack)) super.setItem(slot, stack);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Reset before loading, so slots missing from the tag end up empty instead of keeping
        // their old stacks.
        items = NonNullList.withSize(9, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    public int balance() {
        int total = 0;
        // For example, three 100 coins and two 5 coins give 310; stacks that are not coins add 0.
        for (ItemStack stack : items) total += OtcCoins.value(stack) * stack.getCount();
        return total;
    }

    /**
     * Splits value greedily from the largest denomination down and returns the part it could not
     * store. For example, 137 becomes one 100, one 20, three 5 and two 1 coins. If a denomination
     * doesn't fit, its value stays in remaining and smaller coins absorb it.
     */
    public int deposit(int value) {
        int remaining = value;
        for (int denomination : OtcCoins.VALUES) {
            int coins = remaining / denomination;
            if (coins == 0) continue;
            ItemStack offer = OtcCoins.stack(denomination, coins);
            // An empty offer, such as one from a coin lookup that yields air, is skipped, and its
            // value stays in remaining.
            if (offer.isEmpty()) continue;
            // First top up matching stacks, then fill empty slots
            for (int pass = 0; pass < 2 && !offer.isEmpty(); ++pass) {
                for (int i = 0; i < 9 && !offer.isEmpty(); ++i) {
                    ItemStack slot = items.get(i);
                    if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, offer)) {
                        int moved = Math.min(offer.getCount(), slot.getMaxStackSize() - slot.getCount());
                        if (moved > 0) { slot.grow(moved); offer.shrink(moved); remaining -= moved * denomination; }
                    } else if (pass == 1 && slot.isEmpty()) {
                        // An empty slot takes at most one full stack; leftover coins go to later
                        // empty slots.
                        int moved = Math.min(offer.getCount(), offer.getMaxStackSize());
                        items.set(i, offer.copyWithCount(moved));
                        offer.shrink(moved);
                        remaining -= moved * denomination;
                    }
                }
            }
        }
        if (remaining != value) setChanged();
        return remaining;
    }

    /**
     * Removes coins slot by slot until at least value has been taken and returns the total
     * removed. The total is lower if the jar runs short.
     */
    public int withdraw(int value) {
        int removed = 0;
        for (int i = 0; i < 9 && removed < value; ++i) {
            ItemStack slot = items.get(i);
            int unit = OtcCoins.value(slot);
            if (unit == 0) continue;
            // Rounds up, so the removed value may exceed the requested amount
            int coins = Math.min(slot.getCount(), (value - removed + unit - 1) / unit);
            slot.shrink(coins);
            removed += coins * unit;
        }
        if (removed > 0) setChanged();
        return removed;
    }
}
