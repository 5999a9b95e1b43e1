/*
 * Decides where restaurant income goes and where prices are paid from. A reward is traced to an
 * order machine, either by position and dimension in NBT or by registry id. It is deposited into
 * the money jars in the 3x3x3 cube around that machine, nearest first, and the player gets the
 * rest. Prices come from those jars first, then from the player's inventory. When the base mod is
 * configured for another currency, each path falls back to the plain CoinUtils calls.
 */
package com.beldano.otcaddon.money;

import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;
import cn.breezeth.ordertocook.config.ConfigManager;
import cn.breezeth.ordertocook.config.ModConfig;
import cn.breezeth.ordertocook.core.RestaurantRegistry;
import cn.breezeth.ordertocook.util.CoinUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public final class RestaurantMoney {
    private RestaurantMoney() {}

    /**
     * Jars are used only when the config sets neither the shop-currency compatibility flag nor a
     * custom currency item.
     */
    public static boolean usesOtcCoins() {
        ModConfig config = ConfigManager.get();
        return !config.sdmShopCurrencyCompat
            && (config.customCurrencyItem == null || config.customCurrencyItem.isBlank());
    }

    private static List<MoneyJarBlockEntity> jars(ServerLevel level, BlockPos center) {
        List<MoneyJarBlockEntity> result = new ArrayList<>();
        // Without a loaded order machine at center, the list is empty, so callers pay or charge
        // the player alone.
        if (!level.isLoaded(center) || !(level.getBlockEntity(center) instanceof OrderMachineBlockEntity)) return result;
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            if (level.isLoaded(pos) && level.getBlockEntity(pos) instanceof MoneyJarBlockEntity jar) result.add(jar);
        }
        // The packed position breaks distance ties, so the jars come back in the same order on
        // every call.
        result.sort(Comparator.comparingDouble((MoneyJarBlockEntity jar) -> jar.getBlockPos().distSqr(center))
            .thenComparingLong(jar -> jar.getBlockPos().asLong()));
        return result;
    }

    public static void reward(ServerLevel world, Player player, int value, CompoundTag machineData) {
        if (!usesOtcCoins()) { CoinUtils.giveCoins(player, value); return; }
        ServerLevel storage = null;
        BlockPos machinePos = null;
        // Both keys are required. Otherwise, or if the dimension doesn't parse or names no level,
        // the machine-id fallback is used.
        if (machineData.contains("order_machine.pos_long") && machineData.contains("order_machine.dimension")) {
            ResourceLocation dimension = ResourceLocation.tryParse(machineData.getString("order_machine.dimension"));
            if (dimension != null) storage = world.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
            machinePos = BlockPos.of(machineData.getLong("order_machine.pos_long"));
        }
        if (storage != null && machinePos != null) give(storage, machinePos, player, value);
        else rewardById(world, player, value, machineData.getInt("order_machine.id"));
    }

    public static void rewardById(ServerLevel world, Player player, int value, int machineId) {
        // An id of 0 or less, an unknown id or an unknown dimension all end in a direct payment to
        // the player.
        OrderMachineBlockEntity.RestaurantStats stats = machineId > 0 ? RestaurantRegistry.getStatsById(world, machineId) : null;
        ResourceLocation dimension = stats == null ? null : ResourceLocation.tryParse(stats.dimension());
        ServerLevel storage = dimension == null ? null : world.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimension));
        if (storage == null) CoinUtils.giveCoins(player, value);
        else give(storage, BlockPos.of(stats.posLong()), player, value);
    }

    private static void give(ServerLevel level, BlockPos machine, Player player, int value) {
        int remaining = value;
        if (usesOtcCoins()) for (MoneyJarBlockEntity jar : jars(level, machine)) {
            remaining = jar.deposit(remaining);
            if (remaining <= 0) break;
        }
        if (remaining > 0) CoinUtils.giveCoins(player, remaining);
    }

    public static boolean consume(OrderMachineBlockEntity machine, Player player, int price) {
        if (price <= 0) return true;
        if (!usesOtcCoins() || !(machine.getLevel() instanceof ServerLevel level)) return CoinUtils.tryConsumeWithChange(player, price);

        List<MoneyJarBlockEntity> jars = jars(level, machine.getBlockPos());
        // Summed as a long, so many full jars cannot overflow an int total.
        long storageBalance = jars.stream().mapToLong(MoneyJarBlockEntity::balance).sum();
        int fromStorage = (int) Math.min(storageBalance, price);
        int inventoryNeeded = price - fromStorage;
        // Checked before any jar is drained. For example, a price of 150 with 120 in the jars
        // needs 30 from the player.
        if (CoinUtils.countCoins(player) < inventoryNeeded) return false;
        if (inventoryNeeded > 0 && !CoinUtils.tryConsumeWithChange(player, inventoryNeeded)) return false;

        int outstanding = fromStorage;
        for (MoneyJarBlockEntity jar : jars) {
            if (outstanding <= 0) break;
            // Withdraw can overshoot, leaving outstanding negative. The overshoot goes back
            // through give, into the jars first.
            outstanding -= jar.withdraw(outstanding);
        }
        // Overdrawn coins are paid back as change
        if (outstanding < 0) give(level, machine.getBlockPos(), player, -outstanding);
        return true;
    }
}
