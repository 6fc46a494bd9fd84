/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus: layers added here are drawn over the game each frame. */
public class AddGuiOverlayLayersEvent extends Event {
    private final LayeredDraw layeredDraw;

    public AddGuiOverlayLayersEvent(LayeredDraw layeredDraw) { this.layeredDraw = layeredDraw; }

    public LayeredDraw getLayeredDraw() { return layeredDraw; }
}
