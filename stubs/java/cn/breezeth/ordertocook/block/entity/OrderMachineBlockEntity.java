// Stand-in for Order To Cook's order machine: its id, owner and restaurant level, and its menu.
package cn.breezeth.ordertocook.block.entity;

import java.util.concurrent.atomic.AtomicInteger;

import cn.breezeth.ordertocook.core.RestaurantRegistry;
import cn.breezeth.ordertocook.registry.OtcContent;
import cn.breezeth.ordertocook.screen.OrderMachineScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class OrderMachineBlockEntity extends BlockEntity implements MenuProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int machineId = NEXT_ID.incrementAndGet();
    private String owner = "";
    private int restaurantLevel;

    public OrderMachineBlockEntity(BlockPos pos, BlockState state) { super(OtcContent.ORDER_MACHINE_ENTITY, pos, state); }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        RestaurantRegistry.track(this);
    }

    public int getMachineId() { return machineId; }
    public int getRestaurantLevel() { return restaurantLevel; }
    public void setRestaurantLevel(int level) { restaurantLevel = level; }
    public void setOwner(String owner) { this.owner = owner; }

    public RestaurantStats snapshotStats() {
        return new RestaurantStats(owner, getLevel() == null ? "" : getLevel().dimension().location().toString(), getBlockPos().asLong());
    }

    @Override public Component getDisplayName() { return Component.translatable("block.ordertocook.order_machine"); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new OrderMachineScreenHandler(containerId, inventory, this);
    }

    public record RestaurantStats(String owner, String dimension, long posLong) {
    }
}
