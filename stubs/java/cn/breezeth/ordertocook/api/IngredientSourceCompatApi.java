// Stand-in for Order To Cook's IngredientSourceCompatApi: blocks a kitchen may take ingredients from.
package cn.breezeth.ordertocook.api;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class IngredientSourceCompatApi {
    private static final PriorityList<Handler> HANDLERS = new PriorityList<>();

    private IngredientSourceCompatApi() {}

    public static void register(ResourceLocation id, int priority, Handler handler) { HANDLERS.register(id, priority, handler); }

    public static List<ResourceLocation> registeredIds() { return HANDLERS.ids(); }

    /** Order To Cook's source lookup: the first handler that probes the position as a source, or null. */
    public static Handler findSource(Level level, BlockPos pos) {
        for (Handler handler : HANDLERS.values()) if (handler.probe(level, pos) == Probe.SOURCE) return handler;
        return null;
    }

    public enum Probe { SOURCE, NOT_SOURCE }

    public interface Handler {
        Probe probe(Level level, BlockPos pos);

        int count(Level level, BlockPos pos, String itemId);

        int extract(Level level, BlockPos pos, String itemId, int amount, boolean simulate);
    }
}
