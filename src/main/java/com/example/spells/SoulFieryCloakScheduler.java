package com.example.spells;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Drives the particle aura, sound and projectile-burning logic for {@link SoulFieryCloakSpell}.
 *
 * <p>Aura particles are sent as {@link ClientboundLevelParticlesPacket}s directly to every other
 * player within {@link #PARTICLE_BROADCAST_RANGE_BLOCKS} of the caster; the caster receives a
 * lighter set of its own.</p>
 */
public class SoulFieryCloakScheduler {

    /**
     * Every other server tick, so 10 pulses per second.
     */
    private static final int INTERVAL_TICKS = 2;
    private static final double PROJECTILE_BURN_RADIUS = 10.0;
    /**
     * 100 ticks is 5 seconds. The fire is reset to this value on every pulse while a projectile
     * stays in range.
     */
    private static final int PROJECTILE_FIRE_TICKS = 100;

    /** Projectile types that get set on fire near the caster. */
    private static final Set<String> BURNABLE_PROJECTILE_TYPES = Set.of(
            "minecraft:arrow",
            "minecraft:spectral_arrow",
            "minecraft:egg",
            "minecraft:snowball",
            "minecraft:potion",
            "minecraft:ender_pearl",
            "minecraft:llama_spit",
            "minecraft:dragon_fireball",
            "minecraft:wither_skull",
            "minecraft:shulker_bullet",
            "minecraft:fireball",
            "minecraft:small_fireball"
    );

    /**
     * Keyed by UUID, so membership follows the player's UUID rather than one ServerPlayer object.
     */
    private static final Set<UUID> active = new CopyOnWriteArraySet<>();

    /** Radius (in blocks) within which other players receive the aura particles. */
    private static final double PARTICLE_BROADCAST_RANGE_BLOCKS = 64.0;

    public static void start(ServerPlayer player) {
        active.add(player.getUUID());
    }

    public static void stop(ServerPlayer player) {
        active.remove(player.getUUID());
    }

    public static void onServerTick(MinecraftServer server) {
        // Runs every INTERVAL_TICKS ticks.
        int now = server.getTickCount();
        // Uses the server-wide tick count, so all cloaks pulse on the same ticks.
        if (now % INTERVAL_TICKS != 0) return;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Only online players are visited. A UUID in the set with no online player does
            // nothing.
            if (!active.contains(player.getUUID())) continue;
            if (!(player.level() instanceof ServerLevel level)) continue;

            // Aura particles for nearby players, at body center:
            //   - soul_fire_flame: 30 flames, 0.5/1.0/0.5 offset, speed 0.0
            //   - soul:            10 souls,  0.5/1.0/0.5 offset, speed 1.0
            //   - soul_fire_flame: 10 flames, 0.5/1.0/0.5 offset, speed 0.04
            //   - soul:            10 souls,  0.5/1.0/0.5 offset, speed 0.0
            double x = player.getX();
            // One block above the feet is roughly body centre. Every burst below shares this
            // origin.
            double y = player.getY() + 1.0;
            double z = player.getZ();
            sendToNearbyPlayers(server, player, x, y, z,
                    ParticleTypes.SOUL_FIRE_FLAME, 0.5f, 1.0f, 0.5f, 0.0f, 30);
            sendToNearbyPlayers(server, player, x, y, z,
                    ParticleTypes.SOUL, 0.5f, 1.0f, 0.5f, 1.0f, 10);
            sendToNearbyPlayers(server, player, x, y, z,
                    ParticleTypes.SOUL_FIRE_FLAME, 0.5f, 1.0f, 0.5f, 0.04f, 10);
            sendToNearbyPlayers(server, player, x, y, z,
                    ParticleTypes.SOUL, 0.5f, 1.0f, 0.5f, 0.0f, 10);

            // A lighter aura sent to the caster only.
            player.connection.send(new ClientboundLevelParticlesPacket(
                    ParticleTypes.SOUL_FIRE_FLAME, true, false, x, y, z, 0.3f, 0.8f, 0.3f, 0.0f, 4));
            player.connection.send(new ClientboundLevelParticlesPacket(
                    ParticleTypes.SOUL, true, false, x, y, z, 0.3f, 0.8f, 0.3f, 0.04f, 2));

            // Small ember burst around the caster.
            CustomFireEmbers.burst(level, new Vec3(x, y, z), true, 2, 0.5, 0.9f);

            // Soul-escape sound on each pulse.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SOUL_ESCAPE, SoundSource.PLAYERS, 0.6f, 0.8f);

            // Runs on every pulse, after the effects.
            burnNearbyProjectiles(player, level);
        }
    }

    /**
     * Ignites every burnable projectile within {@link #PROJECTILE_BURN_RADIUS} blocks, except
     * projectiles the caster shot.
     */
    private static void burnNearbyProjectiles(ServerPlayer player, ServerLevel level) {
        Vec3 pos = player.position();
        AABB box = new AABB(
                pos.x - PROJECTILE_BURN_RADIUS, pos.y - PROJECTILE_BURN_RADIUS, pos.z - PROJECTILE_BURN_RADIUS,
                pos.x + PROJECTILE_BURN_RADIUS, pos.y + PROJECTILE_BURN_RADIUS, pos.z + PROJECTILE_BURN_RADIUS);
        // getEntities excludes the player itself. The filter keeps only living Projectile
        // instances.
        for (Entity entity : level.getEntities(player, box, e -> e instanceof Projectile && e.isAlive())) {
            // Compared as a "namespace:path" string. Any type not listed, including non-minecraft
            // ones, is left alone.
            String typeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
            if (!BURNABLE_PROJECTILE_TYPES.contains(typeId)) continue;
            // Skip projectiles the caster shot.
            if (entity instanceof Projectile proj) {
                Entity owner = proj.getOwner();
                // Projectiles with no owner are still ignited. Ownership is compared by UUID.
                if (owner != null && owner.getUUID().equals(player.getUUID())) continue;
            }
            // Sets the fire ticks outright, so any longer existing burn is replaced by 100.
            entity.setRemainingFireTicks(PROJECTILE_FIRE_TICKS);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    entity.getX(), entity.getY(), entity.getZ(), 20, 0.22, 0.22, 0.22, 0.13);
            // Ember burst at the ignited projectile.
            CustomFireEmbers.burst(level, entity.position(), true, 6, 0.25, 0.8f);
        }
    }

    /**
     * Sends a {@link ClientboundLevelParticlesPacket} to every player other than {@code source}
     * in its level within {@link #PARTICLE_BROADCAST_RANGE_BLOCKS} of {@code source}.
     */
    private static void sendToNearbyPlayers(MinecraftServer server,
                                           ServerPlayer source,
                                           double x, double y, double z,
                                           ParticleOptions type,
                                           float xDist, float yDist, float zDist,
                                           float speed, int count) {
        // Built once and reused for every recipient.
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(
                type,
                /* forceVisible */ true,
                /* alwaysShow */   false,
                x, y, z,
                xDist, yDist, zDist,
                speed, count);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // The caster is excluded here because it receives its own lighter set.
            if (player == source) continue;
            if (player.level() != source.level()) continue;
            // Squared comparison: 64 blocks becomes 4096.
            if (player.distanceToSqr(source) > PARTICLE_BROADCAST_RANGE_BLOCKS * PARTICLE_BROADCAST_RANGE_BLOCKS) continue;
            player.connection.send(packet);
        }
    }
}
