/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client, playing one player of the server as in single player. Each client tick the local
 * player takes what the server changed about its player (position, rotation, level), the client
 * tick events run, and what the client then set is sent back, as movement is.
 */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LayeredDraw guiLayers = new LayeredDraw();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    private ServerPlayer serverPlayer;
    private Vec3 sentPos;
    private float sentYRot, sentXRot;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** This client now plays that server player. */
    public void join(ServerPlayer player) { serverPlayer = player; }

    public void tick() {
        receive();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        send();
    }

    /** Draws the HUD layers for one frame of the given size. */
    public GuiGraphics renderHud(int width, int height) {
        GuiGraphics g = new GuiGraphics(width, height);
        guiLayers.render(g, DeltaTracker.ONE);
        return g;
    }

    private void receive() {
        if (serverPlayer == null) return;
        if (level == null || !level.isViewOf(serverPlayer.serverLevel())) {
            level = new ClientLevel(serverPlayer.serverLevel());
            player = new LocalPlayer(level);
            sentPos = null;
        }
        Vec3 at = serverPlayer.position();
        if (!at.equals(sentPos)) player.moveTo(at.x, at.y, at.z, player.getYRot(), player.getXRot());
        if (sentPos == null || serverPlayer.getYRot() != sentYRot || serverPlayer.getXRot() != sentXRot) {
            player.setYRot(serverPlayer.getYRot());
            player.setXRot(serverPlayer.getXRot());
        }
    }

    private void send() {
        if (serverPlayer == null) return;
        serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
        serverPlayer.setYRot(player.getYRot());
        serverPlayer.setXRot(player.getXRot());
        sentPos = serverPlayer.position();
        sentYRot = player.getYRot();
        sentXRot = player.getXRot();
    }
}
