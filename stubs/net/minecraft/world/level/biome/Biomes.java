/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    private Biomes() {}

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(ResourceLocation.withDefaultNamespace("worldgen/biome"), ResourceLocation.withDefaultNamespace(name));
    }

    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = key("sunflower_plains");
}
