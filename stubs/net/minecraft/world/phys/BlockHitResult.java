// Stand-in for the game's BlockHitResult: a ray stopped by a block, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    /** A null blockPos makes a miss. */
    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        super(location);
        this.blockPos = blockPos;
    }

    @Override public Type getType() { return blockPos == null ? Type.MISS : Type.BLOCK; }
}
