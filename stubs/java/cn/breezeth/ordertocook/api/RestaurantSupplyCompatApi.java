// Stand-in for Order To Cook's RestaurantSupplyCompatApi: blocks a restaurant may take supplies from.
package cn.breezeth.ordertocook.api;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class RestaurantSupplyCompatApi {
    private static final PriorityList<Handler> HANDLERS = new PriorityList<>();

    private RestaurantSupplyCompatApi() {}

    public static void register(ResourceLocation id, int priority, Handler handler) { HANDLERS.register(id, priority, handler); }

    public static List<ResourceLocation> registeredIds() { return HANDLERS.ids(); }

    /** Order To Cook's supply lookup: the first handler that probes the position as a source of that supply, or null. */
    public static Handler findSource(Level level, BlockPos pos, SupplyType type) {
        for (Handler handler : HANDLERS.values()) if (handler.probe(level, pos, type) == Probe.SOURCE) return handler;
        return null;
    }

    public enum SupplyType { PACKAGING, CLEAN_PLATE, DIRTY_PLATE }

    public enum Probe { SOURCE, NOT_SOURCE }

    public interface Handler {
        Probe probe(Level level, BlockPos pos, SupplyType type);

        int count(Level level, BlockPos pos, SupplyType type);

        int extract(Level level, BlockPos pos, SupplyType type, int amount, boolean simulate);
    }
}
