/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

/**
 * Position, rotation and motion. Each tick the entity moves by its delta movement, lands on the
 * top of a solid block below it, and falls unless it has no gravity. Walls are not collided with.
 */
public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    public int tickCount;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean noPhysics, hasImpulse, hurtMarked, verticalCollision;
    public float fallDistance;
    private boolean onGround, removed, invulnerable, noGravity, invisible, shiftKeyDown;
    private Component customName;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * In the game, Entity.tick only runs baseTick and each subclass moves itself; here every
     * entity moves, lands and falls in this base tick.
     */
    public void tick() {
        tickCount++;
        xo = x; yo = y; zo = z;
        yRotO = yRot; xRotO = xRot;
        Vec3 d = deltaMovement;
        double ny = y + d.y;
        verticalCollision = false;
        if (!noPhysics && d.y <= 0) {
            // Lands on the first solid block passed on the way down.
            for (int by = (int) Math.floor(y - 1.0E-3); by >= (int) Math.floor(ny); by--) {
                if (level.getBlockState(BlockPos.containing(x + d.x, by, z + d.z)).isSolid()) {
                    ny = by + 1;
                    verticalCollision = true;
                    break;
                }
            }
        }
        setPos(x + d.x, ny, z + d.z);
        onGround = !noPhysics && level.getBlockState(BlockPos.containing(x, y - 0.01, z)).isSolid();
        double dy = onGround ? Math.max(0, d.y) : d.y;
        if (!noGravity && !onGround) dy -= getDefaultGravity();
        double drag = onGround ? 0.6 : 0.91;
        deltaMovement = new Vec3(d.x * drag, dy * 0.98, d.z * drag);
    }

    /**
     * The game's Entity returns 0 here, and living entities take their gravity from an attribute;
     * this stub gives every entity 0.08.
     */
    protected double getDefaultGravity() { return 0.08; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public DamageSources damageSources() { return level.damageSources(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        setYRot(yaw); setXRot(pitch);
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** Moves the entity, into another level too; that move may be cancelled by the travel event. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yaw, float pitch) {
        // The game moves a non-player to another level by making a copy of it there and removing
        // this one; this stub moves the same object and ignores relative.
        if (target != level) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.dimension()))) return false;
            level.removeEntity(this);
            level = target;
            moveTo(x, y, z, yaw, pitch);
            target.addFreshEntity(this);
        } else {
            moveTo(x, y, z, yaw, pitch);
        }
        return true;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public float getXRot() { return xRot; }
    public void setXRot(float pitch) { xRot = pitch; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    /** Yaw 0 faces +Z and positive pitch looks down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition();
        // fluids and partialTick are ignored, so fluids never stop the ray, unlike the game's
        // pick.
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(distance)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    public double distanceToSqr(double px, double py, double pz) { return position().distanceToSqr(px, py, pz); }
    public double distanceToSqr(Vec3 p) { return position().distanceToSqr(p); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    /** Writes what a chunk keeps of the entity when it is saved: where it is, who it is, and its own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The game saves position and rotation as Pos and Rotation lists along with many more
        // fields; these separate keys belong only to this stub.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads what saveWithoutId wrote into a newly made entity. */
    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void discard() {
        if (removed) return;
        removed = true;
        level.removeEntity(this);
    }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public ItemEntity spawnAtLocation(ItemLike item) {
        ItemEntity drop = new ItemEntity(level, x, y, z, new ItemStack(item));
        level.addFreshEntity(drop);
        return drop;
    }

    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}

    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    /**
     * These three do nothing here, where the game sets the entity's synced flags.
     */
    public void setSilent(boolean b) {}
    public void setGlowingTag(boolean b) {}
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean b) {}
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
}
