// Stand-in for Order To Cook's takeout bag item: hands a dine-in meal to the customer who ordered it.
package cn.breezeth.ordertocook.item;

import java.util.Map;

import cn.breezeth.ordertocook.api.OrderLifecycleApi;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class TakeoutBagItem extends Item {
    public TakeoutBagItem(Properties properties) { super(properties); }

    /** Completes the customer's order when the stack is its meal: the stack is used up and the customer stops waiting. */
    public static InteractionResult trySubmitDineInFromEntityUse(ServerLevel level, Player player, ItemStack stack,
                                                                 LivingEntity npc, InteractionHand hand) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null || npc == null || stack.isEmpty()) return InteractionResult.PASS;
        String orderId = data.copyTag().getString("OrderId");
        if (orderId.isBlank() || !npc.removeTag("otc_order:" + orderId)) return InteractionResult.PASS;
        stack.shrink(1);
        OrderLifecycleApi.report(new OrderLifecycleApi.OrderEvent(OrderLifecycleApi.Type.COMPLETED,
                new OrderLifecycleApi.Order(orderId, npc.getUUID().toString(), Map.of()), player));
        return InteractionResult.SUCCESS;
    }
}
