/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.nbt;

/** A value in saved data. */
public interface Tag {
    int TAG_COMPOUND = 10;

    byte getId();
}
