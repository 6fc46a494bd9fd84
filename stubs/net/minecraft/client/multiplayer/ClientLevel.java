/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's level: it sees the blocks and entities of the server level the player is in. */
public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source, true);
        this.source = source;
    }

    public boolean isViewOf(ServerLevel level) { return source == level; }
    @Override public long getDayTime() { return source.getDayTime(); }

    @Override
    public List<Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) list.add(p);
        return list;
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource src, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, src, volume, pitch, x, y, z));
    }
}
