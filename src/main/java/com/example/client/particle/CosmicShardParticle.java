/*
 * A golden particle that falls under gravity and turns 0.2 radians each tick. Past two thirds of
 * its life it fades linearly to nothing. The factory only forwards the spawn position, velocity
 * and shared sprite set.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A shard of starlight that tumbles as it falls, fading in the last third of its life. */
public class CosmicShardParticle extends TextureSheetParticle {
    protected CosmicShardParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // nextInt(10) gives 0 to 9, so a shard lives 24 to 33 ticks.
        this.lifetime = 24 + this.random.nextInt(10);
        this.quadSize = 0.2f;
        this.gravity = 0.5f;
        this.setColor(1.0f, 0.8f, 0.22f);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        this.roll += 0.2f;
        float life = (float) this.age / this.lifetime;
        // 3·(1 − life) is exactly 1 at life 2/3 and 0 at life 1, so the fade starts without a
        // jump. For example, age 25 of 30 gives life 0.833 and alpha 0.5.
        if (life > 2.0f / 3.0f) this.alpha = 3.0f * (1.0f - life);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new CosmicShardParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
