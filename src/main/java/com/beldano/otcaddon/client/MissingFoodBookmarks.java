/*
 * Tracks which item ids a missing-ingredient query added to JEI bookmarks, so that later cleanup
 * removes only those. JeiBoardPlugin installs a BookmarkAccess when JEI's runtime appears and
 * clears it when the runtime goes. addMissing adds through that access and records the ids it
 * reports as new. clearPacked removes the recorded ids that appear in a packed list, and reset
 * forgets the record without touching bookmarks. Each outcome is reported to the player through
 * BoardFoodFeedback.
 */
package com.beldano.otcaddon.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 缺料查询的 JEI 部分：把缺料加入 JEI 书签，并在打包后删掉由查询加入的书签，
 * 结果经 {@link BoardFoodFeedback} 提示给玩家。
 */
public final class MissingFoodBookmarks {
    private MissingFoodBookmarks() {}

    /** 本轮查询拉进来的书签，清理时只删这些，不碰玩家收藏。 */
    private static final Set<ResourceLocation> addedByQuery = new LinkedHashSet<>();

    /** JEI 书签操作，由插件在运行时就绪时提供。 */
    interface BookmarkAccess {
        /** 把 id 加为书签，返回本次真正新增的。 */
        List<ResourceLocation> add(List<ResourceLocation> itemIds);

        /** 删除这些书签。 */
        void remove(List<ResourceLocation> itemIds);
    }

    /**
     * Null means JEI is offline; jeiReady and addMissing both test this.
     */
    private static volatile BookmarkAccess bookmarkAccess;

    /** JEI 运行时就绪——插件在这里注册访问；其他类经 {@link #jeiReady} 查询。 */
    static void onJeiRuntimeAvailable(BookmarkAccess access) {
        bookmarkAccess = access;
    }

    static void onJeiRuntimeUnavailable() {
        bookmarkAccess = null;
        // The record goes together with the access, so clearPacked has nothing to remove until new
        // queries add ids.
        addedByQuery.clear();
    }

    /** JEI 是否在线。 */
    static boolean jeiReady() {
        return bookmarkAccess != null;
    }

    /** 把缺料送进 JEI 书签，并提示结果。 */
    public static void addMissing(List<ResourceLocation> missingIds) {
        // Null or empty input returns without any message to the player.
        if (missingIds == null || missingIds.isEmpty()) return;
        BookmarkAccess access = bookmarkAccess;
        if (access == null) {
            BoardFoodFeedback.showOverlayOrActionBar(Component.translatable("message.otcaddon.query.no_jei"));
            return;
        }
        List<ResourceLocation> added = access.add(missingIds);
        // Only ids the access reports as newly added are recorded, so bookmarks the player already
        // had are never removed later. With missing [a, b] and a already bookmarked, b is recorded
        // and the message count is 1.
        addedByQuery.addAll(added);
        if (added.isEmpty()) {
            BoardFoodFeedback.showOverlayOrActionBar(Component.translatable("message.otcaddon.query.exists"));
            return;
        }
        BoardFoodFeedback.showOverlayOrActionBar(
                Component.translatable("message.otcaddon.query.added", added.size()));
    }

    /**
     * 从 JEI 书签删除本轮查询加入、且已打包的食物，并提示删除数量。
     */
    public static void clearPacked(List<ResourceLocation> packedIds) {
        if (addedByQuery.isEmpty() || packedIds == null || packedIds.isEmpty()) return;
        List<ResourceLocation> toRemove = new ArrayList<>();
        for (ResourceLocation id : packedIds) {
            // Keeps the packed ids that were recorded. For example, recorded {a, b} and packed [b,
            // c] gives [b].
            if (addedByQuery.contains(id)) toRemove.add(id);
        }
        if (toRemove.isEmpty()) return;
        BookmarkAccess access = bookmarkAccess;
        // Even without JEI, the ids are dropped from the record and the cleared message is still
        // shown.
        if (access != null) access.remove(toRemove);
        addedByQuery.removeAll(toRemove);
        BoardFoodFeedback.showOverlayOrActionBar(
                Component.translatable("message.otcaddon.query.cleared", toRemove.size()));
    }

    /** 丢弃本轮记录（不删书签）。 */
    public static void reset() {
        addedByQuery.clear();
    }
}
