/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

/** A boss bar and the players who see it; each is told when it is added to or removed from their screen. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    public void addPlayer(ServerPlayer p) { if (players.add(p)) p.connection.send(ClientboundBossEventPacket.createAddPacket(this)); }
    public void removePlayer(ServerPlayer p) { if (players.remove(p)) p.connection.send(ClientboundBossEventPacket.createRemovePacket(this)); }
    public Collection<ServerPlayer> getPlayers() { return players; }
}
