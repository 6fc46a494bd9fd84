/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** Text shown to a player: literal, or a key looked up in the lang files. */
public final class Component {
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }

    public String getString() { return translatable ? Language.getInstance().getOrDefault(text) : text; }
    @Override public String toString() { return getString(); }
}
