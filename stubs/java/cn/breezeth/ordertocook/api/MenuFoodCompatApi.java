// Stand-in for Order To Cook's MenuFoodCompatApi: rules that decide whether an item may go on a menu.
package cn.breezeth.ordertocook.api;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class MenuFoodCompatApi {
    private static final PriorityList<Rule> RULES = new PriorityList<>();

    private MenuFoodCompatApi() {}

    public static void register(ResourceLocation id, int priority, Rule rule) { RULES.register(id, priority, rule); }

    public static List<ResourceLocation> registeredIds() { return RULES.ids(); }

    /** Order To Cook's menu check: the first rule that does not pass decides. */
    public static Result evaluate(ItemStack stack, Context context) {
        for (Rule rule : RULES.values()) {
            Result result = rule.evaluate(stack, context);
            if (result.type() != Result.Type.PASS) return result;
        }
        return Result.pass();
    }

    @FunctionalInterface
    public interface Rule {
        Result evaluate(ItemStack stack, Context context);
    }

    public record Context(Level level, Player player) {
    }

    public record Result(Type type, int nutrition) {
        public static Result allow(int nutrition) { return new Result(Type.ALLOW, nutrition); }
        public static Result pass() { return new Result(Type.PASS, 0); }

        public enum Type { ALLOW, DENY, PASS }
    }
}
