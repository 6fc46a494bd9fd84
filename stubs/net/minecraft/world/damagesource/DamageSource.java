/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity directEntity, causingEntity;
    private final boolean bypassesArmor;

    public DamageSource(String type, Entity directEntity, Entity causingEntity, boolean bypassesArmor) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassesArmor = bypassesArmor;
    }

    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
    public boolean bypassesArmor() { return bypassesArmor; }
    public String type() { return type; }
}
