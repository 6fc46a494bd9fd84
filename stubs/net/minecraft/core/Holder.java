/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A value, named by a key when it is registered. */
public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    static <T> Holder<T> direct(T value) { return new Reference<>(null, value); }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        @Override public T value() { return value; }
        @Override public boolean is(ResourceKey<T> k) { return key != null && key == k; }
    }
}
