// Stand-in for Order To Cook's registered content: coins, plates, takeout bag, and its kitchen blocks.
package cn.breezeth.ordertocook.registry;

import cn.breezeth.ordertocook.block.OtcEntityBlock;
import cn.breezeth.ordertocook.block.PlateShelfBlock;
import cn.breezeth.ordertocook.block.WashingTableBlock;
import cn.breezeth.ordertocook.block.entity.BoardBlockEntity;
import cn.breezeth.ordertocook.block.entity.CountertopBlockEntity;
import cn.breezeth.ordertocook.block.entity.FoodPlateBlockEntity;
import cn.breezeth.ordertocook.block.entity.OrderMachineBlockEntity;
import cn.breezeth.ordertocook.block.entity.TakeoutBagBlockEntity;
import cn.breezeth.ordertocook.block.entity.WashingTableBlockEntity;
import cn.breezeth.ordertocook.entity.CustomerEntity;
import cn.breezeth.ordertocook.item.TakeoutBagItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class OtcContent {
    public static final Item CHEF_COIN_1 = item("chef_coin_1", new Item(new Item.Properties()));
    public static final Item CHEF_COIN_5 = item("chef_coin_5", new Item(new Item.Properties()));
    public static final Item CHEF_COIN_20 = item("chef_coin_20", new Item(new Item.Properties()));
    public static final Item CHEF_COIN_100 = item("chef_coin_100", new Item(new Item.Properties()));
    public static final Item CHEF_COIN_10000 = item("chef_coin_10000", new Item(new Item.Properties()));
    public static final Item CLEAN_PLATE = item("clean_plate", new Item(new Item.Properties()));
    public static final Item DIRTY_PLATE = item("dirty_plate", new Item(new Item.Properties()));
    public static final Item TAKEOUT_BAG_ITEM = item("takeout_bag", new TakeoutBagItem(new Item.Properties().stacksTo(1)));

    public static final Block ORDER_MACHINE = block("order_machine", new OtcEntityBlock(props(), () -> OtcContent.ORDER_MACHINE_ENTITY));
    public static final Block COUNTERTOP = block("countertop", new OtcEntityBlock(props(), () -> OtcContent.COUNTERTOP_ENTITY));
    public static final Block WASHING_TABLE = block("washingtable", new WashingTableBlock(props(), () -> OtcContent.WASHING_TABLE_ENTITY));
    public static final Block PLATE_SHELF = block("plate_shelf", new PlateShelfBlock(props()));
    public static final Block FOOD_PLATE_DISPLAY = block("food_plate_display", new OtcEntityBlock(props(), () -> OtcContent.FOOD_PLATE_DISPLAY_ENTITY));
    public static final Block BOARD = block("board", new OtcEntityBlock(props(), () -> OtcContent.BOARD_ENTITY));
    public static final Block TAKEOUT_BAG = block("takeout_bag", new OtcEntityBlock(props(), () -> OtcContent.TAKEOUT_BAG_ENTITY));

    public static final BlockEntityType<OrderMachineBlockEntity> ORDER_MACHINE_ENTITY = type("order_machine", OrderMachineBlockEntity::new, ORDER_MACHINE);
    public static final BlockEntityType<CountertopBlockEntity> COUNTERTOP_ENTITY = type("countertop", CountertopBlockEntity::new, COUNTERTOP);
    public static final BlockEntityType<WashingTableBlockEntity> WASHING_TABLE_ENTITY = type("washingtable", WashingTableBlockEntity::new, WASHING_TABLE);
    public static final BlockEntityType<FoodPlateBlockEntity> FOOD_PLATE_DISPLAY_ENTITY = type("food_plate_display", FoodPlateBlockEntity::new, FOOD_PLATE_DISPLAY);
    public static final BlockEntityType<BoardBlockEntity> BOARD_ENTITY = type("board", BoardBlockEntity::new, BOARD);
    public static final BlockEntityType<TakeoutBagBlockEntity> TAKEOUT_BAG_ENTITY = type("takeout_bag", TakeoutBagBlockEntity::new, TAKEOUT_BAG);

    public static final EntityType<CustomerEntity> CUSTOMER = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("customer"),
            EntityType.Builder.<CustomerEntity>of(CustomerEntity::new, MobCategory.CREATURE).sized(0.6F, 1.95F).build("customer"));

    private OtcContent() {}

    /** Loads the class, which registers everything above. */
    public static void init() {}

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("ordertocook", path); }

    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.of().strength(2.0F); }

    private static Item item(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, id(name), item); }

    private static Block block(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id(name), block); }

    private static <T extends BlockEntity> BlockEntityType<T> type(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id(name), BlockEntityType.Builder.of(factory, block).build(null));
    }
}
