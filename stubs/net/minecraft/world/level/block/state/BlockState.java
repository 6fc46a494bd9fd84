/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/** A block without properties: one state per block. */
public class BlockState {
    private final Block block;
    private final boolean solid;

    public BlockState(Block block, boolean solid) { this.block = block; this.solid = solid; }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean isSolid() { return solid; }
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return solid; }
    /** No block of the stand-in holds a fluid. */
    public FluidState getFluidState() { return FluidState.EMPTY; }
    @Override public String toString() { return block.toString(); }
}
