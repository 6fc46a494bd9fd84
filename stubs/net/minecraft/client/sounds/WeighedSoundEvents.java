/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;

/** The sound files behind one sound event. */
public record WeighedSoundEvents(ResourceLocation location) {}
