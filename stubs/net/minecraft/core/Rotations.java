/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.core;

public record Rotations(float x, float y, float z) {
    public float getX() { return x; }
}
