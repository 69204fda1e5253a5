// Stand-in for the game's ServerLevel: entities, a set of solid blocks that rays stop at,
// and a record of the sounds played and particles sent. Entities do not tick or move.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's ServerLevel, playSound only records the sound and ignores its position, volume
 * and excluded player, sendParticles keeps one packet here instead of sending it to nearby
 * players, and clip treats each solid block as a full cube.
 */
public class ServerLevel extends Level {
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ClientboundLevelParticlesPacket> particles = new ArrayList<>();
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    public int getMinY() { return -64; }
    public void tick() { gameTime++; }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    /** Walks the ray block by block and stops on the face of the first solid block. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        double[] p = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] block = {(int) Math.floor(p[0]), (int) Math.floor(p[1]), (int) Math.floor(p[2])};
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(block[0], block[1], block[2]);
            if (solidBlocks.contains(pos)) return new BlockHitResult(from.add(d[0] * t, d[1] * t, d[2] * t), pos);
            int axis = -1;
            double next = Double.MAX_VALUE;
            for (int i = 0; i < 3; i++) {
                if (d[i] == 0) continue;
                double edge = (d[i] > 0 ? block[i] + 1 : block[i]) - p[i];
                if (edge / d[i] < next) { next = edge / d[i]; axis = i; }
            }
            if (axis < 0) break;
            t = next;
            block[axis] += d[axis] > 0 ? 1 : -1;
        }
        return new BlockHitResult(to, null);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void sendParticles(ParticleOptions type, double x, double y, double z, int count,
                              double xDist, double yDist, double zDist, double speed) {
        particles.add(new ClientboundLevelParticlesPacket(type, false, false, x, y, z,
                (float) xDist, (float) yDist, (float) zDist, (float) speed, count));
    }
}
