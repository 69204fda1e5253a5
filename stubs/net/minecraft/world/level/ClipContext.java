// Stand-in for the game's ClipContext: a ray for ServerLevel.clip. The stand-in level
// has only solid blocks and no fluids, so every Block and Fluid choice stops at the same blocks.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { OUTLINE, COLLIDER }
    public enum Fluid { NONE }

    private final Vec3 from, to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
}
