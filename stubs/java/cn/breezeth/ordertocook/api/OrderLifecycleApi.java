// Stand-in for Order To Cook's OrderLifecycleApi: listeners told of each order stage.
package cn.breezeth.ordertocook.api;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class OrderLifecycleApi {
    private static final PriorityList<Listener> LISTENERS = new PriorityList<>();

    private OrderLifecycleApi() {}

    public static void register(ResourceLocation id, int priority, Listener listener) { LISTENERS.register(id, priority, listener); }

    public static List<ResourceLocation> registeredIds() { return LISTENERS.ids(); }

    /** Order To Cook's stage report. */
    public static void report(OrderEvent event) {
        for (Listener listener : LISTENERS.values()) listener.onEvent(event);
    }

    public enum Type { CREATED, ACCEPTED, PACKED, COMPLETED, CANCELLED }

    @FunctionalInterface
    public interface Listener {
        void onEvent(OrderEvent event);
    }

    public record Order(String orderId, String customerName, Map<String, Integer> foods) {
    }

    public record OrderEvent(Type type, Order order, Player player) {
    }
}
