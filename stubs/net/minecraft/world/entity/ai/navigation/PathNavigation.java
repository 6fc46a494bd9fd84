/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks the mob straight toward a point at its movement speed times the given factor. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }
    public void stop() { target = null; }

    public void tick() {
        if (target == null) return;
        Vec3 to = new Vec3(target.x - mob.getX(), 0, target.z - mob.getZ());
        if (to.lengthSqr() < 0.25) { stop(); return; }
        Vec3 step = to.normalize().scale(mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed);
        mob.setDeltaMovement(step.x, mob.getDeltaMovement().y, step.z);
    }
}
