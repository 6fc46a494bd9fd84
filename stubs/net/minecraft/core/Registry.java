/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.core;

/** The type a registry's key names; the stand-in keeps its values elsewhere. */
public interface Registry<T> {}
