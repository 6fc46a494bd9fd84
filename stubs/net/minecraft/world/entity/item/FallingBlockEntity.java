/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A block in motion: on landing it is placed where it lands, unless drops are off, and it expires after 600 ticks. */
public class FallingBlockEntity extends Entity {
    public boolean dropItem = true;
    public int time;
    private boolean cancelDrop;
    private final BlockState blockState;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(EntityType.FALLING_BLOCK, level);
        blockState = state;
        moveTo(x, y, z, 0.0f, 0.0f);
    }

    /** Takes the block at pos out of the level and sets it falling from there. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(e);
        return e;
    }

    public BlockState getBlockState() { return blockState; }
    public void disableDrop() { cancelDrop = true; }
    @Override protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        time++;
        super.tick();
        if (level().isClientSide()) return;
        if (onGround()) {
            BlockPos at = blockPosition();
            if (!cancelDrop && level().getBlockState(at).isAir()) level().setBlock(at, blockState, 3);
            discard();
        } else if (time > 600) {
            discard();
        }
    }
}
