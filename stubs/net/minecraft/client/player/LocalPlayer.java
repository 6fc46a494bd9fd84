/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player this client plays; its camera is its position and rotation. */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level) { super(level); }
}
