// Stand-in for Order To Cook's takeout box menu: the raw item ids of the ingredients still missing.
package cn.breezeth.ordertocook.screen;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class TakeoutBoxScreenHandler extends AbstractContainerMenu {
    private final int[] missingIngredientIds;

    public TakeoutBoxScreenHandler(int containerId, Inventory inventory, int... missingIngredientIds) {
        super(null, containerId);
        this.missingIngredientIds = missingIngredientIds.clone();
    }

    public int getMissingIngredientCount() { return missingIngredientIds.length; }

    public int getMissingIngredientId(int index) { return missingIngredientIds[index]; }

    @Override public boolean stillValid(Player player) { return true; }
}
