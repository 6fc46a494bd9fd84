/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource magic() { return new DamageSource("magic", null, true); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource("indirectMagic", causing, true); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, false); }
}
