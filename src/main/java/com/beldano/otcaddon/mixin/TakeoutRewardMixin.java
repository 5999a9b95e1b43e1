/*
 * Redirects the giveCoins calls in the takeout bag's delivery methods to RestaurantMoney.reward.
 * The bag's NBT is passed along so that the payout goes to the jars of the order machine recorded
 * on it.
 */
package com.beldano.otcaddon.mixin;

import com.beldano.otcaddon.money.RestaurantMoney;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "cn.breezeth.ordertocook.item.TakeoutBagItem", remap = false)
public abstract class TakeoutRewardMixin {
    /**
     * The extra parameters capture the target methods' arguments. Only world and nbt are used, and
     * the payee stays whoever the original call paid.
     */
    @Redirect(method = { "trySubmitDelivery", "settleDirectly" },
              at = @At(value = "INVOKE", target = "Lcn/breezeth/ordertocook/util/CoinUtils;giveCoins(Lnet/minecraft/world/entity/player/Player;I)V"))
    private static void otcaddon$reward(Player payee, int amount, ServerLevel world, Player trigger,
                                        ItemStack bag, CompoundTag nbt) {
        RestaurantMoney.reward(world, payee, amount, nbt);
    }

    /**
     * Same routing, but completeDelivery takes an additional entity argument, so it needs its own
     * handler signature.
     */
    @Redirect(method = "completeDelivery",
              at = @At(value = "INVOKE", target = "Lcn/breezeth/ordertocook/util/CoinUtils;giveCoins(Lnet/minecraft/world/entity/player/Player;I)V"))
    private static void otcaddon$complete(Player payee, int amount, ServerLevel world, Player trigger,
                                          ItemStack bag, CompoundTag nbt, Entity delivery) {
        RestaurantMoney.reward(world, payee, amount, nbt);
    }
}
