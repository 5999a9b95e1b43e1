/*
 * Keeps per-level saved data on waiter teams, keyed by packed block position. Each team holds a
 * clamped rank, an optional owner and one paid cost per rank slot, and a separate map can hold an
 * active waiter UUID for a position. get fetches or creates the instance from the level's data
 * storage, load rebuilds both maps from the "Teams" list, and save writes one entry per team back.
 */
package com.beldano.otcaddon.waiter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class WaiterTeams extends SavedData {
    private final Map<Long, Team> teams = new HashMap<>();
    /**
     * An active waiter is saved only when its position also has a team, because save walks the
     * teams map.
     */
    private final Map<Long, UUID> activeWaiters = new HashMap<>();

    UUID activeAt(BlockPos pos) {
        return activeWaiters.get(pos.asLong());
    }

    void setActive(BlockPos pos, UUID uuid) {
        // put returns the previous UUID, so setting the same waiter twice marks the data dirty
        // only once; uuid must not be null because equals is called on it.
        if (!uuid.equals(activeWaiters.put(pos.asLong(), uuid))) setDirty();
    }

    public static WaiterTeams get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(WaiterTeams::new, WaiterTeams::load), "otcaddon_waiters");
    }

    private static WaiterTeams load(CompoundTag tag, HolderLookup.Provider registries) {
        WaiterTeams data = new WaiterTeams();
        ListTag list = tag.getList("Teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            long pos = entry.getLong("Pos");
            // entries without "Level" store the rank under "Hired"
            int rank = Math.max(0, Math.min(WaiterManager.HARD_MAX, entry.getInt(entry.contains("Level") ? "Level" : "Hired")));
            int[] saved = entry.getIntArray("PaidCosts");
            int[] costs = new int[rank];
            // missing paid costs fall back to a default cost per slot
            for (int n = 0; n < rank; n++) costs[n] = n < saved.length ? Math.max(0, saved[n]) : 20 + 10 * n;
            UUID owner = null;
            // An empty or malformed Owner string leaves owner null, which matches save writing ""
            // for a null owner.
            try {
                owner = UUID.fromString(entry.getString("Owner"));
            } catch (IllegalArgumentException ignored) {
            }
            data.teams.put(pos, new Team(pos, rank, owner, costs));
            if (entry.hasUUID("ActiveWaiter")) data.activeWaiters.put(pos, entry.getUUID("ActiveWaiter"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Team team : teams.values()) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Pos", team.pos());
            entry.putInt("Level", team.rank());
            UUID active = activeWaiters.get(team.pos());
            if (active != null) entry.putUUID("ActiveWaiter", active);
            entry.putIntArray("PaidCosts", team.paidCosts());
            entry.putString("Owner", team.owner() == null ? "" : team.owner().toString());
            list.add(entry);
        }
        tag.put("Teams", list);
        return tag;
    }

    public boolean isEmpty() {
        return teams.isEmpty();
    }

    public List<Team> snapshot() {
        return new ArrayList<>(teams.values());
    }

    public int levelAt(BlockPos pos) {
        Team team = teams.get(pos.asLong());
        return team == null ? 0 : team.rank();
    }

    public UUID ownerAt(BlockPos pos) {
        Team team = teams.get(pos.asLong());
        return team == null ? null : team.owner();
    }

    public void setLevel(BlockPos pos, int rank, UUID owner) {
        int clamped = Math.max(0, Math.min(WaiterManager.HARD_MAX, rank));
        Team old = teams.get(pos.asLong());
        int[] previous = old == null ? new int[0] : old.paidCosts();
        // copyOf cuts the array when the rank drops and pads it with zeros when it grows, so with
        // previous length 2 and rank 4, the two paid costs are kept and slots 2 and 3 get hireCost
        // prices.
        int[] costs = Arrays.copyOf(previous, clamped);
        for (int n = previous.length; n < clamped; n++) costs[n] = WaiterManager.hireCost(n);
        teams.put(pos.asLong(), new Team(pos.asLong(), clamped, owner, costs));
        setDirty();
    }

    public void remove(BlockPos pos) {
        // Any active waiter is cleared even when no team exists, but only removing a team marks
        // the data dirty.
        activeWaiters.remove(pos.asLong());
        if (teams.remove(pos.asLong()) != null) setDirty();
    }

    /**
     * For teams built by load and setLevel, paidCosts has exactly rank entries.
     */
    public record Team(long pos, int rank, UUID owner, int[] paidCosts) {
        public BlockPos blockPos() {
            return BlockPos.of(pos);
        }
    }
}
