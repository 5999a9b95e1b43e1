/*
 * Keeps one flying waiter's job state, its carried stack and its position, and moves it a fixed
 * step each server tick toward either a set move target or a dock point above its home. The job
 * fields are package-visible and written through startJob and clearJob. The carried stack lives in
 * synced entity data, so clients can animate and draw it, while flying runs only on the server.
 * Only home and the carried stack are saved and loaded; job fields, service level and move target
 * start at their defaults after a reload.
 */
package com.beldano.otcaddon.waiter;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 悦灵服务员：不受重力、直线飞向目标的实体，手里拿着正在搬运的物品。
 * 作业由 {@link WaiterManager} 分配，这里只保存作业状态、手持物和飞行。
 */
public class AllayWaiter extends Entity {
    /** 手持物同步给客户端，渲染时画在影子悦灵手里。 */
    private static final EntityDataAccessor<ItemStack> CARRIED =
            SynchedEntityData.defineId(AllayWaiter.class, EntityDataSerializers.ITEM_STACK);
    /** 每 tick 飞行的格数。 */
    private static final double FLY_SPEED = 0.25D;
    /** 持物动画从 0 到 1 用的 tick 数，和原版悦灵一样。 */
    private static final int HOLD_ANIMATION_TICKS = 5;

    /** 作业编号（见 {@link WaiterManager}），0 为空闲。 */
    int job;
    /**
     * Block the current job works at, stored immutable by startJob; null when idle or when the job
     * was started without a position.
     */
    BlockPos jobPos;
    /**
     * Set by startJob and cleared to null by clearJob.
     */
    UUID customerId;
    /**
     * Written only by clearJob; this class never reads or counts it down.
     */
    int jobCooldownTicks;
    /**
     * Reset to 0 both when a job starts and when it clears.
     */
    int workTicks;

    /** 所属机器的位置；停靠点在它正上方。 */
    private BlockPos home = BlockPos.ZERO;
    /**
     * Null makes tick fly to the dock point instead.
     */
    private Vec3 moveTarget;
    /**
     * Feeds responseTicks; not saved, so it is 0 after a reload until set again.
     */
    private int serviceLevel;
    /**
     * Current and previous-tick animation counters, kept within 0..HOLD_ANIMATION_TICKS so
     * holdingProgress can interpolate between them.
     */
    private int holdingTicks;
    private int holdingTicksO;

    public AllayWaiter(EntityType<? extends AllayWaiter> type, Level level) {
        super(type, level);
        // No collision; tick also places the entity with setPos rather than a physics move.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Both sides start with an empty hand.
        builder.define(CARRIED, ItemStack.EMPTY);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing Home key reads as 0, which decodes to the origin, the same as the field's
        // default.
        home = BlockPos.of(tag.getLong("Home"));
        setCarriedItem(ItemStack.parseOptional(registryAccess(), tag.getCompound("Carried")));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putLong("Home", home.asLong());
        // An empty hand writes no Carried key; on load the missing key reads as an empty compound,
        // which parseOptional turns back into an empty stack.
        if (!carriedItem().isEmpty()) tag.put("Carried", carriedItem().save(registryAccess(), new CompoundTag()));
    }

    /** 停靠点：机器正上方。 */
    public void setHome(BlockPos machinePos) {
        // Immutable copy, so a mutable position passed in cannot move the home afterwards.
        home = machinePos.immutable();
    }

    public boolean belongsTo(String tag) {
        // Ownership is an entity tag chosen by the caller.
        return getTags().contains(tag);
    }

    public void setServiceLevel(int level) {
        serviceLevel = level;
    }

    public int serviceLevel() {
        return serviceLevel;
    }

    /** 两次决策之间的 tick 数，等级越高反应越快。 */
    public int responseTicks() {
        // Example: level 0 gives 25, level 2 gives 15, level 4 gives 5; level 5 or higher stays
        // clamped at 5.
        return Math.max(5, 25 - 5 * serviceLevel);
    }

    /**
     * Leaves the carried item and jobCooldownTicks unchanged.
     */
    public void startJob(int job, BlockPos pos, UUID customer) {
        this.job = job;
        this.jobPos = pos == null ? null : pos.immutable();
        this.customerId = customer;
        this.workTicks = 0;
    }

    public void clearJob(int cooldown) {
        job = 0;
        jobPos = null;
        customerId = null;
        workTicks = 0;
        jobCooldownTicks = cooldown;
    }

    public ItemStack carriedItem() {
        // Read through synced data so client and server see the same stack.
        return entityData.get(CARRIED);
    }

    public void setCarriedItem(ItemStack stack) {
        entityData.set(CARRIED, stack);
    }

    /** 把手里的东西掉在原地，手空出来。 */
    public void dropCarriedItem() {
        ItemStack carried = carriedItem();
        if (carried.isEmpty()) return;
        // The item entity is spawned only on the server and gets a copy, so it never shares the
        // stack stored in entity data.
        if (!level().isClientSide) level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), carried.copy()));
        // The hand is emptied on both sides, even where no item entity was spawned.
        setCarriedItem(ItemStack.EMPTY);
    }

    /** 手里的脏盘数。 */
    public int plates() {
        // Any other item, clean plates included, counts as zero.
        return OtcItems.isDirtyPlate(carriedItem()) ? carriedItem().getCount() : 0;
    }

    /** null 表示回停靠点。 */
    public void setMoveTarget(Vec3 target) {
        moveTarget = target;
    }

    /** 持物动画进度 0..1，按 partialTicks 在上一 tick 与本 tick 之间插值。 */
    public float holdingProgress(float partialTicks) {
        // Example: previous 2, current 3, partialTicks 0.5 gives (2 + 0.5) / 5 = 0.5.
        return (holdingTicksO + (holdingTicks - holdingTicksO) * partialTicks) / HOLD_ANIMATION_TICKS;
    }

    @Override
    public void tick() {
        super.tick();
        // Runs on client and server, so the renderer has both counters; holding ramps the counter
        // up one per tick to 5, an empty hand ramps it down to 0.
        holdingTicksO = holdingTicks;
        holdingTicks = carriedItem().isEmpty()
                ? Math.max(0, holdingTicks - 1) : Math.min(HOLD_ANIMATION_TICKS, holdingTicks + 1);
        // Only the server moves the entity; clients receive the position through normal entity
        // sync.
        if (level().isClientSide) return;
        // Dock point: horizontal centre of the home block, 1.25 above its base.
        Vec3 target = moveTarget != null ? moveTarget : Vec3.atBottomCenterOf(home).add(0.0D, 1.25D, 0.0D);
        Vec3 offset = target.subtract(position());
        double distance = offset.length();
        // Within one step of the target it snaps there and stops, so it never overshoots and
        // jitters back and forth.
        if (distance <= FLY_SPEED) {
            setDeltaMovement(Vec3.ZERO);
            setPos(target);
            return;
        }
        // Scales the offset to exactly FLY_SPEED long; a target 10 blocks away takes 40 ticks.
        Vec3 step = offset.scale(FLY_SPEED / distance);
        setDeltaMovement(step);
        setPos(position().add(step));
        // atan2 gives the angle from +x, and subtracting 90 turns it into yaw where 0 faces +z: a
        // step straight along +z gives 90 - 90 = 0.
        setYRot((float) Math.toDegrees(Math.atan2(step.z, step.x)) - 90.0F);
    }
}
