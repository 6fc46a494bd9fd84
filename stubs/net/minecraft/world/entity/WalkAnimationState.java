/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity;

/** Limb swing: speed follows how far the entity moved, position accumulates it. */
public class WalkAnimationState {
    private float speed, position;

    public void update(float targetSpeed, float factor) {
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }

    public boolean isMoving() { return speed > 1.0E-5f; }
    public float speed() { return speed; }
    public float position() { return position; }
}
