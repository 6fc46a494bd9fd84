/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Values by name and names by value; a name or value is registered once only. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(String name) { this.name = name; }

    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key) || keys.containsKey(value)) throw new IllegalStateException(name + ": duplicate registration of " + key);
        byKey.put(key, value);
        keys.put(value, key);
    }

    @Override public V getValue(ResourceLocation key) { return byKey.get(key); }
    @Override public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }
    @Override public String toString() { return name; }
}
