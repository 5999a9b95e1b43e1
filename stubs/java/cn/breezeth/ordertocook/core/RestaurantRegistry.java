// Stand-in for Order To Cook's RestaurantRegistry: order machines by id.
package cn.breezeth.ordertocook.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;

import net.minecraft.server.level.ServerLevel;

public final class RestaurantRegistry {
    private static final Map<Integer, OrderMachineBlockEntity> MACHINES = new ConcurrentHashMap<>();

    private RestaurantRegistry() {}

    public static void track(OrderMachineBlockEntity machine) { MACHINES.put(machine.getMachineId(), machine); }

    /** The stats of a machine that still stands in a level of this server, or null. */
    public static OrderMachineBlockEntity.RestaurantStats getStatsById(ServerLevel world, int machineId) {
        OrderMachineBlockEntity machine = MACHINES.get(machineId);
        if (machine == null || machine.isRemoved() || !(machine.getLevel() instanceof ServerLevel level)
                || level.getServer() != world.getServer()) return null;
        return machine.snapshotStats();
    }
}
