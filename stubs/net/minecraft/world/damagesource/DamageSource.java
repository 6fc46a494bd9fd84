/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity causingEntity;
    private final boolean bypassesArmor;

    public DamageSource(String type, Entity causingEntity, boolean bypassesArmor) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.bypassesArmor = bypassesArmor;
    }

    public Entity getEntity() { return causingEntity; }
    public boolean bypassesArmor() { return bypassesArmor; }
    @Override public String toString() { return type; }
}
