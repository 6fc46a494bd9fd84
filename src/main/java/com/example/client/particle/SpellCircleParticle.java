/*
 * A circle drawn at full light that lives exactly 40 ticks. It widens linearly and turns 0.05
 * radians per tick. It holds full alpha for the first half of its life and then fades to nothing.
 * The factory forwards the spawn values and the sprite set.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A flat spell circle that stays where it was cast, widening and slowly turning as it fades. */
public class SpellCircleParticle extends TextureSheetParticle {
    protected SpellCircleParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // The constructor without velocity is used, so the velocity arguments passed in are
        // dropped.
        super(level, x, y, z);
        this.lifetime = 40;
        this.quadSize = 0.5f;
        this.setColor(0.0f, 0.9f, 1.0f);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        float life = (float) this.age / this.lifetime;
        // Size grows from 0.5 to 1.5 across the 40 ticks, so at age 20 it is 1.0.
        this.quadSize = 0.5f + life;
        this.roll += 0.05f;
        // 2·(1 − life) is above 1 until life 0.5, so min holds alpha at 1 for the first 20 ticks.
        // After that it falls to 0 by tick 40, and at age 30 alpha is 0.5.
        this.alpha = Math.min(1.0f, 2.0f * (1.0f - life));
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
            return new SpellCircleParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
