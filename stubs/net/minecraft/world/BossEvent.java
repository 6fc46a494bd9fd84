/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { BLUE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_10 }

    protected Component name;
    protected float progress = 1.0f;
    protected final BossBarColor color;
    protected final BossBarOverlay overlay;
    protected boolean darkenScreen;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name; this.color = color; this.overlay = overlay;
    }

    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossEvent setDarkenScreen(boolean b) { darkenScreen = b; return this; }
}
