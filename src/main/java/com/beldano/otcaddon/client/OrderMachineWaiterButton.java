package com.beldano.otcaddon.client;

import com.beldano.otcaddon.network.AddonNetwork;
import com.beldano.otcaddon.waiter.WaiterManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Adds a waiter hire button to the Order To Cook order machine screen, showing the hired
 * count, limit and next cost, and a toast for each hire result.
 */
@EventBusSubscriber(modid = "otcaddon", value = Dist.CLIENT)
public final class OrderMachineWaiterButton {
    /**
     * Width of the order machine's GUI image; the button sits SIDE_GAP pixels right of its edge,
     * outside the panel.
     */
    private static final int IMAGE_WIDTH = 176;
    private static final int SIDE_GAP = 8;
    private static final int BUTTON_TOP = 126;
    /**
     * Pixels the button drops while the rename field is visible.
     */
    private static final int RENAME_SHIFT = 26;
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 20;

    private OrderMachineWaiterButton() {
    }

    /** Latest known client-side status by order-machine menu id. */
    private static final Map<Integer, Status> STATUSES = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!BoardScreens.isOrderMachine(event.getScreen())) {
            return;
        }
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return;
        }
        int x = screen.getGuiLeft() + IMAGE_WIDTH + SIDE_GAP;
        int y = screen.getGuiTop() + BUTTON_TOP;
        // The button is bound to this menu's container id and only shows statuses for it.
        event.addListener(new WaiterButton(screen, x, y, screen.getMenu().containerId));
    }

    /**
     * Every status packet updates the cached state; a toast appears only for result codes that
     * messageFor maps.
     */
    public static void accept(AddonNetwork.WaiterStatus payload) {
        STATUSES.put(payload.containerId(), new Status(payload.hired(), payload.max(), payload.nextCost()));
        Component message = messageFor(payload);
        if (message != null) {
            BoardHintOverlay.show(message);
        }
    }

    private static Component messageFor(AddonNetwork.WaiterStatus payload) {
        // Results 1 and 3 to 6 have messages; any other code (including 0 and 2) updates the
        // button silently.
        return switch (payload.result()) {
            case WaiterManager.RESULT_HIRED -> Component.translatable("message.otcaddon.waiter.hired", payload.hired(), payload.max());
            case WaiterManager.RESULT_MAX -> Component.translatable("message.otcaddon.waiter.max", payload.max());
            case WaiterManager.RESULT_NO_COIN -> Component.translatable("message.otcaddon.waiter.no_coin", payload.nextCost());
            case WaiterManager.RESULT_LOCKED -> Component.translatable("message.otcaddon.waiter.locked");
            case WaiterManager.RESULT_UNAVAILABLE -> Component.translatable("message.otcaddon.waiter.unavailable");
            default -> null;
        };
    }

    private record Status(int hired, int max, int nextCost) {
    }

    private static final class WaiterButton extends Button {
        private final Screen screen;
        /**
         * Button's natural y.
         */
        private final int homeY;
        private final int containerId;
        /**
         * The status the current label/tooltip/active state was built from, so a new status
         * rebuilds the button; {@code null} until a status packet first lands.
         */
        private Status shown;
        /**
         * Whether {@link #shown} is built into the label (a distinguished "not yet heard" null).
         */
        private boolean applied;
        /**
         * Whether the button currently sits in its vertically-shifted position.
         */
        private boolean shifted;

        private WaiterButton(Screen screen, int x, int y, int containerId) {
            super(x, y, BUTTON_WIDTH, BUTTON_HEIGHT,
                    Component.translatable("screen.otcaddon.waiter.button"), button -> AddonNetwork.sendWaiterAction(WaiterManager.ACTION_HIRE),
                    DEFAULT_NARRATION);
            this.screen = screen;
            this.homeY = y;
            this.containerId = containerId;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Label, tooltip and active state are rebuilt only when the status changes, not every frame.
            Status status = STATUSES.get(containerId);
            // Reference comparison: each packet stores a new Status record, so even an identical
            // status rebuilds once, while unchanged frames skip the work.
            if (!applied || status != shown) {
                shown = status;
                applied = true;
                apply(status);
            }
            // Checked every frame since the rename field can appear or disappear without a new
            // screen init.
            moveForRenameField();
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
        }

        /**
         * While a visible EditBox (the rename field) is on screen, slide the button down so it
         * does not overlap it; otherwise keep it at its home y.
         */
        private void moveForRenameField() {
            boolean renaming = false;
            for (GuiEventListener child : screen.children()) {
                // Any visible EditBox among the screen's children counts, not just one specific
                // field.
                if (child instanceof EditBox box && box.visible) {
                    renaming = true;
                    break;
                }
            }
            // setY is called only on a change between shifted and home.
            if (renaming == shifted) {
                return;
            }
            shifted = renaming;
            this.setY(renaming ? homeY + RENAME_SHIFT : homeY);
        }

        private void apply(Status status) {
            // Before any status arrives the button stays clickable so the first click can fetch
            // one from the server.
            if (status == null) {
                setMessage(Component.translatable("screen.otcaddon.waiter.button"));
                setTooltip(Tooltip.create(Component.translatable("screen.otcaddon.waiter.tooltip.unknown")));
                active = true;
                return;
            }
            setMessage(Component.translatable("screen.otcaddon.waiter.button.count", status.hired(), status.max()));
            // Disabled once hired reaches max; e.g. hired 3, max 3 gives inactive and the tooltip
            // shows the max message instead of a cost.
            active = status.max() > status.hired();
            MutableComponent tip = Component.empty()
                    .append(Component.translatable("screen.otcaddon.waiter.tooltip.limit", status.max(),
                            status.hired()))
                    .append(Component.literal("\n"))
                    .append(status.hired() >= status.max()
                            ? Component.translatable("message.otcaddon.waiter.max", status.max())
                            : Component.translatable("screen.otcaddon.waiter.tooltip.cost", status.nextCost()))
                    .append(Component.literal("\n"))
                    .append(Component.translatable("screen.otcaddon.waiter.tooltip.action"))
                    .append(Component.literal("\n"))
                    .append(Component.translatable("screen.otcaddon.waiter.tooltip.duty"));
            setTooltip(Tooltip.create(tip));
        }
    }
}
