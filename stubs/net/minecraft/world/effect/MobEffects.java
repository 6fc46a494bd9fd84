/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    private static Holder<MobEffect> e(String name) { return Holder.direct(new MobEffect(name)); }

    public static final Holder<MobEffect> MOVEMENT_SPEED = e("speed");
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = e("slowness");
    public static final Holder<MobEffect> REGENERATION = e("regeneration");
    /** Each level takes a fifth off the damage taken. */
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = e("resistance");
    public static final Holder<MobEffect> BLINDNESS = e("blindness");
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = e("hero_of_the_village");
    public static final Holder<MobEffect> DARKNESS = e("darkness");
}
