// Stand-in for the game's particle packet: what a client is told to draw.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;

public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow,
                                              double x, double y, double z, float xDist, float yDist, float zDist,
                                              float maxSpeed, int count) {}
