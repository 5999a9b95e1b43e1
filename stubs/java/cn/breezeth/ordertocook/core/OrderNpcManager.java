// Stand-in for Order To Cook's OrderNpcManager: where each seated customer's plate display is.
package cn.breezeth.ordertocook.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

public final class OrderNpcManager {
    private static final Map<UUID, BlockPos> PLATE_DISPLAYS = new ConcurrentHashMap<>();

    private OrderNpcManager() {}

    public static BlockPos getCustomerPlateDisplayPos(LivingEntity npc) { return PLATE_DISPLAYS.get(npc.getUUID()); }

    /** Seats a customer at the plate display it eats from. */
    public static void setCustomerPlateDisplayPos(LivingEntity npc, BlockPos pos) { PLATE_DISPLAYS.put(npc.getUUID(), pos); }

    public record PendingBoomBonusData(int machineId) {
    }
}
