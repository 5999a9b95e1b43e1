/*
 * Carries the pending bonus's machine id through the NPC manager's static bonus method so that its
 * coin grant reaches the right restaurant. The HEAD injection copies the id from the pending map
 * into a thread-local, the giveCoins redirect reads it, and the RETURN injection clears it. The
 * redirect therefore relies on the HEAD step having run earlier in the same call.
 */
package com.beldano.otcaddon.mixin;

import cn.breezeth.ordertocook.core.OrderNpcManager;

import com.beldano.otcaddon.money.RestaurantMoney;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.breezeth.ordertocook.core.OrderNpcManager", remap = false)
public abstract class MaidBonusMixin {
    @Shadow @Final private static ConcurrentHashMap<UUID, OrderNpcManager.PendingBoomBonusData> pendingTouhouBoomBonuses;
    /**
     * Per thread, so two calls on different threads keep separate ids; an unset value reads as 0.
     */
    @Unique private static final ThreadLocal<Integer> otcaddon$machine = ThreadLocal.withInitial(() -> 0);

    @Inject(method = "grantPendingTouhouBoomBonus", at = @At("HEAD"))
    private static void otcaddon$begin(ServerLevel world, UUID npc, CallbackInfo ci) {
        OrderNpcManager.PendingBoomBonusData pending = pendingTouhouBoomBonuses.get(npc);
        // A missing entry becomes 0, which rewardById treats as having no machine, so it pays the
        // player directly.
        otcaddon$machine.set(pending == null ? 0 : pending.machineId());
    }

    @Redirect(method = "grantPendingTouhouBoomBonus",
              at = @At(value = "INVOKE", target = "Lcn/breezeth/ordertocook/util/CoinUtils;giveCoins(Lnet/minecraft/world/entity/player/Player;I)V"))
    private static void otcaddon$bonus(Player player, int amount, ServerLevel world, UUID npc) {
        // The world and npc parameters only mirror the target method's signature; the id comes
        // from the thread-local set at HEAD.
        RestaurantMoney.rewardById(world, player, amount, otcaddon$machine.get());
    }

    @Inject(method = "grantPendingTouhouBoomBonus", at = @At("RETURN"))
    private static void otcaddon$end(ServerLevel world, UUID npc, CallbackInfo ci) {
        otcaddon$machine.remove();
    }
}
