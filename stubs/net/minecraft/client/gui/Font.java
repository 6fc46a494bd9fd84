/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Six pixels a character; § and the code after it take no room. */
public class Font {
    public static String strip(String text) { return text.replaceAll("§.", ""); }

    public int width(String text) { return strip(text).length() * 6; }
    public int width(Component text) { return width(text.getString()); }
}
