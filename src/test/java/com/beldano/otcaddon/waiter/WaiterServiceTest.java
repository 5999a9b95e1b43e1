/*
 * Runs the allay waiter against Order To Cook blocks in a TestGame world with an order machine at
 * M. hire() sets the machine to restaurant level 3 and adds a WaiterTeams entry of the given rank,
 * then ticks once so the waiter appears. Tests then place customers, plated or bagged meals, dirty
 * plates, a sink, a shelf and a test dishwasher, and tick until the waiter has acted. A customer
 * is linked to an order by an "otc_order:" tag that clears once served, and meals carry order id
 * and expiry tick in custom data.
 */
package com.beldano.otcaddon.waiter;

import static com.beldano.otcaddon.TestGame.stack;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import cn.breezeth.ordertocook.block.PlateShelfBlock;
import cn.breezeth.ordertocook.block.WashingTableBlock;
import cn.breezeth.ordertocook.block.entity.FoodPlateBlockEntity;
import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;
import cn.breezeth.ordertocook.block.entity.TakeoutBagBlockEntity;
import cn.breezeth.ordertocook.core.OrderNpcManager;
import cn.breezeth.ordertocook.entity.CustomerEntity;
import cn.breezeth.ordertocook.registry.OtcContent;

import com.beldano.otcaddon.TestGame;
import com.beldano.otcaddon.registry.AddonEntities;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.AllayRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

class WaiterServiceTest {
    static final BlockPos M = new BlockPos(0, 64, 0);
    /**
     * Where a parked waiter rests: centered over the machine at M, 1.25 blocks above its base.
     */
    static final Vec3 HOME = new Vec3(0.5, 65.25, 0.5);
    static BlockEntityType<Washer> WT;
    static {
        TestGame.load();
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "dishwasher");
        Block b = Registry.register(BuiltInRegistries.BLOCK, id, new WasherBlock());
        WT = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id, BlockEntityType.Builder.of(Washer::new, b).build(null));
    }
    TestGame g;
    OrderMachineBlockEntity m;

    /**
     * In the plate test, slot 0 holds clean plates and the waiter puts dirty plates into slot 1.
     */
    static class Washer extends BlockEntity implements Container {
        final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY};
        Washer(BlockPos p, BlockState s) { super(WT, p, s); }
        public int getContainerSize() { return 2; }
        public ItemStack getItem(int i) { return items[i]; }
        public void setItem(int i, ItemStack s) { items[i] = s; }
        public boolean stillValid(Player p) { return true; }
    }

    static class WasherBlock extends Block implements EntityBlock {
        WasherBlock() { super(BlockBehaviour.Properties.of()); }
        public BlockEntity newBlockEntity(BlockPos p, BlockState s) { return new Washer(p, s); }
    }

    /**
     * With online true the player owns both the machine and the team; otherwise the team owner is
     * a random UUID and no machine owner is set.
     */
    void hire(int rank, boolean online) {
        g = new TestGame("Owner");
        m = g.place(M, "ordertocook:order_machine");
        m.setRestaurantLevel(3);
        if (online) m.setOwner("Owner");
        WaiterTeams.get(g.level).setLevel(M, rank, online ? g.player.getUUID() : UUID.randomUUID());
        g.tick(1);
    }

    List<AllayWaiter> waiters() {
        return g.level.getAllEntities().stream().filter(AllayWaiter.class::isInstance).map(AllayWaiter.class::cast).toList();
    }

    void until(int max, BooleanSupplier c) {
        // Ticks until the condition holds or max ticks have passed, then fails if it still does
        // not hold.
        for (int i = 0; i < max && !c.getAsBoolean(); i++) g.tick(1);
        assertTrue(c.getAsBoolean());
    }

    int dropped(String id) {
        // Total count of dropped item entities of the given item.
        return g.level.getAllEntities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem())
                .filter(s -> s.getItem() == stack(id, 1).getItem()).mapToInt(ItemStack::getCount).sum();
    }

    static void near(Vec3 a, Vec3 b) { assertTrue(a.distanceTo(b) < 1e-6, a + " vs " + b); }

    CustomerEntity customer(String order, int x, int z) {
        CustomerEntity c = OtcContent.CUSTOMER.create(g.level);
        c.moveTo(x + 0.5, 64, z + 0.5, 0, 0);
        c.addTag("otc_order:" + order);
        g.level.addFreshEntity(c);
        return c;
    }

    static ItemStack meal(String item, String order, long expiry) {
        ItemStack s = stack(item, 1);
        CompoundTag t = new CompoundTag();
        t.putString("OrderId", order);
        t.putLong("ExpiryTick", expiry);
        // Bags also carry an empty delivery_pos tag.
        if (item.contains("bag")) t.put("delivery_pos", new CompoundTag());
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
        return s;
    }

    FoodPlateBlockEntity plate(int x, int z, ItemStack s) {
        FoodPlateBlockEntity p = g.place(new BlockPos(x, 64, z), "ordertocook:food_plate_display");
        p.setPlateStack(s);
        return p;
    }

    boolean air(int x, int z) { return g.level.getBlockState(new BlockPos(x, 64, z)).isAir(); }

    int plates(BlockPos p) {
        BlockState s = g.level.getBlockState(p);
        // Reads the plate count from the PLATES property of either a plate shelf or a washing
        // table.
        return s.getValue(s.getBlock() instanceof PlateShelfBlock ? PlateShelfBlock.PLATES : WashingTableBlock.PLATES);
    }

    @Test
    void servesAWaitingCustomerAndLeavesTheRestAlone() {
        hire(1, true);
        assertEquals(1, waiters().size());
        AllayWaiter a = waiters().get(0);
        assertTrue(a.belongsTo(WaiterManager.teamTag(M)));
        near(HOME, a.position());
        long later = g.level.getGameTime() + 10000;
        // A1 gets a plated meal, B1 a takeout bag, C1 a plate that expired at tick 0, and the
        // plate for D1 has no customer.
        CustomerEntity a1 = customer("A1", 6, 0), b1 = customer("B1", 6, 3), c1 = customer("C1", 6, -3);
        plate(3, 0, meal("minecraft:bread", "A1", later));
        TakeoutBagBlockEntity bag = g.place(new BlockPos(2, 64, 2), "ordertocook:takeout_bag");
        bag.setBagStack(meal("ordertocook:takeout_bag", "B1", later));
        FoodPlateBlockEntity expired = plate(2, -2, meal("minecraft:bread", "C1", 0));
        FoodPlateBlockEntity nobody = plate(1, 3, meal("minecraft:bread", "D1", later));
        // Within 150 ticks A1 is served: its tag is gone, the plate block at (3,0) removed and the
        // waiter's hands empty.
        until(150, () -> a1.getTags().isEmpty());
        assertTrue(air(3, 0));
        assertTrue(a.carriedItem().isEmpty());
        // 40 ticks later the bag, the expired plate and D1's plate are still in place, and B1 and
        // C1 still wait.
        g.tick(40);
        assertFalse(bag.getBagStack().isEmpty() || expired.getPlateStack().isEmpty() || nobody.getPlateStack().isEmpty());
        assertFalse(air(2, 2) || air(2, -2) || air(1, 3) || b1.getTags().isEmpty() || c1.getTags().isEmpty());

        CustomerEntity e1 = customer("E1", -6, 0);
        // E1's plate display spot is (-6,1); the waiter takes E1's meal from (-3,0), then a dirty
        // plate is put on that spot.
        OrderNpcManager.setCustomerPlateDisplayPos(e1, new BlockPos(-6, 64, 1));
        plate(-3, 0, meal("minecraft:bread", "E1", later));
        until(100, () -> air(-3, 0));
        plate(-6, 1, stack("ordertocook:dirty_plate", 1));
        // Unable to serve, the waiter drops the meal at the centre of the block it took it from,
        // (-2.5,64.5,0.5), with order id E1 kept, and E1 stays unserved.
        until(60, () -> a.carriedItem().isEmpty());
        ItemEntity dropped = (ItemEntity) g.level.getAllEntities().stream().filter(ItemEntity.class::isInstance).findFirst().get();
        near(new Vec3(-2.5, 64.5, 0.5), dropped.position());
        assertEquals("E1", dropped.getItem().get(DataComponents.CUSTOM_DATA).copyTag().getString("OrderId"));
        assertFalse(e1.getTags().isEmpty());
    }

    @Test
    void collectsDirtyPlatesAtLevel2AndScrubsAndShelvesAtLevel3() {
        hire(2, true);
        AllayWaiter a = waiters().get(0);
        // The dishwasher already holds two clean plates; a dirty plate waits at (3,0), the sink
        // holds one plate and the shelf is empty.
        Washer w = g.place(new BlockPos(-3, 64, 0), "test:dishwasher");
        w.items[0] = stack("ordertocook:clean_plate", 2);
        plate(3, 0, stack("ordertocook:dirty_plate", 1));
        BlockPos sink = new BlockPos(0, 64, 3), shelf = new BlockPos(0, 64, -3);
        g.level.setBlockAndUpdate(sink, TestGame.block("ordertocook:washingtable").defaultBlockState().setValue(WashingTableBlock.PLATES, 1));
        g.place(shelf, "ordertocook:plate_shelf");
        until(100, () -> OtcItems.isDirtyPlate(w.items[1]));
        assertTrue(air(3, 0));
        // At rank 2 the waiter only moves the dirty plate: after 60 ticks it is idle, and the
        // washer's clean plates, the sink and the shelf are unchanged.
        g.tick(60);
        assertTrue(a.carriedItem().isEmpty() && a.job == 0);
        assertEquals(2, w.items[0].getCount());
        assertEquals(1, plates(sink));
        assertEquals(0, plates(shelf));

        WaiterTeams.get(g.level).setLevel(M, 3, g.player.getUUID());
        // At rank 3, waits for job 5 at workTicks 79; the next single tick takes the plate off the
        // sink and leaves one clean plate in the waiter's hands.
        until(250, () -> a.job == 5 && a.workTicks == 79);
        assertEquals(1, plates(sink));
        g.tick(1);
        assertEquals(0, plates(sink));
        assertTrue(OtcItems.isCleanPlate(a.carriedItem()) && a.carriedItem().getCount() == 1);
        // The shelf ends with 3, the scrubbed plate plus the washer's 2 clean ones, after which
        // the washer slot and the waiter's hands are empty.
        until(150, () -> plates(shelf) == 3);
        assertTrue(w.items[0].isEmpty() && a.carriedItem().isEmpty());
    }

    @Test
    void drawnAsAnAllayHoldingItsCarriedItem() {
        // Even with an owner who is not the player, the waiter appears.
        hire(1, false);
        AllayWaiter a = waiters().get(0);
        a.setCarriedItem(stack("minecraft:bread", 1));
        g.tick(3);
        AllayRenderer.DRAWN.clear();
        // A frame at partial tick 0.5 records one allay draw at the waiter's position, holding
        // bread, with holding progress 0.5.
        Minecraft.getInstance().renderFrame(0.5F);
        AllayRenderer.Drawn d = AllayRenderer.DRAWN.get(0);
        AllayRenderer.DRAWN.clear();
        near(a.position(), d.position());
        assertEquals(stack("minecraft:bread", 1).getItem(), d.held().getItem());
        assertEquals(0.5F, d.holdingProgress(), 1e-4);
    }

    @Test
    void oneWaiterPerMachineParksWithoutOwnerOrRankAndLeavesWithTheMachine() {
        hire(1, true);
        AllayWaiter a = waiters().get(0);
        // A second allay with the same team tag and 3 clean plates is removed on the next tick,
        // leaving only the first and dropping its plates.
        AllayWaiter extra = AddonEntities.ALLAY_WAITER.get().create(g.level);
        extra.addTag(WaiterManager.teamTag(M));
        extra.moveTo(2, 65, 2, 0, 0);
        g.level.addFreshEntity(extra);
        extra.setCarriedItem(stack("ordertocook:clean_plate", 3));
        g.tick(1);
        assertEquals(List.of(a), waiters());
        assertEquals(3, dropped("ordertocook:clean_plate"));

        customer("A1", 6, 0);
        plate(3, 0, meal("minecraft:bread", "A1", g.level.getGameTime() + 10000));
        // At restaurant level 0 the waiter, moved away, returns to HOME within 60 ticks and does
        // not serve.
        m.setRestaurantLevel(0);
        a.setPos(5, 66, 5);
        g.tick(60);
        near(HOME, a.position());
        m.setRestaurantLevel(1);
        // At level 1 but with no machine owner and a team owner who is not the player, it parks
        // again and the meal at (3,0) stays.
        m.setOwner("");
        WaiterTeams.get(g.level).setLevel(M, 1, UUID.randomUUID());
        a.setPos(5, 66, 5);
        g.tick(60);
        near(HOME, a.position());
        assertFalse(air(3, 0));

        a.setCarriedItem(stack("ordertocook:dirty_plate", 2));
        // Removing the machine removes the waiter, drops the 2 dirty plates it held and clears the
        // team data.
        g.level.removeBlock(M, false);
        g.tick(1);
        assertTrue(waiters().isEmpty());
        assertEquals(2, dropped("ordertocook:dirty_plate"));
        assertTrue(WaiterTeams.get(g.level).isEmpty());
    }
}
