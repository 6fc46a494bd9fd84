/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets whoever hurt the mob last. */
public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private int seenTimestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) { this.mob = mob; }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        return attacker != null && attacker.isAlive() && mob.getLastHurtByMobTimestamp() != seenTimestamp;
    }

    @Override public boolean canContinueToUse() { return mob.getTarget() != null && mob.getTarget().isAlive(); }

    @Override
    public void start() {
        seenTimestamp = mob.getLastHurtByMobTimestamp();
        mob.setTarget(mob.getLastHurtByMob());
    }
}
