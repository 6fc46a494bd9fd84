/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /** Which side the game runs: the start sets it before the mod is made. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
