/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle: RGB colour and scale. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
