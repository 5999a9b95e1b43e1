/*
 * Listens for order lifecycle events and, for each PACKED order packed by a server-side player,
 * turns the order's food keys into resource locations and sends them to that player through
 * AddonNetwork. Keys that fail to parse are dropped, and nothing is sent when no valid id remains.
 */
package com.beldano.otcaddon.compat;

import cn.breezeth.ordertocook.api.OrderLifecycleApi;

import com.beldano.otcaddon.api.AddonApi;
import com.beldano.otcaddon.network.AddonNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * 订单封包时，把订单中的菜品物品 ID 发送给该订单的玩家，用于清理对应书签。
 */
public final class PackedBookmarkCleanup {

    private PackedBookmarkCleanup() {
    }

    public static void register() {
        AddonApi.registerOrderListener("packed_bookmark_cleanup", 0, event -> {
            if (event.type() != OrderLifecycleApi.Type.PACKED) return;
            if (!(event.player() instanceof ServerPlayer player)) return;
            Map<String, Integer> foods = event.order().foods();
            // Orders with no foods map or an empty one send nothing.
            if (foods == null || foods.isEmpty()) return;

            List<ResourceLocation> itemIds = new ArrayList<>(foods.size());
            for (String key : foods.keySet()) {
                // tryParse yields null for a malformed key, which is skipped instead of aborting
                // the whole list.
                ResourceLocation id = ResourceLocation.tryParse(key);
                if (id != null) itemIds.add(id);
            }
            // Avoids sending a packet when every key was malformed.
            if (itemIds.isEmpty()) return;
            AddonNetwork.sendPackedBookmarks(player, itemIds);
        });
    }
}
