/*
 * A textured particle whose look and motion come wholly from values held by its factory. The
 * factory stores size, lifetime, spin, grow and pulse flags and light once, and hands the same
 * values to every particle it creates. Each tick the particle works out its life fraction, turns
 * by its spin and rescales if it grows. It then sets its alpha either from a cosine pulse or from
 * a linear fade.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The boss's attack effects, one class shaped by its factory's arguments: size, lifetime in ticks,
 * spin in radians per tick, whether it grows from half size to full over its life, whether it
 * pulses (otherwise it fades out), and the packed light it is drawn with.
 */
public class AttackParticle extends TextureSheetParticle {
    private final float size;
    private final float spin;
    private final boolean grows;
    private final boolean pulses;
    private final int light;

    protected AttackParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites,
                             float size, int lifetime, float spin, boolean grows, boolean pulses, int light) {
        super(level, x, y, z, xd, yd, zd);
        this.size = size;
        this.spin = spin;
        this.grows = grows;
        this.pulses = pulses;
        this.light = light;
        this.lifetime = lifetime;
        // A growing particle starts at half size, the value the tick formula gives at life 0, so a
        // size of 1.0 starts at 0.5.
        this.quadSize = grows ? size * 0.5f : size;
        this.friction = 0.9f;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // life runs from 0 toward 1 as age nears the lifetime. For example, age 10 of 20 gives
        // 0.5, so a growing particle of size 1.0 is drawn at 0.75 and a fading one at alpha 0.5.
        float life = (float) this.age / this.lifetime;
        this.roll += this.spin;
        if (this.grows) this.quadSize = this.size * (0.5f + 0.5f * life);
        // A pulse beats about every eight ticks.
        this.alpha = this.pulses ? 0.6f + 0.4f * (float) Math.cos(this.age * 0.8f) : 1.0f - life;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    protected int getLightColor(float partialTick) {
        // Returns the light fixed by the factory instead of sampling the world, so every particle
        // of one type is equally bright wherever it is.
        return this.light;
    }

    /**
     * Each factory fixes the shaping arguments for all particles it makes, while position and
     * velocity come from each spawn call.
     */
    public static class GenericFactory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final float size;
        private final int lifetime;
        private final float spin;
        private final boolean grows;
        private final boolean pulses;
        private final int light;

        public GenericFactory(SpriteSet sprites, float size, int lifetime, float spin, boolean grows, boolean pulses, int light) {
            this.sprites = sprites;
            this.size = size;
            this.lifetime = lifetime;
            this.spin = spin;
            this.grows = grows;
            this.pulses = pulses;
            this.light = light;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new AttackParticle(level, x, y, z, xd, yd, zd, this.sprites, this.size, this.lifetime, this.spin, this.grows, this.pulses, this.light);
        }
    }
}
