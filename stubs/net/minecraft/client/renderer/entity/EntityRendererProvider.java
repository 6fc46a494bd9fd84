/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final ItemRenderer itemRenderer;

        public Context(ItemRenderer itemRenderer) { this.itemRenderer = itemRenderer; }

        public ItemRenderer getItemRenderer() { return itemRenderer; }

        /** The stand-in knows the humanoid layers: head, body, arms and legs at their pivots. */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            if (layer != ModelLayers.PLAYER && layer != ModelLayers.PLAYER_SLIM) throw new IllegalArgumentException("unknown model layer " + layer);
            Map<String, ModelPart> parts = new LinkedHashMap<>();
            // Only these six parts are built, with no cubes; the game's player layers also hold
            // more parts, such as the hat and sleeves.
            parts.put("head", new ModelPart(0, 0, 0, Map.of()));
            parts.put("body", new ModelPart(0, 0, 0, Map.of()));
            parts.put("right_arm", new ModelPart(-5, 2, 0, Map.of()));
            parts.put("left_arm", new ModelPart(5, 2, 0, Map.of()));
            parts.put("right_leg", new ModelPart(-1.9f, 12, 0, Map.of()));
            parts.put("left_leg", new ModelPart(1.9f, 12, 0, Map.of()));
            return new ModelPart(0, 0, 0, parts);
        }
    }
}
