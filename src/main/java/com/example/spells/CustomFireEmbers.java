package com.example.spells;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Bursts of ember particles.
 */
public class CustomFireEmbers {

    /** Sends count embers spread around pos, soul-fire blue when soul is set, else flame. */
    public static void burst(ServerLevel level, Vec3 pos, boolean soul, int count, double spread, float speed) {
        level.sendParticles(soul ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.FLAME,
                pos.x, pos.y, pos.z, count, spread, spread, spread, speed);
    }
}
