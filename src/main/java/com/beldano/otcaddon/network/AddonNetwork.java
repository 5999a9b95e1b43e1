/*
 * Registers five custom payloads under one protocol string and gives both sides small send
 * helpers. The client asks the server to add a food item to an open board that belongs to another
 * mod. The server checks the open menu, the item and the board entity through reflection, then
 * always answers with a BoardFoodResult status code. The other payloads clear bookmarks on the
 * client, send waiter actions to the server and return waiter status to the client. Every handler
 * defers its work with enqueueWork instead of acting on the network thread.
 */
package com.beldano.otcaddon.network;

import com.beldano.otcaddon.OtcAddon;
import com.beldano.otcaddon.client.BoardFoodFeedback;
import com.beldano.otcaddon.client.MissingFoodBookmarks;
import com.beldano.otcaddon.client.OrderMachineWaiterButton;
import com.beldano.otcaddon.waiter.WaiterManager;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class AddonNetwork {
    /**
     * Handed to the registrar, so client and server must register the same value for these
     * payloads to be accepted on a connection.
     */
    private static final String PROTOCOL_VERSION = "9";

    private static final ResourceLocation ADD_BOARD_FOOD_ID = ResourceLocation.fromNamespaceAndPath("otcaddon", "add_board_food");
    private static final ResourceLocation BOARD_FOOD_RESULT_ID = ResourceLocation.fromNamespaceAndPath("otcaddon", "board_food_result");
    private static final ResourceLocation CLEAR_PACKED_BOOKMARKS_ID = ResourceLocation.fromNamespaceAndPath("otcaddon", "clear_packed_bookmarks");
    private static final ResourceLocation WAITER_ACTION_ID = ResourceLocation.fromNamespaceAndPath("otcaddon", "waiter_action");
    private static final ResourceLocation WAITER_STATUS_ID = ResourceLocation.fromNamespaceAndPath("otcaddon", "waiter_status");

    /**
     * Fully qualified names that isTypeNamed compares against runtime classes, so the other mod's
     * types are never referenced at compile time.
     */
    private static final String BOARD_HANDLER_CLASS = "cn.breezeth.ordertocook.screen.BoardScreenHandler";
    private static final String BOARD_ENTITY_CLASS = "cn.breezeth.ordertocook.block.entity.BoardBlockEntity";

    /**
     * Wire values carried in BoardFoodResult.status and passed to BoardFoodFeedback.show on the
     * client, so renumbering one changes what the client reports.
     */
    public static final int RESULT_ADDED = 0;
    public static final int RESULT_EXISTS = 1;
    public static final int RESULT_NOT_FOOD = 2;
    public static final int RESULT_NOT_OPEN = 3;
    public static final int RESULT_FULL = 4;
    public static final int RESULT_UNAVAILABLE = 5;

    private AddonNetwork() {
    }

    /**
     * Only adds the listener; the payloads are registered later, when the mod bus fires
     * RegisterPayloadHandlersEvent.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(AddonNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Client-bound handlers only forward the decoded fields to client classes, inside
        // enqueueWork so they run on the main thread.
        registrar.playToClient(
                BoardFoodResult.TYPE,
                BoardFoodResult.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> BoardFoodFeedback.show(payload.status(), payload.itemId()))
        );

        registrar.playToClient(
                ClearPackedBookmarks.TYPE,
                ClearPackedBookmarks.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> MissingFoodBookmarks.clearPacked(payload.itemIds()))
        );

        registrar.playToServer(
                AddBoardFood.TYPE,
                AddBoardFood.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // A sender that is not a ServerPlayer is ignored and gets no reply.
                    if (context.player() instanceof ServerPlayer player) {
                        int status = addFoodToOpenBoard(player, payload.itemId());
                        // Each request from a server player gets exactly one reply that echoes the
                        // requested id, whether or not the add succeeded.
                        PacketDistributor.sendToPlayer(player, new BoardFoodResult(status, payload.itemId()));
                    }
                })
        );

        registrar.playToServer(
                WaiterAction.TYPE,
                WaiterAction.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        WaiterManager.handleAction(player, payload.action());
                    }
                })
        );

        registrar.playToClient(
                WaiterStatus.TYPE,
                WaiterStatus.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> OrderMachineWaiterButton.accept(payload))
        );
    }

    // OrderToCook's board classes are matched by name and called via reflection.
    private static int addFoodToOpenBoard(ServerPlayer player, ResourceLocation itemId) {
        // The order of checks decides which status is reported. For example, a non-food item sent
        // while no board is open yields RESULT_NOT_OPEN, not RESULT_NOT_FOOD.
        if (player.containerMenu == null || !isTypeNamed(player.containerMenu.getClass(), BOARD_HANDLER_CLASS)) {
            OtcAddon.LOGGER.debug("玩家 {} 没有打开立牌菜单，拒绝添加 {}", player.getName().getString(), itemId);
            return RESULT_NOT_OPEN;
        }

        // The item registry is defaulted, so an unknown id resolves to air and is rejected by the
        // AIR comparison.
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == null || item == Items.AIR) {
            return RESULT_NOT_FOOD;
        }

        ItemStack stack = new ItemStack(item);
        // An item counts as food if it has the FOOD data component or if getFoodProperties, called
        // with a null entity, returns something.
        if (stack.get(DataComponents.FOOD) == null && stack.getFoodProperties(null) == null) {
            return RESULT_NOT_FOOD;
        }

        try {
            // The menu's public getTemplates result must be the board entity, or a subclass of it,
            // before any of its methods are called.
            Object templates = invokeNoArg(player.containerMenu, "getTemplates");
            if (templates == null || !isTypeNamed(templates.getClass(), BOARD_ENTITY_CLASS)) {
                OtcAddon.LOGGER.debug("立牌菜单的容器类型不是 BoardBlockEntity，而是 {}", templates == null ? "null" : templates.getClass().getName());
                return RESULT_UNAVAILABLE;
            }

            // A duplicate is matched by registry id, so an item already on the board returns
            // RESULT_EXISTS and tryAddTemplate is never called.
            if (containsTemplate(templates, itemId)) {
                return RESULT_EXISTS;
            }

            // Any result other than Boolean.TRUE, including null, counts as a failed add and is
            // reported as RESULT_FULL.
            boolean added = invokeItemMethod(templates, "tryAddTemplate", stack);
            OtcAddon.LOGGER.debug("立牌菜单添加 {} 的结果：{}", itemId, added ? "成功" : "失败（可能是菜单已满）");
            return added ? RESULT_ADDED : RESULT_FULL;
        } catch (ReflectiveOperationException error) {
            OtcAddon.LOGGER.warn("OrderToCook 立牌菜单接口不可用", error);
            return RESULT_UNAVAILABLE;
        }
    }

    /**
     * getMethod sees only public methods, including inherited ones, so a method with the same name
     * that is not public throws NoSuchMethodException.
     */
    private static Object invokeNoArg(Object target, String name) throws ReflectiveOperationException {
        Method method = target.getClass().getMethod(name);
        return method.invoke(target);
    }

    private static boolean invokeItemMethod(Object target, String name, ItemStack stack) throws ReflectiveOperationException {
        Method method = target.getClass().getMethod(name, ItemStack.class);
        return Boolean.TRUE.equals(method.invoke(target, stack));
    }

    /**
     * Walks the superclass chain only, never interfaces, so a subclass of the named class also
     * matches.
     */
    private static boolean isTypeNamed(Class<?> type, String className) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            if (current.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A reflection failure or a getItems result that is not Iterable gives false, and the add then
     * goes ahead to tryAddTemplate. Elements that are not ItemStacks, and empty stacks, are
     * skipped.
     */
    private static boolean containsTemplate(Object templates, ResourceLocation itemId) {
        try {
            Method getItems = templates.getClass().getMethod("getItems");
            Object value = getItems.invoke(templates);
            if (value instanceof Iterable<?> iterable) {
                for (Object element : iterable) {
                    if (element instanceof ItemStack existing && !existing.isEmpty() && itemId.equals(BuiltInRegistries.ITEM.getKey(existing.getItem()))) {
                        return true;
                    }
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return false;
    }

    /**
     * Called on the client; the server's reply comes back as a BoardFoodResult.
     */
    public static void sendBoardFood(ResourceLocation itemId) {
        PacketDistributor.sendToServer(new AddBoardFood(itemId));
    }

    public static void sendPackedBookmarks(ServerPlayer player, List<ResourceLocation> itemIds) {
        // List.copyOf takes a snapshot, so later changes to the caller's list do not affect the
        // payload, and it throws if the list holds a null element.
        PacketDistributor.sendToPlayer(player, new ClearPackedBookmarks(List.copyOf(itemIds)));
    }

    public static void sendWaiterAction(int action) {
        PacketDistributor.sendToServer(new WaiterAction(action));
    }

    /**
     * The five ints are forwarded unchanged and read by OrderMachineWaiterButton.accept on the
     * client.
     */
    public static void sendWaiterStatus(ServerPlayer player, int containerId, int hired, int max, int nextCost, int result) {
        PacketDistributor.sendToPlayer(player, new WaiterStatus(containerId, hired, max, nextCost, result));
    }

    public record AddBoardFood(ResourceLocation itemId) implements CustomPacketPayload {
        public static final Type<AddBoardFood> TYPE = new Type<>(ADD_BOARD_FOOD_ID);
        /**
         * The wire form is only the item id.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AddBoardFood> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC,
            AddBoardFood::itemId,
            AddBoardFood::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record BoardFoodResult(int status, ResourceLocation itemId) implements CustomPacketPayload {
        public static final Type<BoardFoodResult> TYPE = new Type<>(BOARD_FOOD_RESULT_ID);
        /**
         * Encodes status as a VarInt, then the id, in the same order that decoding reads them.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BoardFoodResult> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            BoardFoodResult::status,
            ResourceLocation.STREAM_CODEC,
            BoardFoodResult::itemId,
            BoardFoodResult::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ClearPackedBookmarks(List<ResourceLocation> itemIds) implements CustomPacketPayload {
        public static final Type<ClearPackedBookmarks> TYPE = new Type<>(CLEAR_PACKED_BOOKMARKS_ID);
        /**
         * ByteBufCodecs.list(64) caps the list at 64 ids, so a longer list fails in the codec
         * instead of being truncated.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ClearPackedBookmarks> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list(64)),
            ClearPackedBookmarks::itemIds,
            ClearPackedBookmarks::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record WaiterAction(int action) implements CustomPacketPayload {
        public static final Type<WaiterAction> TYPE = new Type<>(WAITER_ACTION_ID);
        /**
         * The action number is not interpreted here; WaiterManager.handleAction gives it meaning
         * on the server.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, WaiterAction> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            WaiterAction::action,
            WaiterAction::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record WaiterStatus(int containerId, int hired, int max, int nextCost, int result) implements CustomPacketPayload {
        public static final Type<WaiterStatus> TYPE = new Type<>(WAITER_STATUS_ID);
        /**
         * Five VarInts in constructor order; the order of the codec and accessor pairs is the byte
         * order on the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, WaiterStatus> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            WaiterStatus::containerId,
            ByteBufCodecs.VAR_INT,
            WaiterStatus::hired,
            ByteBufCodecs.VAR_INT,
            WaiterStatus::max,
            ByteBufCodecs.VAR_INT,
            WaiterStatus::nextCost,
            ByteBufCodecs.VAR_INT,
            WaiterStatus::result,
            WaiterStatus::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
