/*
 * Runs the restaurant waiters for Order To Cook order machines: hiring through the machine menu,
 * and per-tick control of the waiter entities. Hiring goes through handleAction, which checks the
 * shop owner, charges hireCost and stores a raised rank in WaiterTeams; status packets go out when
 * the menu opens, after each action, and every 20 game ticks. Each server level tick, tick walks
 * every recorded team, keeps at most one AllayWaiter per machine, and passes the team's online
 * owner and clamped rank to tickWaiter. Idle waiters get work from assignJob on a staggered
 * schedule. The job handlers then steer them with approach and do the pickup, delivery or plate
 * work once they arrive. The job number, jobPos, customerId, cooldown and workTicks live on the
 * waiter and carry the job from one tick to the next.
 */
package com.beldano.otcaddon.waiter;

import cn.breezeth.ordertocook.block.entity.FoodPlateBlockEntity;
import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;
import cn.breezeth.ordertocook.block.entity.TakeoutBagBlockEntity;
import cn.breezeth.ordertocook.core.OrderNpcManager;
import cn.breezeth.ordertocook.item.TakeoutBagItem;
import cn.breezeth.ordertocook.screen.OrderMachineScreenHandler;

import com.beldano.otcaddon.OtcAddon;
import com.beldano.otcaddon.money.RestaurantMoney;
import com.beldano.otcaddon.network.AddonNetwork;
import com.beldano.otcaddon.registry.AddonEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * 悦灵服务员总控：处理招募，并每 10 tick 为空闲的服务员分配送餐或洗盘工作。
 */
@EventBusSubscriber(modid = "otcaddon")
public final class WaiterManager {
    /**
     * Horizontal half-width in blocks of the box searched for block entities and waiting
     * customers; SEARCH_HEIGHT is the vertical half-height of that box.
     */
    static final int SEARCH_RADIUS = 24;
    static final int SEARCH_HEIGHT = 12;
    /**
     * An idle waiter picks a job only on ticks where game time mod 10 equals its entity id mod 10,
     * which spreads assignJob calls across ticks.
     */
    private static final int DECISION_INTERVAL = 10;
    /**
     * Arrival radius in blocks; approach compares it squared (0.2025) against the squared
     * distance.
     */
    private static final double ARRIVE_DISTANCE = 0.45D;
    // 招募数量的硬上限。
    static final int HARD_MAX = 8;
    /** 招募基础价：第 i 名 = 100 << i。 */
    private static final int HIRE_BASE_COST = 100;

    /**
     * The only action code handleAction acts on; any other value returns without sending a status.
     */
    public static final int ACTION_HIRE = 0;
    /** 状态同步（非操作反馈）。 */
    public static final int RESULT_SYNC = 0;
    /**
     * Outcome codes sent in the status packet: hired after a successful payment, max when the
     * hired count reached maxWaiters, no coin when payment fails, locked when maxWaiters is 0.
     */
    public static final int RESULT_HIRED = 1;
    public static final int RESULT_MAX = 3;
    public static final int RESULT_NO_COIN = 4;
    public static final int RESULT_LOCKED = 5;
    /** 不可用：不是你的店，或机器不在服务端。 */
    public static final int RESULT_UNAVAILABLE = 6;

    /**
     * Customer entities carry a tag with this prefix, and the rest of the tag is the order id
     * matched against an item's OrderId.
     */
    private static final String ORDER_TAG_PREFIX = "otc_order:";
    /**
     * Prefix of the entity tag that binds a waiter to one machine; teamTag appends the packed
     * machine position.
     */
    private static final String TEAM_TAG_PREFIX = "otcaddon_waiter:";

    /**
     * Static-only holder; never instantiated.
     */
    private WaiterManager() {}

    /** 最大数量 = min(8, 餐厅等级)。 */
    public static int maxWaiters(OrderMachineBlockEntity machine) {
        // Clamped to 0..8: restaurant level 3 gives 3, level 12 gives 8, and a negative level
        // gives 0, which handleAction reports as locked.
        return Math.max(0, Math.min(HARD_MAX, machine.getRestaurantLevel()));
    }

    /** 招募第 i 名（从 0 起）的费用 = 100 << i，指数加价。 */
    public static int hireCost(int hired) {
        // The shift is clamped to 0..8, so costs run 100, 200, 400, 800 and so on, capped at 100
        // << 8 = 25600; a negative count costs 100.
        return HIRE_BASE_COST << Math.max(0, Math.min(HARD_MAX, hired));
    }

    /**
     * spawn adds this tag to a new waiter, and findWaiters filters on it, so each machine's
     * waiters are told apart by position.
     */
    static String teamTag(BlockPos machinePos) {
        return TEAM_TAG_PREFIX + machinePos.asLong();
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        // Only server-side opens of an order machine menu are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getContainer() instanceof OrderMachineScreenHandler menu)) return;
        OrderMachineBlockEntity machine = menu.getMachineIfServer();
        if (machine == null || !(machine.getLevel() instanceof ServerLevel level)) return;
        // Sends the state at once, so the menu shows counts without waiting for the 20-tick resync
        // in onLevelTick.
        sendStatus(level, machine, player, event.getContainer().containerId, RESULT_SYNC);
    }

    /**
     * Processes one hire request against the order machine behind the player's open menu, then
     * reports the outcome with sendStatus.
     */
    public static void handleAction(ServerPlayer player, int action) {
        if (!(player.containerMenu instanceof OrderMachineScreenHandler menu)) return;
        OrderMachineBlockEntity machine = menu.getMachineIfServer();
        // With no server-side machine, the reply carries zero counts and the unavailable code.
        if (machine == null || !(machine.getLevel() instanceof ServerLevel level)) {
            sendStatusUnavailable(player);
            return;
        }
        BlockPos pos = machine.getBlockPos();
        WaiterTeams data = WaiterTeams.get(level);
        int max = maxWaiters(machine);
        // An invalid menu or an unknown action returns without any reply.
        if (!menu.stillValid(player) || action != ACTION_HIRE) return;
        // 只有开店者能招募/维护他的专属服务员（不串店）；若店主名为空（未定）则放行。
        String ownerName = machine.snapshotStats().owner();
        // Owner is compared by profile name; a null or blank owner lets any player hire.
        if (ownerName != null && !ownerName.isBlank()
                && !ownerName.equals(player.getGameProfile().getName())) {
            sendStatus(level, machine, player, menu.containerId, RESULT_UNAVAILABLE);
            return;
        }
        // 招募一次只增一名。
        int hired = data.levelAt(pos);
        int resultStatus;
        if (max <= 0) resultStatus = RESULT_LOCKED;
        else if (hired >= max) resultStatus = RESULT_MAX;
        else {
            // Example: hired 2, max 3 → cost 400; if payment succeeds the stored rank becomes 3
            // and the player's UUID is stored with it.
            int cost = hireCost(hired);
            if (!RestaurantMoney.consume(machine, player, cost)) {
                resultStatus = RESULT_NO_COIN;
            } else {
                data.setLevel(pos, hired + 1, player.getUUID());
                resultStatus = RESULT_HIRED;
            }
        }
        // Every outcome reaches the client with the counts as they stand after the attempt.
        sendStatus(level, machine, player, menu.containerId, resultStatus);
    }

    private static void sendStatus(ServerLevel level, OrderMachineBlockEntity machine, ServerPlayer player,
                                   int containerId, int status) {
        int max = maxWaiters(machine);
        // The stored rank is clamped to max, so stored 5 with max 3 shows 3/3 and a next cost of
        // 800.
        int hired = Math.min(WaiterTeams.get(level).levelAt(machine.getBlockPos()), max);
        AddonNetwork.sendWaiterStatus(player, containerId, hired, max, hireCost(hired), status);
    }

    private static void sendStatusUnavailable(ServerPlayer player) {
        // No machine is known here, so hired, max and cost are all sent as 0.
        AddonNetwork.sendWaiterStatus(player, player.containerMenu.containerId, 0, 0, 0, RESULT_UNAVAILABLE);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        tick(level);
        // 打开招募界面的玩家每秒同步一次状态。
        if (level.getGameTime() % 20L != 0L) return;
        for (ServerPlayer player : level.players()) {
            if (!(player.containerMenu instanceof OrderMachineScreenHandler menu)) continue;
            OrderMachineBlockEntity machine = menu.getMachineIfServer();
            if (machine == null) continue;
            sendStatus(level, machine, player, menu.containerId, RESULT_SYNC);
        }
    }

    /**
     * Reconciles each machine's waiter entities with its stored rank and then ticks them.
     */
    private static void tick(ServerLevel level) {
        WaiterTeams data = WaiterTeams.get(level);
        // Skips the per-machine pass when no team is recorded.
        if (data.isEmpty()) return;
        for (WaiterTeams.Team team : data.snapshot()) {
            BlockPos machinePos = team.blockPos();
            // 每台机器有独立名册。
            if (!level.isLoaded(machinePos)) continue;
            // The machine block is gone: its waiters drop what they carry and vanish, and the team
            // record is removed.
            if (!(level.getBlockEntity(machinePos) instanceof OrderMachineBlockEntity machine)) {
                despawnAll(level, machinePos);
                data.remove(machinePos);
                continue;
            }
            int max = maxWaiters(machine);
            // The rank is clamped by the current level and drives job abilities; want is only 0 or
            // 1, so each machine keeps at most one waiter whatever its rank.
            int rank = Math.min(data.levelAt(machinePos), max);
            int want = data.levelAt(machinePos) > 0 ? 1 : 0;
            List<AllayWaiter> waiters = findWaiters(level, machinePos);
            UUID active = data.activeAt(machinePos);
            // The recorded active waiter sorts first, so trimming from the end keeps it; with two
            // tagged waiters found, the unrecorded one is dropped.
            waiters.sort(Comparator.comparingInt(w -> w.getUUID().equals(active) ? 0 : 1));
            while (waiters.size() < want) {
                AllayWaiter spawned = spawn(level, machinePos);
                // A failed creation stops spawning for this tick; the next tick tries again.
                if (spawned == null) break;
                waiters.add(spawned);
            }
            while (waiters.size() > want) {
                // An extra waiter's carried item is dropped, not deleted with it.
                AllayWaiter extra = waiters.remove(waiters.size() - 1);
                extra.dropCarriedItem();
                extra.discard();
            }
            // Records the survivor so the same entity is kept on later ticks.
            if (!waiters.isEmpty()) data.setActive(machinePos, waiters.getFirst().getUUID());

            Player owner = resolveOwner(level, data, machine, machinePos);
            for (AllayWaiter waiter : waiters) {
                waiter.setServiceLevel(rank);
                // A rank of 0 passes no owner, which makes tickWaiter stop the waiter.
                tickWaiter(level, waiter, rank > 0 ? owner : null, machinePos);
            }
        }
    }

    private static List<AllayWaiter> findWaiters(ServerLevel level, BlockPos machinePos) {
        String tag = teamTag(machinePos);
        // A 40 by 20 block box, larger than the 24 by 12 job search box, so a waiter that wandered
        // is still counted.
        AABB box = new AABB(machinePos).inflate(40.0, 20.0, 40.0);
        return new ArrayList<>(level.getEntitiesOfClass(
                AllayWaiter.class, box, waiter -> waiter.belongsTo(tag)));
    }

    private static AllayWaiter spawn(ServerLevel level, BlockPos machinePos) {
        // Creates a waiter bound to the machine and places it 1.25 blocks above the machine's
        // center; returns null if creation fails.
        AllayWaiter waiter = AddonEntities.ALLAY_WAITER.get().create(level);
        if (waiter == null) return null;
        waiter.setHome(machinePos);
        waiter.addTag(teamTag(machinePos));
        waiter.moveTo(machinePos.getX() + 0.5D, machinePos.getY() + 1.25D, machinePos.getZ() + 0.5D, 0.0F, 0.0F);
        level.addFreshEntity(waiter);
        return waiter;
    }

    /**
     * Removes every tagged waiter near the machine, dropping carried items first so they are not
     * lost.
     */
    private static void despawnAll(ServerLevel level, BlockPos machinePos) {
        for (AllayWaiter waiter : findWaiters(level, machinePos)) {
            waiter.dropCarriedItem();
            waiter.discard();
        }
    }

    /**
     * Prefers the stored owner UUID if that player is online, else looks up the machine's owner
     * name; any failure reading the stats counts as no owner, and an offline owner gives null.
     */
    private static Player resolveOwner(ServerLevel level, WaiterTeams data,
                                       OrderMachineBlockEntity machine, BlockPos machinePos) {
        MinecraftServer server = level.getServer();
        if (server == null) return null;
        UUID ownerId = data.ownerAt(machinePos);
        if (ownerId != null) {
            ServerPlayer online = server.getPlayerList().getPlayer(ownerId);
            if (online != null) return online;
        }
        String ownerName;
        try {
            ownerName = machine.snapshotStats().owner();
        } catch (Throwable error) {
            ownerName = null;
        }
        return ownerName == null || ownerName.isBlank() ? null : server.getPlayerList().getPlayerByName(ownerName);
    }

    /**
     * The cooldown counts down every tick, even while the waiter is stopped.
     */
    private static void tickWaiter(ServerLevel level, AllayWaiter waiter, Player owner, BlockPos machinePos) {
        if (waiter.jobCooldownTicks > 0) waiter.jobCooldownTicks--;
        // Without an online owner in this same level, the waiter stops moving and does no job.
        if (owner == null || owner.level() != level) {
            waiter.setMoveTarget(null);
            return;
        }
        // 等级不足以执行当前作业时放弃该作业。
        if ((waiter.serviceLevel() < 2 && (waiter.job == 2 || waiter.job == 3))
                || (waiter.serviceLevel() < 3 && waiter.job >= 5)) {
            // Drops the job with a 10-tick cooldown; the waiter gets a new job later in assignJob.
            waiter.clearJob(10);
        }
        // 作业：1 取餐，2 收脏盘，3 放入洗碗机，4 送餐，5 刷洗水槽，6 归还净盘，7 取净盘。
        switch (waiter.job) {
            case 1 -> tickPickup(level, waiter);
            case 2 -> tickCollect(level, waiter);
            case 3 -> tickWash(level, waiter);
            case 4 -> tickDeliver(level, waiter, owner);
            case 5 -> tickScrub(level, waiter);
            case 6 -> tickReturn(level, waiter);
            case 7 -> tickTakeClean(level, waiter);
            default -> {
                // No job yet: a decision runs only once the cooldown has expired and on this
                // waiter's staggered tick.
                if (waiter.jobCooldownTicks <= 0
                        && level.getGameTime() % DECISION_INTERVAL == Math.floorMod(waiter.getId(), DECISION_INTERVAL)) {
                    assignJob(level, waiter, machinePos);
                }
            }
        }
    }

    /**
     * Tries jobs in a fixed priority: put away a carried clean plate, bring carried dirty plates
     * to a dishwasher, drop any other held item, pick up ready food, collect a dirty plate, then
     * scrub a sink or fetch clean plates.
     */
    private static void assignJob(ServerLevel level, AllayWaiter waiter, BlockPos machinePos) {
        // The cooldown is set before choosing, so a waiter that finds nothing waits responseTicks
        // before trying again.
        waiter.jobCooldownTicks = waiter.responseTicks();
        List<BlockEntity> nearby = blockEntities(level, machinePos);
        // A carried clean plate ends the decision; below rank 3 or with no shelf the waiter just
        // keeps holding it.
        if (OtcItems.isCleanPlate(waiter.carriedItem())) {
            if (waiter.serviceLevel() >= 3) {
                BlockPos shelf = PlateWashing.findShelf(level, machinePos, waiter.blockPosition());
                if (shelf != null) waiter.startJob(6, shelf, null);
            }
            return;
        }
        // Below rank 2 the dirty plates stay carried and the waiter does nothing this decision.
        if (waiter.plates() > 0) {
            if (waiter.serviceLevel() < 2) return;
            BlockPos washer = findDishwasher(nearby, waiter.blockPosition());
            if (washer != null) waiter.startJob(3, washer, null);
            return;
        }
        if (!waiter.carriedItem().isEmpty()) {
            // 手里的物品无法处理：丢下而不删除。
            waiter.dropCarriedItem();
            waiter.clearJob(100);
            return;
        }
        // Teammates are passed to the search helpers so that targets already claimed by another
        // waiter are skipped.
        List<AllayWaiter> teammates = findWaiters(level, machinePos);
        ReadyItem ready = findReadyItem(level, machinePos, nearby, teammates);
        if (ready != null) {
            waiter.startJob(1, ready.pos(), ready.customer());
            return;
        }
        // Whether a dishwasher exists is checked around the machine, but the dirty plate chosen is
        // the one nearest the waiter.
        if (waiter.serviceLevel() >= 2 && findDishwasher(nearby, machinePos) != null) {
            BlockPos dirty = findDirtyPlate(nearby, waiter.blockPosition(), teammates);
            if (dirty != null) {
                waiter.startJob(2, dirty, null);
                return;
            }
        }
        if (waiter.serviceLevel() >= 3 && PlateWashing.findShelf(level, machinePos, waiter.blockPosition()) != null) {
            // Picks the nearest sink or washer that has dirty plates or clean output; a dirty sink
            // gets job 5 (scrub), otherwise job 7 (take clean plates).
            BlockEntity task = nearby.stream()
                    .filter(be -> PlateWashing.hasDirtySink(be) || PlateWashing.hasCleanOutput(be))
                    .min(Comparator.comparingDouble(be -> be.getBlockPos().distSqr(waiter.blockPosition())))
                    .orElse(null);
            if (task != null) {
                waiter.startJob(PlateWashing.hasDirtySink(task) ? 5 : 7, task.getBlockPos(), null);
                return;
            }
        }
        // Nothing to do: stop in place and wait out the cooldown.
        waiter.setMoveTarget(null);
        waiter.jobCooldownTicks = waiter.responseTicks();
    }

    private static LivingEntity customer(ServerLevel level, AllayWaiter waiter) {
        // Resolves the stored customer UUID to a living entity that is still alive, else null.
        return waiter.customerId != null && level.getEntity(waiter.customerId) instanceof LivingEntity npc && npc.isAlive()
                ? npc : null;
    }

    /**
     * The item needs custom data with a non-blank OrderId equal to the customer's order tag, must
     * not be expired, and must have no delivery_pos key; a null customer never matches.
     */
    private static boolean matchesOrder(ServerLevel level, ItemStack stack, LivingEntity npc) {
        CompoundTag nbt = customTag(stack);
        return npc != null && nbt != null && !nbt.contains("delivery_pos") && !isExpired(level, nbt)
                && !nbt.getString("OrderId").isBlank() && nbt.getString("OrderId").equals(orderIdOf(npc));
    }

    private static boolean approach(AllayWaiter waiter, Vec3 target) {
        waiter.setMoveTarget(target);
        // Sets the movement target on every call and reports true only once the waiter is within
        // 0.45 blocks of it.
        return waiter.position().distanceToSqr(target) <= ARRIVE_DISTANCE * ARRIVE_DISTANCE;
    }

    private static Vec3 pickupPosition(BlockPos pos) {
        // Hover point 0.35 blocks above the center of the block's base, used for picking up and
        // putting down.
        return Vec3.atBottomCenterOf(pos).add(0.0D, 0.35D, 0.0D);
    }

    /**
     * Checks the pickup every tick until arrival, so a served, changed or blocked order cancels
     * the trip.
     */
    private static void tickPickup(ServerLevel level, AllayWaiter waiter) {
        if (!level.isLoaded(waiter.jobPos)) {
            waiter.clearJob(10);
            return;
        }
        ItemStack ready = readyStack(level.getBlockEntity(waiter.jobPos));
        if (ready.isEmpty() || !matchesOrder(level, ready, customer(level, waiter))
                || dirtyAtCustomer(level, customer(level, waiter))) {
            waiter.clearJob(10);
            return;
        }
        if (!approach(waiter, pickupPosition(waiter.jobPos))) return;
        // Takes the item and removes its block; an empty result means someone else got there
        // first.
        ItemStack stack = takeReadyItem(level, waiter.jobPos);
        if (stack.isEmpty()) {
            waiter.clearJob(10);
            return;
        }
        waiter.setCarriedItem(stack);
        // jobPos stays the pickup spot, so a blocked delivery can drop the food back there.
        waiter.startJob(4, waiter.jobPos, waiter.customerId);
        level.playSound(null, waiter.blockPosition(), SoundEvents.ALLAY_ITEM_TAKEN, SoundSource.NEUTRAL, 0.80F, 1.10F);
    }

    private static void tickDeliver(ServerLevel level, AllayWaiter waiter, Player owner) {
        LivingEntity npc = customer(level, waiter);
        ItemStack carried = waiter.carriedItem();
        // 手里的物品不再匹配顾客订单时丢下。
        if (carried.isEmpty() || !matchesOrder(level, carried, npc)) {
            waiter.dropCarriedItem();
            waiter.clearJob(100);
            return;
        }
        // Aims 0.65 blocks along the customer's look direction, at half their height capped at
        // 0.8: a 1.8-tall customer gives 0.8, a 1.2-tall one gives 0.6.
        Vec3 target = npc.position().add(npc.getLookAngle().x * 0.65D,
                Math.min(0.8D, npc.getBbHeight() * 0.5D), npc.getLookAngle().z * 0.65D);
        if (!approach(waiter, target)) return;
        // 顾客座位上还有脏盘：把餐放在取餐处的地上并退避。
        if (dirtyAtCustomer(level, npc)) {
            // The food is dropped at the original pickup position, not at the customer.
            Block.popResource(level, waiter.jobPos, carried.copy());
            waiter.setCarriedItem(ItemStack.EMPTY);
            waiter.clearJob(100);
            return;
        }
        // Submission works on a copy; what is left of it goes back into the waiter's hand, and
        // both branches drop it, differing only in sound and cooldown (10 against 100).
        ItemStack stack = carried.copy();
        InteractionResult result;
        try {
            // 堂食提交交由 Order To Cook 处理。
            result = TakeoutBagItem.trySubmitDineInFromEntityUse(level, owner, stack, npc, null);
        } catch (RuntimeException | LinkageError error) {
            OtcAddon.LOGGER.warn("悦灵服务员送餐失败（Order To Cook 版本可能不匹配）", error);
            // A failure in the Order To Cook call counts as an unconsumed delivery, not as a
            // crash.
            result = InteractionResult.FAIL;
        }
        waiter.setCarriedItem(stack);
        if (result.consumesAction()) {
            level.playSound(null, npc.blockPosition(), SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.NEUTRAL,
                    0.90F, 1.0F);
            waiter.dropCarriedItem();
            waiter.clearJob(10);
        } else {
            // 未被消费：丢下物品并退避。
            waiter.dropCarriedItem();
            waiter.clearJob(100);
        }
    }

    /**
     * Collects a dirty plate only while it is still dirty and no eating sequence is running on it.
     */
    private static void tickCollect(ServerLevel level, AllayWaiter waiter) {
        if (!level.isLoaded(waiter.jobPos)) {
            waiter.clearJob(10);
            return;
        }
        if (!(level.getBlockEntity(waiter.jobPos) instanceof FoodPlateBlockEntity plate) || plate.isEatingSequenceActive()
                || !OtcItems.isDirtyPlate(plate.getPlateStack())) {
            waiter.clearJob(10);
            return;
        }
        if (!approach(waiter, pickupPosition(waiter.jobPos))) return;
        ItemStack dirty = plate.getPlateStack().copy();
        // The plate entity is emptied before its block is removed, and the copy becomes the
        // waiter's carried item.
        plate.setPlateStack(ItemStack.EMPTY);
        level.removeBlock(waiter.jobPos, false);
        waiter.setCarriedItem(dirty);
        level.playSound(null, waiter.jobPos, SoundEvents.ALLAY_ITEM_TAKEN, SoundSource.NEUTRAL, 0.80F, 1.10F);
        // Short cooldown so the waiter soon takes on the dishwasher job.
        waiter.clearJob(5);
    }

    private static void tickWash(ServerLevel level, AllayWaiter waiter) {
        if (waiter.plates() <= 0 || !level.isLoaded(waiter.jobPos)) {
            waiter.clearJob(10);
            return;
        }
        BlockEntity washer = level.getBlockEntity(waiter.jobPos);
        if (!PlateWashing.canAccept(washer)) {
            // A washer that cannot take plates gets a longer 40-tick cooldown before the next try.
            waiter.clearJob(40);
            return;
        }
        // Hovers 1.05 blocks above the washer's base center.
        Vec3 target = Vec3.atBottomCenterOf(waiter.jobPos).add(0.0D, 1.05D, 0.0D);
        if (!approach(waiter, target)) return;
        // The plate count before insertion tells whether any plate went in, which decides the
        // sound.
        int before = waiter.plates();
        try {
            PlateWashing.insert(level, washer, waiter);
        } catch (RuntimeException | LinkageError error) {
            // 放入失败时保留脏盘并退避。
            OtcAddon.LOGGER.warn("悦灵服务员放盘失败，保留尚未放入的脏餐盘", error);
            waiter.clearJob(100);
            return;
        }
        if (waiter.plates() < before) level.playSound(null, waiter.jobPos, SoundEvents.ALLAY_THROW, SoundSource.NEUTRAL, 0.80F, 1.0F);
        waiter.clearJob(10);
    }

    /**
     * True when the customer's plate display spot holds a food plate whose stack is dirty; a null
     * customer or position gives false.
     */
    private static boolean dirtyAtCustomer(ServerLevel level, LivingEntity npc) {
        if (npc == null) return false;
        BlockPos pos = OrderNpcManager.getCustomerPlateDisplayPos(npc);
        return pos != null && level.getBlockEntity(pos) instanceof FoodPlateBlockEntity plate
                && OtcItems.isDirtyPlate(plate.getPlateStack());
    }

    /**
     * Scrubbing needs empty hands and a sink that still has dirty plates.
     */
    private static void tickScrub(ServerLevel level, AllayWaiter waiter) {
        if (!level.isLoaded(waiter.jobPos) || !PlateWashing.hasDirtySink(level.getBlockEntity(waiter.jobPos))
                || !waiter.carriedItem().isEmpty()) {
            waiter.clearJob(10);
            return;
        }
        if (!approach(waiter, Vec3.atBottomCenterOf(waiter.jobPos).add(0.0D, 1.05D, 0.0D))) return;
        // workTicks rises each tick after arrival; counting from 0, effects fire at 20, 40, 60 and
        // 80, and the job finishes at 80.
        if (++waiter.workTicks % 20 == 0) {
            level.sendParticles(ParticleTypes.BUBBLE_POP, waiter.jobPos.getX() + 0.5D,
                    waiter.jobPos.getY() + 1.0D, waiter.jobPos.getZ() + 0.5D, 8, 0.2D, 0.05D, 0.2D, 0.01D);
            level.playSound(null, waiter.jobPos, SoundEvents.FISHING_BOBBER_SPLASH, SoundSource.BLOCKS, 0.22F, 1.0F);
        }
        if (waiter.workTicks < 80) return;
        PlateWashing.finishSink(level, waiter);
        waiter.clearJob(10);
    }

    /**
     * Returns clean plates to the shelf only while the block there can still store them.
     */
    private static void tickReturn(ServerLevel level, AllayWaiter waiter) {
        if (!level.isLoaded(waiter.jobPos)
                || !PlateWashing.canStoreClean(level.getBlockState(waiter.jobPos))) {
            waiter.clearJob(10);
            return;
        }
        if (!approach(waiter, pickupPosition(waiter.jobPos))) return;
        PlateWashing.returnClean(level, waiter);
        waiter.clearJob(10);
    }

    /**
     * Takes clean plates only while the block there still has clean output.
     */
    private static void tickTakeClean(ServerLevel level, AllayWaiter waiter) {
        if (!level.isLoaded(waiter.jobPos)
                || !PlateWashing.hasCleanOutput(level.getBlockEntity(waiter.jobPos))) {
            waiter.clearJob(10);
            return;
        }
        if (!approach(waiter, pickupPosition(waiter.jobPos))) return;
        PlateWashing.takeClean(level, waiter);
        waiter.clearJob(10);
    }

    /**
     * A chosen pickup: where the ready item sits and which customer it is for.
     */
    private record ReadyItem(BlockPos pos, UUID customer) {}

    /**
     * A target is claimed if a teammate's pickup or collect job points at the same block, or if a
     * teammate already serves the same customer; a null customer checks position only.
     */
    private static boolean reserved(List<AllayWaiter> teammates, BlockPos pos, UUID customer) {
        for (AllayWaiter other : teammates) {
            // 队友的取餐/收盘目标坐标或预约顾客已被占用即视为预占。
            if ((other.job == 1 || other.job == 2)
                    && pos.equals(other.jobPos)) return true;
            if (customer != null && customer.equals(other.customerId)) return true;
        }
        return false;
    }

    /**
     * Returns the ready item closest to the machine whose order id belongs to a customer in range,
     * skipping customers with a dirty plate and claimed targets.
     */
    private static ReadyItem findReadyItem(ServerLevel level, BlockPos machinePos,
                                           List<BlockEntity> nearby, List<AllayWaiter> teammates) {
        Map<String, LivingEntity> waiting = waitingCustomers(level, machinePos);
        // With no waiting customer, the block entity scan is skipped.
        if (waiting.isEmpty()) return null;
        ReadyItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockEntity be : nearby) {
            ItemStack stack = readyStack(be);
            if (stack.isEmpty()) continue;
            CompoundTag nbt = customTag(stack);
            if (nbt == null) continue;
            String orderId = nbt.getString("OrderId");
            // Same filters as matchesOrder, applied before looking up the customer.
            if (orderId.isBlank() || nbt.contains("delivery_pos") || isExpired(level, nbt)) continue;
            LivingEntity npc = waiting.get(orderId);
            if (npc == null || dirtyAtCustomer(level, npc) || reserved(teammates, be.getBlockPos(), npc.getUUID())) continue;
            double distance = be.getBlockPos().distSqr(machinePos);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new ReadyItem(be.getBlockPos(), npc.getUUID());
            }
        }
        return best;
    }

    /**
     * Maps order id to customer in the search box; with duplicate ids putIfAbsent keeps the first
     * entity returned.
     */
    private static Map<String, LivingEntity> waitingCustomers(ServerLevel level, BlockPos machinePos) {
        Map<String, LivingEntity> waiting = new HashMap<>();
        AABB box = new AABB(machinePos).inflate(SEARCH_RADIUS, SEARCH_HEIGHT, SEARCH_RADIUS);
        for (LivingEntity npc : level.getEntitiesOfClass(LivingEntity.class, box, entity -> orderIdOf(entity) != null)) {
            String orderId = orderIdOf(npc);
            if (orderId != null) waiting.putIfAbsent(orderId, npc);
        }
        return waiting;
    }

    /**
     * Nearest block entity that can accept plates; the position is copied with immutable before
     * being stored as a job target.
     */
    private static BlockPos findDishwasher(List<BlockEntity> nearby, BlockPos center) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockEntity be : nearby) {
            if (!PlateWashing.canAccept(be)) continue;
            double distance = be.getBlockPos().distSqr(center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = be.getBlockPos().immutable();
            }
        }
        return best;
    }

    /**
     * Nearest dirty plate to center that is not mid-eating and not claimed by a teammate.
     */
    private static BlockPos findDirtyPlate(List<BlockEntity> nearby, BlockPos center, List<AllayWaiter> teammates) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockEntity be : nearby) {
            if (!(be instanceof FoodPlateBlockEntity plate) || plate.isEatingSequenceActive()
                    || !OtcItems.isDirtyPlate(plate.getPlateStack()) || reserved(teammates, be.getBlockPos(), null)) continue;
            double distance = be.getBlockPos().distSqr(center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = be.getBlockPos().immutable();
            }
        }
        return best;
    }

    /**
     * Ready food is a takeout bag's stack, or a plate stack that is not dirty and not being eaten;
     * anything else gives EMPTY.
     */
    private static ItemStack readyStack(BlockEntity be) {
        if (be instanceof TakeoutBagBlockEntity bag) return bag.getBagStack();
        if (be instanceof FoodPlateBlockEntity plate) {
            if (plate.isEatingSequenceActive()) return ItemStack.EMPTY;
            ItemStack stack = plate.getPlateStack();
            return OtcItems.isDirtyPlate(stack) ? ItemStack.EMPTY : stack;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Empties the bag or plate into a copy, and removes the block only when something was taken.
     */
    private static ItemStack takeReadyItem(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        ItemStack stack = ItemStack.EMPTY;
        if (be instanceof TakeoutBagBlockEntity bag && !bag.getBagStack().isEmpty()) {
            stack = bag.getBagStack().copy();
            bag.setBagStack(ItemStack.EMPTY);
        } else if (be instanceof FoodPlateBlockEntity plate) {
            ItemStack inPlate = plate.getPlateStack();
            if (!inPlate.isEmpty() && !plate.isEatingSequenceActive() && !OtcItems.isDirtyPlate(inPlate)) {
                stack = inPlate.copy();
                plate.setPlateStack(ItemStack.EMPTY);
            }
        }
        if (!stack.isEmpty()) level.removeBlock(pos, false);
        return stack;
    }

    /**
     * Block entities within 24 blocks across and 12 up or down of center, from chunks already
     * loaded (getChunkNow gives null otherwise).
     */
    private static List<BlockEntity> blockEntities(ServerLevel level, BlockPos center) {
        List<BlockEntity> found = new ArrayList<>();
        // The shift floors to chunk coordinates even for negatives: center x 10 gives -14 >> 4 =
        // -1 and 34 >> 4 = 2, so chunks -1 to 2.
        int minChunkX = (center.getX() - SEARCH_RADIUS) >> 4;
        int maxChunkX = (center.getX() + SEARCH_RADIUS) >> 4;
        int minChunkZ = (center.getZ() - SEARCH_RADIUS) >> 4;
        int maxChunkZ = (center.getZ() + SEARCH_RADIUS) >> 4;
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    BlockPos pos = be.getBlockPos();
                    if (Math.abs(pos.getX() - center.getX()) > SEARCH_RADIUS
                            || Math.abs(pos.getZ() - center.getZ()) > SEARCH_RADIUS
                            || Math.abs(pos.getY() - center.getY()) > SEARCH_HEIGHT) continue;
                    found.add(be);
                }
            }
        }
        return found;
    }

    /**
     * Returns a copy of the item's custom data, or null when it has none.
     */
    private static CompoundTag customTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? null : data.copyTag();
    }

    /**
     * ExpiryTick, in game ticks, is checked first, then ExpiryTime in wall-clock milliseconds; an
     * order with neither key counts as expired and is never picked up or delivered.
     */
    private static boolean isExpired(ServerLevel level, CompoundTag nbt) {
        if (nbt.contains("ExpiryTick")) return level.getGameTime() >= nbt.getLong("ExpiryTick");
        if (nbt.contains("ExpiryTime")) return System.currentTimeMillis() >= nbt.getLong("ExpiryTime");
        return true;
    }

    /**
     * Looks for the order tag on the entity, then on its vehicle, then on its passengers, so a
     * customer seated on a carrier entity still matches.
     */
    private static String orderIdOf(Entity entity) {
        String own = orderTagOf(entity);
        if (own != null) return own;
        Entity vehicle = entity.getVehicle();
        if (vehicle != null) {
            String byVehicle = orderTagOf(vehicle);
            if (byVehicle != null) return byVehicle;
        }
        for (Entity passenger : entity.getPassengers()) {
            String byPassenger = orderTagOf(passenger);
            if (byPassenger != null) return byPassenger;
        }
        return null;
    }

    /**
     * Returns the part after the prefix of the first matching tag: "otc_order:" followed by an id
     * gives that id.
     */
    private static String orderTagOf(Entity entity) {
        for (String tag : entity.getTags()) {
            if (tag.startsWith(ORDER_TAG_PREFIX)) return tag.substring(ORDER_TAG_PREFIX.length());
        }
        return null;
    }
}
