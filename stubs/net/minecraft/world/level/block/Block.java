/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /** Every block made, by its name in the game's namespace. */
    private static final Map<String, Block> BY_NAME = new HashMap<>();
    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean solid) {
        this.name = name;
        this.defaultState = new BlockState(this, solid);
        BY_NAME.put(name, this);
    }

    /** The block of that name, or null. */
    public static Block byName(String name) { return BY_NAME.get(name); }

    public BlockState defaultBlockState() { return defaultState; }
    @Override public String toString() { return name; }
}
