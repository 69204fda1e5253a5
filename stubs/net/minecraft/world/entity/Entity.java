// Stand-in for the game's Entity: id, level, position, rotation, box and fire ticks.
// No physics, ticking or removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's Entity, the eye sits at 0.85 of the box height for every type, so a player's
 * eye is at 1.53 rather than the game's 1.62.
 */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot, xRot;
    private int remainingFireTicks;
    private boolean shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    /** Yaw and pitch in degrees; yaw 0 looks toward +z, pitch 90 straight down. */
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    public Vec3 getViewVector(float partialTicks) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getEyePosition() { return position.add(0, getBbHeight() * 0.85, 0); }
    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public boolean isAlive() { return true; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    /** Entities that can't be hurt ignore damage. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
