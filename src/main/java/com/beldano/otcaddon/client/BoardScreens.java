/*
 * Identifies OrderToCook screens by comparing fully qualified class names. It walks each screen's
 * superclass chain, so subclasses of those screens also match. showsOverlay is the one check the
 * feedback and overlay code use to choose where messages go.
 */
package com.beldano.otcaddon.client;

import net.minecraft.client.gui.screens.Screen;

/**
 * 判断当前打开的屏幕是不是 Order To Cook 的看板 ({@code BoardScreen})、
 * 外卖箱 ({@code TakeoutBoxScreen}) 或点菜机 ({@code OrderMachineScreen})。
 * 用类名字符串比较（含父类），不直接 import OTC 的类。
 */
final class BoardScreens {

    private static final String BOARD_SCREEN_CLASS = "cn.breezeth.ordertocook.screen.BoardScreen";
    private static final String TAKEOUT_BOX_SCREEN_CLASS = "cn.breezeth.ordertocook.screen.TakeoutBoxScreen";
    private static final String ORDER_MACHINE_SCREEN_CLASS = "cn.breezeth.ordertocook.screen.OrderMachineScreen";

    private BoardScreens() {
    }

    static boolean isBoard(Screen screen) {
        return isTypeNamed(screen, BOARD_SCREEN_CLASS);
    }

    static boolean isTakeoutBox(Screen screen) {
        return isTypeNamed(screen, TAKEOUT_BOX_SCREEN_CLASS);
    }

    static boolean isOrderMachine(Screen screen) {
        return isTypeNamed(screen, ORDER_MACHINE_SCREEN_CLASS);
    }

    /** 任一 OTC 屏都返回 true——用来决定是否走 {@link BoardHintOverlay} 还是 ActionBar。 */
    static boolean showsOverlay(Screen screen) {
        return isBoard(screen) || isTakeoutBox(screen) || isOrderMachine(screen);
    }

    private static boolean isTypeNamed(Screen screen, String className) {
        if (screen == null) {
            return false;
        }
        // The loop stops after Object, whose superclass is null. A null screen, meaning no screen
        // is open, never matches.
        for (Class<?> cursor = screen.getClass(); cursor != null; cursor = cursor.getSuperclass()) {
            // getName returns the binary name, so a nested class would need its dollar-sign form
            // in the constants.
            if (cursor.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
