/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level.block;

/**
 * Each block here has only a name and a solid flag, with none of the hardness, sound or light the
 * game's blocks carry.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", false);
    public static final Block AMETHYST_BLOCK = new Block("amethyst_block", true);
    public static final Block BLUE_ICE = new Block("blue_ice", true);
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian", true);
    public static final Block DIRT = new Block("dirt", true);
    public static final Block END_STONE = new Block("end_stone", true);
    public static final Block END_STONE_BRICKS = new Block("end_stone_bricks", true);
    public static final Block GLOWSTONE = new Block("glowstone", true);
    public static final Block GRASS_BLOCK = new Block("grass_block", true);
    public static final Block MAGMA_BLOCK = new Block("magma_block", true);
    public static final Block OBSIDIAN = new Block("obsidian", true);
    public static final Block OCHRE_FROGLIGHT = new Block("ochre_froglight", true);
    public static final Block PACKED_ICE = new Block("packed_ice", true);
    public static final Block PEARLESCENT_FROGLIGHT = new Block("pearlescent_froglight", true);
    public static final Block PURPUR_BLOCK = new Block("purpur_block", true);
    public static final Block RESPAWN_ANCHOR = new Block("respawn_anchor", true);
    public static final Block SEA_LANTERN = new Block("sea_lantern", true);
    public static final Block VERDANT_FROGLIGHT = new Block("verdant_froglight", true);
}
