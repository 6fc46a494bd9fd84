/*
 * A brief cyan particle drawn at full light that slows quickly and shrinks by 15% each tick. It
 * gets a fresh random alpha every tick, which makes it flicker. The factory passes position,
 * velocity and the sprite set straight to the constructor.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A short-lived cyan spark that flickers and shrinks away. */
public class ManaSparkParticle extends TextureSheetParticle {
    protected ManaSparkParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // nextInt(5) gives 0 to 4, so a spark lives 8 to 12 ticks.
        this.lifetime = 8 + this.random.nextInt(5);
        this.quadSize = 0.15f;
        this.friction = 0.85f;
        this.setColor(0.0f, 0.9f, 1.0f);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // The shrink compounds, so after 10 ticks the size is 0.15 × 0.85^10 ≈ 0.03, about a fifth
        // of where it began.
        this.quadSize *= 0.85f;
        // Alpha is drawn anew each tick from 0.5 up to just under 1.0, independent of age. The
        // spark therefore flickers and shrinks rather than fading.
        this.alpha = 0.5f + this.random.nextFloat() * 0.5f;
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
            return new ManaSparkParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
