/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Block states by name; the stand-in's blocks have no properties to save. */
public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", ResourceLocation.withDefaultNamespace(state.getBlock().toString()).toString());
        return tag;
    }

    /** An unknown name reads as air. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        return blocks.get(ResourceKey.create(Registries.BLOCK.location(), ResourceLocation.parse(tag.getString("Name"))))
                .map(h -> h.value().defaultBlockState()).orElse(Blocks.AIR.defaultBlockState());
    }
}
