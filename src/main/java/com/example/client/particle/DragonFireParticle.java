/*
 * A fire particle that rises under negative gravity, shrinks a little each tick and shifts from
 * yellow-orange toward red. It is drawn at fixed full light. The sprite set is kept as a field
 * because each tick picks the frame for the current age, not only the constructor.
 */
package com.example.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A flame that rises and shrinks, burning from yellow to red as its sprites play through. */
public class DragonFireParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected DragonFireParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        // nextInt(8) gives 0 to 7, so a flame lives 16 to 23 ticks.
        this.lifetime = 16 + this.random.nextInt(8);
        this.quadSize = 0.35f;
        this.gravity = -0.05f;
        this.friction = 0.92f;
        this.setColor(1.0f, 0.85f, 0.3f);
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        float life = (float) this.age / this.lifetime;
        // The 4% shrink compounds, so after 20 ticks the size is about 0.35 × 0.96^20 ≈ 0.155.
        this.quadSize *= 0.96f;
        // Red stays at 1.0 while green falls from 0.85 to 0.2 and blue from 0.3 to 0.1 over the
        // life, which carries the colour to red. At life 0.5 the colour is (1.0, 0.525, 0.2).
        this.gCol = 0.85f - 0.65f * life;
        this.bCol = 0.3f - 0.2f * life;
        // Choosing the sprite from age every tick steps through the set's frames as the flame
        // ages. The constructor's call gives the first frame.
        this.setSpriteFromAge(this.sprites);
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
            return new DragonFireParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
