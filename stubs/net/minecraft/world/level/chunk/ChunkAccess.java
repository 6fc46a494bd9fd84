/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level.chunk;

/** A loaded chunk column; the stand-in keeps its blocks in the level itself. */
public record ChunkAccess(int x, int z) {}
