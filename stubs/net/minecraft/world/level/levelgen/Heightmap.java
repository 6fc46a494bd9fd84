/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** The stand-in has no leaves or fluids, so both give the top solid block. */
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
