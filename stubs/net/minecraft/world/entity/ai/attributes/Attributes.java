/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    private static Holder<Attribute> a(String name) { return Holder.direct(new Attribute(name)); }

    public static final Holder<Attribute> MAX_HEALTH = a("max_health");
    public static final Holder<Attribute> MOVEMENT_SPEED = a("movement_speed");
    public static final Holder<Attribute> ATTACK_DAMAGE = a("attack_damage");
    /** Incoming damage that armor does not bypass is scaled by 25 / (25 + armor). */
    public static final Holder<Attribute> ARMOR = a("armor");
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = a("knockback_resistance");
    /** Multiplies the entity type's size. */
    public static final Holder<Attribute> SCALE = a("scale");
    public static final Holder<Attribute> FOLLOW_RANGE = a("follow_range");
}
