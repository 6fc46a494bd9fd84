/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.event.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** Fired before an entity moves to another dimension; cancelling it keeps the entity where it is. */
public class EntityTravelToDimensionEvent extends Event {
    private final Entity entity;
    private final ResourceKey<Level> dimension;

    public EntityTravelToDimensionEvent(Entity entity, ResourceKey<Level> dimension) { this.entity = entity; this.dimension = dimension; }

    public Entity getEntity() { return entity; }
    public ResourceKey<Level> getDimension() { return dimension; }
}
