/*
 * A violet particle drawn at full light that rises under negative gravity and turns at its own
 * rate. It fades linearly from full alpha to zero over its life. The spin is rolled once at
 * creation, so runes spawned together turn at slightly different speeds.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A violet rune that turns as it drifts up, fading out over its life. */
public class VoidRuneParticle extends TextureSheetParticle {
    private final float spin;

    protected VoidRuneParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // nextInt(10) gives 0 to 9, so a rune lives 30 to 39 ticks.
        this.lifetime = 30 + this.random.nextInt(10);
        this.quadSize = 0.3f;
        this.gravity = -0.02f;
        this.friction = 0.9f;
        // Spin runs from 0.08 to just under 0.12 radians per tick. A rune at 0.1 that lives 35
        // ticks turns 3.5 radians, a little over half a turn.
        this.spin = 0.08f + this.random.nextFloat() * 0.04f;
        this.setColor(0.62f, 0.18f, 1.0f);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        this.roll += this.spin;
        // The fade is linear in age, so age 15 of a 30-tick life gives alpha 0.5 and the final
        // tick gives close to 0.
        this.alpha = 1.0f - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Drawn at full brightness, whatever the light around it. */
    @Override
    protected int getLightColor(float partialTick) {
        return 0x00F000F0;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new VoidRuneParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
