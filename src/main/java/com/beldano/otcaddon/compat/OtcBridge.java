/*
 * Null-tolerant static helpers that read a block entity's level and position and a container
 * menu's id and validity, returning null, -1 or false instead of throwing when given null.
 */
package com.beldano.otcaddon.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class OtcBridge {
    private OtcBridge() {
    }

    public static Level levelOf(BlockEntity blockEntity) {
        return blockEntity == null ? null : blockEntity.getLevel();
    }

    public static BlockPos posOf(BlockEntity blockEntity) {
        return blockEntity == null ? null : blockEntity.getBlockPos();
    }

    /**
     * Returns -1 when there is no menu.
     */
    public static int menuId(AbstractContainerMenu menu) {
        return menu == null ? -1 : menu.containerId;
    }

    /**
     * A null menu counts as not valid; otherwise the menu's own check for this player decides.
     */
    public static boolean stillValid(AbstractContainerMenu menu, Player player) {
        return menu != null && menu.stillValid(player);
    }
}
