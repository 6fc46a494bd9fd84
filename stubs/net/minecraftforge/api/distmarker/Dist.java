/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
