/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.BossEvent;

/** Tells a player a boss bar was added to or removed from its screen. */
public record ClientboundBossEventPacket(BossEvent event, boolean add) implements Packet<Object> {
    public static ClientboundBossEventPacket createAddPacket(BossEvent event) { return new ClientboundBossEventPacket(event, true); }
    public static ClientboundBossEventPacket createRemovePacket(BossEvent event) { return new ClientboundBossEventPacket(event, false); }
}
