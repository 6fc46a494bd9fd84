/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How something is drawn, with which texture; a texture of a mod must exist on the classpath. */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        if (!texture.getNamespace().equals("minecraft")
                && RenderType.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null) {
            throw new IllegalStateException("missing texture " + texture);
        }
        return new RenderType("entity_cutout_no_cull", texture);
    }
}
