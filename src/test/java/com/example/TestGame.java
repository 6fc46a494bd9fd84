package com.example;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Test helpers over the start's game: ticks, players, bosses and what a player was shown. */
public final class TestGame {
    /** The prologue's tag, read from ExampleMod's own field. */
    public static final String BACKSTORY_SEEN = backstorySeenTag();

    private TestGame() {}

    private static String backstorySeenTag() {
        try {
            Field field = ExampleMod.class.getDeclaredField("BACKSTORY_SEEN_TAG");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void run(Start game, int ticks) {
        for (int i = 0; i < ticks; i++) game.tick();
    }

    /** A player who joins in the End, having seen the prologue. */
    public static ServerPlayer joinInEnd(Start game, String name) {
        ServerPlayer p = new ServerPlayer(game.server.getLevel(Level.END), name);
        p.addTag(BACKSTORY_SEEN);
        p.moveTo(0.5, 61.0, 0.5, 0.0f, 0.0f);
        game.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** Seen in the End on one tick, moved to the Overworld and seen there on the next. */
    public static void returnFromEnd(Start game, ServerPlayer p) {
        game.tick();
        p.teleportTo(game.server.overworld(), 0.5, 64.0, 0.5, Set.of(), 0.0f, 0.0f);
        game.tick();
    }

    public static OmegaBossEntity spawnBoss(ServerLevel level, double x, double y, double z) {
        OmegaBossEntity boss = ExampleMod.OMEGA_BOSS.get().create(level);
        boss.moveTo(x, y, z, 0.0f, 0.0f);
        level.addFreshEntity(boss);
        return boss;
    }

    /** The boss's chunk is unloaded and loaded again: a new boss is read from what was saved. */
    public static OmegaBossEntity reload(ServerLevel level, OmegaBossEntity boss) {
        CompoundTag saved = boss.saveWithoutId(new CompoundTag());
        boss.discard();
        OmegaBossEntity loaded = ExampleMod.OMEGA_BOSS.get().create(level);
        loaded.load(saved);
        level.addFreshEntity(loaded);
        return loaded;
    }

    public static List<String> titles(ServerPlayer p) {
        return p.connection.sent.stream().filter(s -> s instanceof ClientboundSetTitleTextPacket)
                .map(s -> ((ClientboundSetTitleTextPacket) s).text().getString()).toList();
    }

    public static List<String> subtitles(ServerPlayer p) {
        return p.connection.sent.stream().filter(s -> s instanceof ClientboundSetSubtitleTextPacket)
                .map(s -> ((ClientboundSetSubtitleTextPacket) s).text().getString()).toList();
    }

    public static String actionBar(ServerPlayer p) {
        return String.join("\n", p.actionBar.stream().map(c -> c.getString()).toList());
    }
}
