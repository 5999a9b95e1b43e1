/*
 * Tests the addon's money jar and how restaurant money is split between jars and the player.
 * restaurant() puts an order machine at M with a jar at J right beside it. The tests deposit,
 * withdraw, reward and consume coins and read jar contents through slots(). Rewards the jar cannot
 * hold, or that name no known machine, go to the player, while payments take from the jar before
 * the player. The last test checks that the mixin config lists four mixins and calls three of
 * their handlers by reflection.
 */
package com.beldano.otcaddon.money;

import static com.beldano.otcaddon.TestGame.stack;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;
import cn.breezeth.ordertocook.config.ConfigManager;
import cn.breezeth.ordertocook.config.ModConfig;
import cn.breezeth.ordertocook.util.CoinUtils;
import com.beldano.otcaddon.TestGame;
import com.beldano.otcaddon.mixin.MaidBonusMixin;
import com.beldano.otcaddon.mixin.TakeoutRewardMixin;
import com.beldano.otcaddon.registry.AddonBlocks;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class MoneyTest {
    /**
     * J is the block directly east of the machine at M.
     */
    static final BlockPos M = new BlockPos(0, 64, 0), J = M.offset(1, 0, 0);

    static MoneyJarBlockEntity jar(TestGame g, BlockPos p) { return (MoneyJarBlockEntity) g.level.getBlockEntity(p); }

    static MoneyJarBlockEntity jar(TestGame g) { return jar(g, J); }

    static String slots(MoneyJarBlockEntity j) {
        StringBuilder s = new StringBuilder();
        // Each slot becomes value*100 + count, so one 20-coin reads 2001; the trailing empty
        // slots, written as 0, are trimmed off.
        for (int i = 0; i < 9; i++) s.append(OtcCoins.value(j.getItem(i)) * 100 + j.getItem(i).getCount()).append(' ');
        return s.toString().trim().replaceAll("( 0)+$", "");
    }

    static int inv(TestGame g) { return CoinUtils.countCoins(g.player); }

    static TestGame restaurant(String name) {
        TestGame g = new TestGame(name);
        g.place(M, "ordertocook:order_machine");
        g.place(J, "otcaddon:money_jar");
        return g;
    }

    /**
     * Reward data that names the machine at M in the overworld by its packed position.
     */
    static CompoundTag bag() {
        CompoundTag t = new CompoundTag();
        t.putLong("order_machine.pos_long", M.asLong());
        t.putString("order_machine.dimension", "minecraft:overworld");
        return t;
    }

    static String box(BlockState s) {
        // Bounds on x and z of the first box in the jar's shape at J, so two facings can be
        // compared.
        AABB a = s.getShape(null, J).toAabbs().get(0);
        return a.minX + " " + a.minZ + " " + a.maxX + " " + a.maxZ;
    }

    @Test
    void jarBlockPlacesOpensCoinMenuDropsAndSaves() {
        TestGame g = new TestGame("Jar");
        // Yaw 180 places the jar facing south; rotating clockwise gives west and mirroring
        // left-right gives north.
        g.player.setYRot(180);
        BlockState s = AddonBlocks.MONEY_JAR.get().getStateForPlacement(new BlockPlaceContext(g.player, InteractionHand.MAIN_HAND, ItemStack.EMPTY, null));
        assertEquals(SOUTH, s.getValue(MoneyJarBlock.FACING));
        assertEquals(WEST, s.rotate(Rotation.CLOCKWISE_90).getValue(MoneyJarBlock.FACING));
        assertEquals(NORTH, s.mirror(Mirror.LEFT_RIGHT).getValue(MoneyJarBlock.FACING));
        // The rotated shape has different bounds, so the outline follows the facing.
        assertNotEquals(box(s), box(s.rotate(Rotation.CLOCKWISE_90)));

        g.level.setBlockAndUpdate(J, s);
        MoneyJarBlockEntity jar = jar(g);
        s.useWithoutItem(g.level, g.player, new BlockHitResult(Vec3.atCenterOf(J), UP, J, false));
        MoneyJarMenu menu = assertInstanceOf(MoneyJarMenu.class, g.player.containerMenu);
        // All nine menu slots are backed by the jar itself and accept coins but not stone.
        for (int i = 0; i < 9; i++) {
            assertSame(jar, menu.getSlot(i).container);
            assertFalse(menu.getSlot(i).mayPlace(stack("minecraft:stone", 1)));
            assertTrue(menu.getSlot(i).mayPlace(stack("ordertocook:chef_coin_5", 1)));
        }
        g.player.closeContainer();

        jar.deposit(126);
        // A new entity loaded from the saved tag must hold the same coins, slot by slot.
        MoneyJarBlockEntity copy = new MoneyJarBlockEntity(J, s);
        copy.loadWithComponents(jar.saveWithoutMetadata(g.player.registryAccess()), g.player.registryAccess());
        assertEquals(slots(jar), slots(copy));

        AABB around = new AABB(J).inflate(1, 1, 1);
        // Changing only the facing keeps the same block entity and drops nothing; removing the
        // block then drops coins worth the 126 deposited.
        g.level.setBlockAndUpdate(J, s.rotate(Rotation.CLOCKWISE_90));
        assertTrue(g.level.getEntitiesOfClass(ItemEntity.class, around).isEmpty());
        assertSame(jar, jar(g));
        g.level.removeBlock(J, false);
        assertEquals(126, g.level.getEntitiesOfClass(ItemEntity.class, around).stream()
                .mapToInt(e -> OtcCoins.value(e.getItem()) * e.getItem().getCount()).sum());
    }

    @Test
    void tillDepositsGreedilyReturnsOverflowAndWithdrawsInSlotOrder() {
        TestGame g = restaurant("Till");
        MoneyJarBlockEntity jar = jar(g);
        assertEquals(0, jar.deposit(126));
        // 126 is laid out greedily as one coin each of 100, 20, 5 and 1, with nothing returned.
        assertEquals("10001 2001 501 101", slots(jar));
        // Withdrawing takes whole coins in slot order: the 100 coin in slot 0 covers 30, so 100
        // comes out and 26 stays.
        assertEquals(100, jar.withdraw(30));
        assertEquals(26, jar.balance());
        // With 8*64 + 60 one-coins, only the last slot has room, for 4 more, so 122 of the 126
        // come back as overflow.
        for (int i = 0; i < 9; i++) jar.setItem(i, stack("ordertocook:chef_coin_1", i == 8 ? 60 : 64));
        assertEquals(122, jar.deposit(126));
    }

    @Test
    void restaurantMoneyFillsNearbyJarsThenPlayerAndPaysFromJarsFirst() {
        TestGame g = restaurant("Owner");
        BlockPos far = M.offset(2, 0, 0);
        g.place(far, "otcaddon:money_jar");
        MoneyJarBlockEntity jar = jar(g);
        // Slots 0 to 7 are full (512), leaving only slot 8 free.
        for (int i = 0; i < 8; i++) jar.setItem(i, stack("ordertocook:chef_coin_1", 64));
        int id = ((OrderMachineBlockEntity) g.level.getBlockEntity(M)).getMachineId();
        // 100 puts a 100-coin in slot 8. Of 126, a second 100 joins that stack and the 26 in
        // smaller coins has no slot, so it goes to the player. Ids 0 and 99999 match no machine,
        // so both 5s go to the player too. Jar 712, player 26+10 = 36, far jar 0.
        RestaurantMoney.rewardById(g.level, g.player, 100, id);
        RestaurantMoney.reward(g.level, g.player, 126, bag());
        RestaurantMoney.rewardById(g.level, g.player, 5, 0);
        RestaurantMoney.rewardById(g.level, g.player, 5, 99999);
        assertEquals(512 + 200, jar.balance());
        assertEquals(0, jar(g, far).balance());
        assertEquals(36, inv(g));
        ModConfig c = ConfigManager.get();
        // With customCurrencyItem set, or sdmShopCurrencyCompat on, each 100 skips the jar, which
        // stays at 712, and the player's count rises by 100, reaching 236; finally resets both
        // settings for later tests.
        try {
            c.customCurrencyItem = "minecraft:emerald";
            RestaurantMoney.reward(g.level, g.player, 100, bag());
            c.customCurrencyItem = "";
            c.sdmShopCurrencyCompat = true;
            RestaurantMoney.reward(g.level, g.player, 100, bag());
        } finally {
            c.customCurrencyItem = "";
            c.sdmShopCurrencyCompat = false;
        }
        assertEquals(712, jar.balance());
        assertEquals(236, inv(g));

        // The jar is replaced by a fresh one holding 126 before payments are tested.
        g.level.removeBlock(J, false);
        OrderMachineBlockEntity machine = (OrderMachineBlockEntity) g.level.getBlockEntity(M);
        jar = g.place(J, "otcaddon:money_jar");
        jar.deposit(126);
        // Paying 30 comes from the jar alone (126 to 96), leaving the player's coins alone.
        assertTrue(RestaurantMoney.consume(machine, g.player, 30));
        assertEquals(96, jar.balance());
        assertEquals(236, inv(g));
        // Paying 120 empties the jar's 96 and takes the other 24 from the player, 236 to 212.
        assertTrue(RestaurantMoney.consume(machine, g.player, 120));
        assertEquals(0, jar.balance());
        assertEquals(212, inv(g));
        jar.deposit(10);
        // 223 is more than the jar's 10 plus the player's 212, so the payment fails and neither
        // loses anything.
        assertFalse(RestaurantMoney.consume(machine, g.player, 223));
        assertEquals(10, jar.balance());
        assertEquals(212, inv(g));
    }

    @Test
    void mixinsAreListedAndRouteIntoRestaurantMoney() throws Exception {
        // The sorted list in the mixin config must be exactly these four names, and each class
        // must load from the declared package.
        var json = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/otcaddon.mixins.json"))).getAsJsonObject();
        assertEquals("com.beldano.otcaddon.mixin", json.get("package").getAsString());
        List<String> names = json.getAsJsonArray("mixins").asList().stream().map(e -> e.getAsString()).sorted().toList();
        assertEquals(List.of("CustomerBonusMixin", "MachinePaymentMixin", "MaidBonusMixin", "TakeoutRewardMixin"), names);
        for (String n : names) Class.forName(json.get("package").getAsString() + "." + n);

        TestGame g = restaurant("Mixins");
        // Parameter types used to find the handler methods by signature.
        Class<?> P = Player.class, L = ServerLevel.class, S = ItemStack.class, T = CompoundTag.class;
        Method reward = TakeoutRewardMixin.class.getDeclaredMethod("otcaddon$reward", P, int.class, L, P, S, T);
        Method complete = TakeoutRewardMixin.class.getDeclaredMethod("otcaddon$complete", P, int.class, L, P, S, T, Entity.class);
        Method maid = MaidBonusMixin.class.getDeclaredMethod("otcaddon$bonus", P, int.class, L, UUID.class);
        for (Method m : List.of(reward, complete, maid)) m.setAccessible(true);
        // The takeout reward of 20 and the completion of 5 land in the jar beside the machine
        // named by bag(), giving 25; the maid bonus of 7 goes to the player's coins.
        reward.invoke(null, g.player, 20, g.level, g.player, ItemStack.EMPTY, bag());
        complete.invoke(null, g.player, 5, g.level, g.player, ItemStack.EMPTY, bag(), null);
        maid.invoke(null, g.player, 7, g.level, UUID.randomUUID());
        assertEquals(25, jar(g).balance());
        assertEquals(7, inv(g));
    }
}
