/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Targets the nearest living entity of a class within the mob's follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    private final Class<T> targetType;
    private LivingEntity found;

    /**
     * mustSee is ignored, so targets are picked with no line-of-sight check; in the game, passing
     * true makes the goal skip targets the mob cannot see.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this.mob = mob; this.targetType = targetType; }

    private double range() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    private boolean valid(LivingEntity e) {
        return e.isAlive() && !e.isSpectator() && !(e instanceof Player p && p.isCreative()) && mob.distanceToSqr(e) <= range() * range();
    }

    @Override
    public boolean canUse() {
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range()), this::valid).stream()
                .filter(e -> e != mob).min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override public boolean canContinueToUse() { return mob.getTarget() != null && valid(mob.getTarget()); }
    @Override public void start() { mob.setTarget(found); }
    @Override public void stop() { mob.setTarget(null); }
}
