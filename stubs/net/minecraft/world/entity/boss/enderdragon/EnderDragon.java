/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Once dead, or once its death counter is above 0, the counter rises each tick; at 200 it is gone. */
public class EnderDragon extends Mob {
    public int dragonDeathTime;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        if (dragonDeathTime > 0 || isDeadOrDying()) {
            if (++dragonDeathTime == 1) {
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_DEATH, SoundSource.HOSTILE, 5.0f, 1.0f);
            }
            if (dragonDeathTime >= 200) discard();
        }
    }

    @Override protected void tickDeath() {}
}
