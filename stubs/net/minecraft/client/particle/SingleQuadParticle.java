/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn as one camera-facing square of side quadSize. */
public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1f;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    public float getQuadSize(float partialTick) { return quadSize; }
    /** The light it is drawn with, packed as block and sky light. */
    public int getLight(float partialTick) { return getLightColor(partialTick); }

    @Override
    public Particle scale(float factor) {
        quadSize *= factor;
        return this;
    }
}
