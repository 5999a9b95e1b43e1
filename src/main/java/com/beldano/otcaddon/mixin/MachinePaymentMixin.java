/*
 * Redirects the coin-spending call in the order machine's upgrade and rename methods to
 * RestaurantMoney.consume, so prices come out of the money jars around the machine before the
 * player's inventory.
 */
package com.beldano.otcaddon.mixin;

import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;

import com.beldano.otcaddon.money.RestaurantMoney;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity", remap = false)
public abstract class MachinePaymentMixin {
    @Redirect(method = { "tryUpgrade", "tryRename" },
              at = @At(value = "INVOKE", target = "Lcn/breezeth/ordertocook/util/CoinUtils;tryConsumeWithChange(Lnet/minecraft/world/entity/player/Player;I)Z"))
    private boolean otcaddon$pay(Player player, int amount) {
        // The cast through Object lets the mixin instance be used as the target type at runtime,
        // and the boolean result keeps the original success check.
        return RestaurantMoney.consume((OrderMachineBlockEntity) (Object) this, player, amount);
    }
}
