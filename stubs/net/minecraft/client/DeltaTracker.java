/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = b -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
