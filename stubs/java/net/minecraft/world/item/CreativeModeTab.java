// Stand-in for Minecraft 1.21.1's CreativeModeTab: the items a tab lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CreativeModeTab {
    /**
     * Minecraft fills this from the tab's generator; here only callers fill it.
     */
    private final List<ItemStack> displayItems = new ArrayList<>();

    public Collection<ItemStack> getDisplayItems() { return displayItems; }
}
