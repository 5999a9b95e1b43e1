/*
 * Swaps the giveCoins call inside the customer entity's delayed bonus method for
 * RestaurantMoney.rewardById, which looks up the restaurant by machine id, deposits into its money
 * jars and pays the player whatever is left.
 */
package com.beldano.otcaddon.mixin;

import com.beldano.otcaddon.money.RestaurantMoney;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the customer's delayed bonus payout to the restaurant identified by
 * the pending machine id.
 */
@Mixin(targets = "cn.breezeth.ordertocook.entity.CustomerEntity", remap = false)
public abstract class CustomerBonusMixin {
    /**
     * An id of 0 or less makes rewardById skip the lookup and pay the player directly.
     */
    @Shadow private int pendingBoomMachineId;

    /**
     * The trailing ServerLevel parameter captures the target method's own argument, which the
     * replacement needs but giveCoins does not take.
     */
    @Redirect(method = "grantPendingBoomBonus",
              at = @At(value = "INVOKE", target = "Lcn/breezeth/ordertocook/util/CoinUtils;giveCoins(Lnet/minecraft/world/entity/player/Player;I)V"))
    private void otcaddon$bonus(Player player, int amount, ServerLevel world) {
        RestaurantMoney.rewardById(world, player, amount, this.pendingBoomMachineId);
    }
}
