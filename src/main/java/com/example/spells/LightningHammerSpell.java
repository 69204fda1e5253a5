package com.example.spells;

import com.example.PlayerData;
import com.example.entity.NightstalkerDrakeEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Toggle spell ({@link #isToggle()} → {@code true}) — switches the server to thunderstorm weather
 * for the storm's duration and, on a fixed cadence, strikes valid living targets within a radius
 * around the caster with lightning, also applying Slowness/Weakness V for one second.
 *
 * <p>The radius grows with magic tier and is passed through {@link SpellApplier#staffBoost};
 * duration and bolt damage also grow with tier.
 *
 * <p><b>What gets smitten:</b> untamed Nightstalker Drakes are always valid and tamed ones never are.
 * By default, {@link Enemy} mobs and anything the caster damaged recently are struck. Casting while
 * sneaking smites every living entity in range except armor stands and the caster.
 *
 * <p>Recent hits by players are tracked in {@link #RECENT_PLAYER_DAMAGE}.
 *
 * <p>Bolts use {@link CustomLightning#registerDamageMultiplier} for the tier-based damage bonus.
 */
public class LightningHammerSpell implements Spell {

    /**
     * At tier 5 the radius is 35 blocks before staffBoost.
     */
    private static final double BASE_RADIUS = 30.0;
    private static final double RADIUS_PER_TIER = 1.0;

    /**
     * 200 ticks is 10 seconds. At tier 5 the storm lasts 300 ticks.
     */
    private static final int BASE_DURATION_TICKS = 20 * 10;
    private static final int DURATION_PER_TIER_TICKS = 20;

    /**
     * The first smite comes on the 20th tick after activation. A 200-tick storm smites 10 times,
     * including on its final tick.
     */
    private static final int SMITE_INTERVAL_TICKS = 20;

    /** Extra ticks of {@link LightningImmunity} coverage beyond the storm's duration. */
    private static final int IMMUNITY_BUFFER_TICKS = 20;

    /** Damage multiplier added per magic tier. */
    private static final double DAMAGE_PER_TIER = 0.20;

    /**
     * A non-hostile entity only becomes valid to smite if the caster hit it within this many ticks.
     */
    private static final int RECENT_ATTACK_WINDOW_TICKS = 5 * SMITE_INTERVAL_TICKS;

    /**
     * Key is "targetUUID|attackerUUID", value is the game time of the last hit. Shared by all
     * casters. Entries are removed only by pruneStaleDamageRecords, which runs from onToggleTick
     * and after each recorded hit.
     */
    private static final Map<String, Long> RECENT_PLAYER_DAMAGE = new HashMap<>();
    /**
     * Shared across all storms, so pruning runs at most once per 20 game ticks however many storms
     * are active.
     */
    private static long lastPruneGameTime = 0L;

    /**
     * One storm per caster. A new activation replaces the entry without calling endStorm.
     */
    private static final Map<UUID, ActiveStorm> ACTIVE_STORMS = new HashMap<>();

    @Override public String id()        { return "lightning_hammer"; }
    @Override public int manaCost()     { return 400; }
    @Override public int cooldownTicks(){ return 20 * 60; }
    @Override public double expReward() { return 40.0; }
    @Override public boolean isToggle() { return true; }

    @Override public boolean cooldownStartsOnActivation() { return false; }

    @Override
    public void onToggleOn(ServerPlayer player, PlayerData data) {
        ServerLevel level = player.level();
        UUID casterId = player.getUUID();

        int tier = SpellApplier.getMagicTier(data);
        // staffBoost applies to the radius after the tier bonus is added.
        double radius = SpellApplier.staffBoost(player, BASE_RADIUS + tier * RADIUS_PER_TIER);
        int durationTicks = BASE_DURATION_TICKS + tier * DURATION_PER_TIER_TICKS;
        double damageMultiplier = 1.0 + tier * DAMAGE_PER_TIER;

        // Covers the whole storm plus a 20-tick buffer.
        LightningImmunity.grant(player, durationTicks + IMMUNITY_BUFFER_TICKS);

        // Rain and thunder for the storm's duration; onToggleOff restores clear weather.
        level.getServer().setWeatherParameters(0, durationTicks, true, true);
        level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 1.5f, 0.7f);

        // Read once at activation. Sneaking later does not change the mode.
        boolean smiteEverything = player.isShiftKeyDown();
        ACTIVE_STORMS.put(casterId, new ActiveStorm(level, casterId, radius, durationTicks, smiteEverything, damageMultiplier));
    }

    @Override
    public boolean onToggleTick(ServerPlayer player, PlayerData data) {
        ActiveStorm storm = ACTIVE_STORMS.get(player.getUUID());
        // No storm on record ends the toggle.
        if (storm == null) return false;

        pruneStaleDamageRecords(storm.level.getGameTime());

        // Incremented before the check, so the storm reports finished on the tick elapsedTicks
        // reaches durationTicks. The smite due on that tick still fires.
        storm.elapsedTicks++;
        storm.ticksSinceLastSmite++;

        if (storm.ticksSinceLastSmite >= SMITE_INTERVAL_TICKS) {
            storm.ticksSinceLastSmite = 0;
            smiteAroundCaster(storm);
        }

        return storm.elapsedTicks < storm.durationTicks;
    }

    @Override
    public void onToggleOff(ServerPlayer player, PlayerData data) {
        ActiveStorm storm = ACTIVE_STORMS.remove(player.getUUID());
        if (storm != null) endStorm(storm);
    }

    /** Must be called once during mod init. */
    public static void register() {
        // Records every player-vs-entity hit; freshness is checked against RECENT_ATTACK_WINDOW_TICKS when targeting.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, damageSource, baseDamageTaken, damageTaken, blocked) -> {
            // Hits by every player are recorded, whether or not a storm is active.
            recordPlayerDamage(entity, damageSource);
        });
    }

    private static void recordPlayerDamage(LivingEntity entity, DamageSource damageSource) {
        // getEntity() is the responsible entity, so a player's projectile hits count as well.
        if (!(damageSource.getEntity() instanceof ServerPlayer attacker)) return;
        RECENT_PLAYER_DAMAGE.put(
                recentDamageKey(entity.getUUID(), attacker.getUUID()),
                entity.level().getGameTime());
        pruneStaleDamageRecords(entity.level().getGameTime());
    }

    private static String recentDamageKey(UUID targetId, UUID attackerId) {
        return targetId + "|" + attackerId;
    }

    private static boolean recentlyDamagedByCaster(LivingEntity target, UUID attackerId, long now) {
        Long lastHitTick = RECENT_PLAYER_DAMAGE.get(recentDamageKey(target.getUUID(), attackerId));
        // The window is inclusive: a hit exactly 100 ticks ago still qualifies.
        return lastHitTick != null && now - lastHitTick <= RECENT_ATTACK_WINDOW_TICKS;
    }

    private static void pruneStaleDamageRecords(long now) {
        if (now - lastPruneGameTime < SMITE_INTERVAL_TICKS) return;
        lastPruneGameTime = now;
        // Uses the same window as recentlyDamagedByCaster, so pruning never drops a record that
        // check would still accept.
        RECENT_PLAYER_DAMAGE.entrySet().removeIf(e -> now - e.getValue() > RECENT_ATTACK_WINDOW_TICKS);
    }

    private static void endStorm(ActiveStorm storm) {
        // Clear weather, no rain or thunder.
        storm.level.getServer().setWeatherParameters(6000, 0, false, false);
    }

    private static void smiteAroundCaster(ActiveStorm storm) {
        // The caster is re-resolved each smite. Nothing is struck while the caster is offline or
        // in a different level than the storm started in.
        ServerPlayer caster = storm.level.getServer().getPlayerList().getPlayer(storm.casterId);
        if (caster == null || caster.level() != storm.level) return;

        Vec3 center = caster.position();
        // A cube prefilter. The exact spherical test is done per target below, measured from the
        // caster's feet.
        AABB box = new AABB(
                center.x - storm.radius, center.y - storm.radius, center.z - storm.radius,
                center.x + storm.radius, center.y + storm.radius, center.z + storm.radius);

        long now = storm.level.getGameTime();
        List<LivingEntity> targets = storm.level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && isValidLightningTarget(e, storm.casterId, now, storm.smiteEverything));

        for (LivingEntity target : targets) {
            if (center.distanceTo(target.position()) > storm.radius) continue;

            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(storm.level, EntitySpawnReason.TRIGGERED);
            if (bolt == null) continue;

            // Strikes at the target's feet position.
            bolt.setPos(target.getX(), target.getY(), target.getZ());
            ((NoGriefLightning) bolt).lightningNoGrief$setNoGrief(true);
            CustomLightning.registerDamageMultiplier(bolt, storm.damageMultiplier);
            storm.level.addFreshEntity(bolt);

            // Amplifier 4 is level V. The effects last one smite interval, so they
            // persist while a target keeps being struck.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, SMITE_INTERVAL_TICKS, 4));
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, SMITE_INTERVAL_TICKS, 4));
        }
    }

    /**
     * Nightstalker Drakes are valid only while untamed, in every mode. Otherwise, when
     * {@code smiteEverything} is set, every living entity except {@link ArmorStand}s and the caster
     * is valid. Without it, {@link Enemy} mobs are valid, as is anything the caster damaged within
     * {@link #RECENT_ATTACK_WINDOW_TICKS}.
     *
     * @param now              current game tick.
     * @param smiteEverything  whether the caster was sneaking when the storm started.
     */
    private static boolean isValidLightningTarget(LivingEntity entity, UUID casterId, long now,
                                                  boolean smiteEverything) {
        // Checked before smiteEverything, so a tamed drake is spared even in sneak mode.
        if (entity instanceof NightstalkerDrakeEntity drake) {
            return !drake.isTame();
        }
        if (smiteEverything) {
            if (entity instanceof ArmorStand) return false;
            return !entity.getUUID().equals(casterId);
        }
        // In default mode an Enemy is struck whether or not the caster ever hit it.
        return entity instanceof Enemy || recentlyDamagedByCaster(entity, casterId, now);
    }

    private static final class ActiveStorm {
        final ServerLevel level;
        final UUID casterId;
        final double radius;
        final int durationTicks;
        final boolean smiteEverything;
        final double damageMultiplier;
        int elapsedTicks = 0;
        int ticksSinceLastSmite = 0;

        ActiveStorm(ServerLevel level, UUID casterId, double radius, int durationTicks,
                    boolean smiteEverything, double damageMultiplier) {
            this.level = level; this.casterId = casterId; this.radius = radius;
            this.durationTicks = durationTicks; this.smiteEverything = smiteEverything;
            this.damageMultiplier = damageMultiplier;
        }
    }
}
