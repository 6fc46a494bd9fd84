/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Moves by its velocity each tick, slowed by friction and pulled by gravity, until its lifetime ends. */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected int age, lifetime;
    protected float gravity, friction = 0.98f;
    protected float rCol = 1.0f, gCol = 1.0f, bCol = 1.0f, alpha = 1.0f, roll;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        lifetime = 20;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd; this.yd = yd; this.zd = zd;
    }

    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction; yd *= friction; zd *= friction;
    }

    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public int getLifetime() { return lifetime; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    public Vec3 getPos() { return new Vec3(x, y, z); }
    public float getRoll() { return roll; }
    public float getAlpha() { return alpha; }
    public float[] getColor() { return new float[] {rCol, gCol, bCol}; }

    public Particle scale(float factor) { return this; }

    /** The stand-in has no light engine: unlit unless a particle gives its own light. */
    protected int getLightColor(float partialTick) { return 0; }

    public abstract ParticleRenderType getRenderType();
}
