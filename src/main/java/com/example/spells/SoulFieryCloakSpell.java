/*
 * Wraps the caster in a toggled soul-fire cloak. Turning it on gives fire resistance, bursts
 * particles and starts SoulFieryCloakScheduler's aura and projectile-burning pulses for the
 * player. Each toggle tick keeps the cloak on only while the player has enough mana or is in
 * creative, refreshes the effect and counts calls toward a magic-exp award. Turning it off stops
 * the scheduler, removes the effect and bursts particles again. The per-player call counter lives
 * in an instance map that onToggleOn seeds and onToggleOff clears.
 */
package com.example.spells;

import com.example.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * "Soul Fiery Cloak" — a toggle-mode passive that wraps the caster in a particle cloak and
 * grants FIRE_RESISTANCE. Aura and projectile burning are handled by
 * {@link SoulFieryCloakScheduler}.
 */
public class SoulFieryCloakSpell implements Spell {

    /** Mana below which the cloak switches off (creative players are exempt). */
    private static final int MIN_MANA_TO_STAY_ON = 5;

    /**
     * Number of onToggleTick calls between exp awards; it is also returned as the toggle tick
     * interval.
     */
    private static final int EXP_INTERVAL_TICKS = 100;

    private static final double EXP_PER_INTERVAL = 2.0;

    /**
     * Count of onToggleTick calls since the last award, keyed by player UUID.
     */
    private final Map<UUID, Integer> expTickCounters = new HashMap<>();

    @Override
    public String id() {
        return "soul_fiery_cloak";
    }

    @Override
    public int manaCost() {
        return 0;
    }

    @Override
    public int cooldownTicks() {
        return 300;
    }

    @Override
    public double expReward() {
        return 0;
    }

    @Override
    public boolean isToggle() {
        return true;
    }

    @Override
    public int toggleTickInterval() {
        return EXP_INTERVAL_TICKS;
    }

    @Override
    public int toggleManaCostPerInterval() {
        return 28;
    }

    @Override
    public void onToggleOn(ServerPlayer player, PlayerData data) {
        expTickCounters.put(player.getUUID(), 0);
        // Finite duration, refreshed on every toggle tick while the cloak is on.
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0, false, false));
        if (player.level() instanceof ServerLevel level) {
            spawnToggleParticles(player, level);
        }
        SoulFieryCloakScheduler.start(player);
    }

    @Override
    public boolean onToggleTick(ServerPlayer player, PlayerData data) {
        // Returning false ends the cloak: 4 mana drops it, while 5 keeps it. Creative players skip
        // this check.
        if (!player.isCreative() && data.mana < MIN_MANA_TO_STAY_ON) return false;
        // Refresh fire resistance so it lasts as long as the cloak.
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0, false, false));
        // getOrDefault starts a player with no entry at 0. For example, after 99 calls the counter
        // is 99; the 100th call reaches 100, awards 2.0 exp and stores 0.
        int counter = expTickCounters.getOrDefault(player.getUUID(), 0) + 1;
        if (counter >= EXP_INTERVAL_TICKS) {
            counter = 0;
            SpellApplier.awardMagicExp(player, data, EXP_PER_INTERVAL);
        }
        expTickCounters.put(player.getUUID(), counter);
        return true;
    }

    @Override
    public void onToggleOff(ServerPlayer player, PlayerData data) {
        expTickCounters.remove(player.getUUID());
        // Without this the scheduler would keep pulsing the aura and burning projectiles after the
        // cloak is off.
        SoulFieryCloakScheduler.stop(player);
        // Removes the whole fire resistance effect, not only the instance the cloak added.
        player.removeEffect(MobEffects.FIRE_RESISTANCE);
        if (player.level() instanceof ServerLevel level) {
            spawnToggleParticles(player, level);
        }
    }

    /**
     * Plays the same burst on toggle on and off, one block above the player's feet.
     */
    private void spawnToggleParticles(ServerPlayer player, ServerLevel level) {
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                player.getX(), player.getY() + 1.0, player.getZ(), 400, 1.0, 1.0, 1.0, 1.0);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                player.getX(), player.getY() + 1.0, player.getZ(), 100, 1.0, 1.0, 1.0, 0.0);
        level.sendParticles(ParticleTypes.SOUL,
                player.getX(), player.getY() + 1.0, player.getZ(), 100, 1.0, 1.0, 1.0, 2.0);
        level.sendParticles(ParticleTypes.SOUL,
                player.getX(), player.getY() + 1.0, player.getZ(), 100, 1.0, 1.0, 1.0, 0.0);
        // Ember burst at chest height.
        CustomFireEmbers.burst(level, player.position().add(0, 1.0, 0), true, 30, 0.6, 1.1f);
    }
}
