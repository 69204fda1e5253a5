package com.example.spells;

import com.example.LevelEventHandler;
import com.example.PlayerData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Lightning Bolt — strike where the player is looking.
 *
 * <p>Two bolts strike the targeted point. One extra bolt per magic tier is added in a square
 * spiral around the impact point, snapped to the ground beneath. Each bolt scales its damage by
 * {@link #DAMAGE_PER_TIER} per tier via {@link CustomLightning#registerDamageMultiplier(LightningBolt, double)}.
 *
 * <p>The caster gets a short {@link LightningImmunity} window so bolts landing near them do not hurt them.
 */
public class LightningBoltSpell implements Spell {

    /**
     * Maximum reach in blocks. When nothing is hit, the bolts land on the look ray exactly this
     * far from the eyes.
     */
    private static final double RAY_DISTANCE = 50.0;
    /**
     * Spiral cells are 3 blocks apart. At tier 2, spiral bolts land at (x+3, z) and (x+3, z+3)
     * from the target.
     */
    private static final double SPIRAL_SPACING = 3.0;
    /**
     * 20 ticks is one second. The window is granted before any bolt is added to the level.
     */
    private static final int SELF_IMMUNITY_TICKS = 20;

    /** Damage multiplier added per magic tier. */
    private static final double DAMAGE_PER_TIER = 0.10;

    /** Height above the target at which the ground-snap ray starts. */
    private static final double GROUND_SEARCH_UP = 5.0;
    /**
     * The ground search spans 5 blocks above to 16 below the target, 21 blocks in all. Deeper
     * drops fall back to the target height.
     */
    private static final double GROUND_SEARCH_DOWN = 16.0;

    @Override public String id()       { return "lightning_bolt"; }
    @Override public int manaCost()    { return 25; }
    @Override public int cooldownTicks() { return 0; }
    @Override public double expReward() { return 8.0; }

    @Override
    public void cast(ServerPlayer player, PlayerData data) {
        // Granted first, so it is already in place when the bolts below are added.
        LightningImmunity.grant(player, SELF_IMMUNITY_TICKS);
        ServerLevel level = player.level();

        Vec3 target = raycastTarget(player, RAY_DISTANCE);
        // Tier sets both the damage and the spiral count. At tier 3 the multiplier is 1.3 and 3
        // spiral bolts join the 2 centre bolts. A tier of 0 or less spawns no spiral bolts.
        int tier = LevelEventHandler.getStatTierIndex(data.magicXp) + data.getGiftTierBonus(PlayerData.GiftStat.MAGIC);
        double damageMultiplier = 1.0 + tier * DAMAGE_PER_TIER;

        // Center bolt + one duplicate at the exact targeted spot.
        summonBoltAt(level, target, damageMultiplier);
        // Both centre bolts share one position and are not snapped to the ground.
        summonBoltAt(level, target, damageMultiplier);

        // Square-spiral bolts fanning outward, one per tier, snapped to the ground beneath.
        for (int i = 1; i <= tier; i++) {
            // Indices start at 1 because index 0 is the centre, which already holds two bolts.
            int[] offset = squareSpiralOffset(i);
            double x = target.x + offset[0] * SPIRAL_SPACING;
            double z = target.z + offset[1] * SPIRAL_SPACING;
            // target.y is only the reference height for the downward ground search.
            summonBoltNearGround(level, player, x, target.y, z, damageMultiplier);
        }

        // A null player means every nearby client hears it, including the caster.
        level.playSound(null, target.x, target.y, target.z,
                SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * Returns the world position the player is aiming at: the middle of the first pickable entity
     * along the look ray that is closer than the first block hit, else the block hit, else the
     * ray's end point {@code maxDistance} blocks away.
     */
    private static Vec3 raycastTarget(ServerPlayer player, double maxDistance) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVec = player.getViewVector(1.0f);
        Vec3 endVec = eyePos.add(lookVec.scale(maxDistance));

        BlockHitResult blockHit = player.level().clip(new ClipContext(
                eyePos, endVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // The entity search below only accepts hits closer than this squared distance. Entities
        // behind the first block hit are ignored, and on a miss the whole ray length counts.
        double blockDistSq = blockHit.getType() == HitResult.Type.MISS
                ? maxDistance * maxDistance
                : eyePos.distanceToSqr(blockHit.getLocation());

        // The player's box is swept along the look ray and widened by one block, so entities
        // brushing the ray are candidates.
        AABB searchBox = player.getBoundingBox().expandTowards(lookVec.scale(maxDistance)).inflate(1.0);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                player, eyePos, endVec, searchBox,
                e -> !e.isSpectator() && e.isPickable() && e != player,
                blockDistSq);

        if (entityHit != null) {
            Entity hitEntity = entityHit.getEntity();
            // Aims at the entity's mid-height rather than its feet.
            return hitEntity.position().add(0, hitEntity.getBbHeight() * 0.5, 0);
        }
        return blockHit.getType() == HitResult.Type.MISS ? endVec : blockHit.getLocation();
    }

    private void summonBoltAt(ServerLevel level, Vec3 pos, double damageMultiplier) {
        spawnBolt(level, pos.x, pos.y, pos.z, damageMultiplier);
    }

    /**
     * Places a bolt at (x, y, z) where {@code y} is the first collider surface found by a downward
     * ray from {@code targetY + GROUND_SEARCH_UP} to {@code targetY - GROUND_SEARCH_DOWN} (never
     * below {@code level.getMinY()}); falls back to {@code targetY} if nothing is hit.
     */
    private void summonBoltNearGround(ServerLevel level, ServerPlayer player,
                                      double x, double targetY, double z, double damageMultiplier) {
        double searchStartY = targetY + GROUND_SEARCH_UP;
        // Clamped so the ray never starts its end below the world floor.
        double searchEndY = Math.max(level.getMinY(), targetY - GROUND_SEARCH_DOWN);
        // COLLIDER ignores blocks without a collision shape, and fluids are skipped. Bolts
        // therefore settle on solid footing, unlike the OUTLINE ray used for aiming.
        BlockHitResult hit = level.clip(new ClipContext(
                new Vec3(x, searchStartY, z),
                new Vec3(x, searchEndY, z),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a miss the bolt stays at the target height, possibly in mid-air.
        double y = hit.getType() == HitResult.Type.MISS ? targetY : hit.getLocation().y;
        spawnBolt(level, x, y, z, damageMultiplier);
    }

    private void spawnBolt(ServerLevel level, double x, double y, double z, double damageMultiplier) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        // If creation fails, this bolt is skipped silently.
        if (bolt == null) return;
        bolt.setPos(x, y, z);
        ((NoGriefLightning) bolt).lightningNoGrief$setNoGrief(true);
        // The multiplier is registered before the bolt enters the level.
        CustomLightning.registerDamageMultiplier(bolt, damageMultiplier);
        level.addFreshEntity(bolt);
    }

    /**
     * Iterates a square spiral outward from (0, 0): right 1, up 1, left 2, down 2, right 3,
     * up 3, ... — returns the {@code index}-th position in that sequence (1-based among spiral
     * steps; index 0 is the center/impact point itself).
     */
    private static int[] squareSpiralOffset(int index) {
        // Starts at the origin heading +x. Here y is applied as the world z offset.
        int x = 0, y = 0, dx = 1, dy = 0;
        int legLength = 1, stepsInLeg = 0, legsCompleted = 0;
        for (int i = 0; i < index; i++) {
            x += dx; y += dy;
            if (++stepsInLeg == legLength) {
                stepsInLeg = 0;
                // Turns 90° counterclockwise: (dx, dy) becomes (-dy, dx).
                int newDx = -dy, newDy = dx;
                dx = newDx; dy = newDy;
                // Leg length grows after every second turn: 1, 1, 2, 2, 3, 3, ...
                if (++legsCompleted % 2 == 0) legLength++;
            }
        }
        // Index 1 gives (1,0), 2 gives (1,1), 3 gives (0,1), 4 gives (-1,1). Index 0 gives (0,0).
        // Cost is linear in index.
        return new int[]{x, y};
    }
}
