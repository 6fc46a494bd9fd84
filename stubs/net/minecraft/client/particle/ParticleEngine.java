/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The client's particles: providers by type, and the live particles they made, ticked each
 * client tick and dropped once removed. A sprite set is read from the type's particle
 * description, assets/<namespace>/particles/<name>.json, whose textures must exist.
 */
public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public final List<Particle> particles = new ArrayList<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(loadSprites(ForgeRegistries.PARTICLE_TYPES.getKey(type))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> ParticleProvider<T> getProvider(ParticleType<T> type) { return (ParticleProvider<T>) providers.get(type); }

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return null;
        Particle p = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        if (p != null) particles.add(p);
        return p;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    private static SpriteSet loadSprites(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = open(path)) {
            for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation tex = ResourceLocation.parse(t.getAsString());
                open("assets/" + tex.getNamespace() + "/textures/particle/" + tex.getPath() + ".png").close();
                sprites.add(new TextureAtlasSprite(tex));
            }
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
        if (sprites.isEmpty()) throw new IllegalStateException(path + " names no textures");
        return new SpriteSet() {
            // Spreads the sprites evenly over the lifetime, capped at the last one: with 4 sprites
            // and lifetime 20, age 10 gives 10*4/20 = 2. The game's sprite set uses
            // age*(size-1)/lifetime instead, which gives 1 here and reaches the last sprite only
            // at the end.
            @Override public TextureAtlasSprite get(int age, int lifetime) { return sprites.get(Math.min(sprites.size() - 1, age * sprites.size() / Math.max(1, lifetime))); }
            @Override public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
        };
    }

    private static InputStream open(String path) {
        InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("missing resource " + path);
        return in;
    }
}
