/*
 * A pale blue particle that sinks gently under slight gravity. Its colour rises linearly to white
 * while its alpha falls linearly to zero over its life. The factory only forwards the spawn values
 * and the sprite set.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Frost that drifts slowly down and settles, paling to white as it melts away. */
public class SoulFrostParticle extends TextureSheetParticle {
    protected SoulFrostParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // nextInt(10) gives 0 to 9, so frost lives 30 to 39 ticks.
        this.lifetime = 30 + this.random.nextInt(10);
        this.quadSize = 0.18f;
        this.gravity = 0.05f;
        this.friction = 0.9f;
        this.setColor(0.5f, 0.8f, 1.0f);
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        float life = (float) this.age / this.lifetime;
        // Red climbs from 0.5 to 1.0 and green from 0.8 to 1.0 with blue fixed at 1.0, so the
        // colour turns white just as alpha reaches zero. At life 0.5 it is (0.75, 0.9, 1.0) at
        // alpha 0.5.
        this.rCol = 0.5f + 0.5f * life;
        this.gCol = 0.8f + 0.2f * life;
        this.alpha = 1.0f - life;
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
            return new SoulFrostParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
