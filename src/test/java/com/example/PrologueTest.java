/*
 * Follows the prologue of a player without the backstory tag. Nothing happens for 64 ticks. On
 * tick 65 the player is tagged, given darkness, and an invisible armor-stand marker appears.
 * Sounds and particles follow, and on tick 324 the whisper reaches the action bar and the marker
 * is removed, never to return. The second test shows that ticks spent dead do not advance the
 * prologue.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import game.Start;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The first-join prologue. */
class PrologueTest {
    /**
     * The exact action-bar text expected when the prologue ends.
     */
    private static final String WHISPER = "§8§o...A cold whisper lingers. Something beyond the End is watching.";

    /**
     * Finds markers by custom name in a 200 × 200 box spanning the full build height; entities
     * without a name are skipped before comparing.
     */
    private static List<ArmorStand> markers(ServerLevel level) {
        return level.getEntitiesOfClass(ArmorStand.class, new AABB(-100, -64, -100, 100, 320, 100),
                s -> s.getCustomName() != null && s.getCustomName().getString().equals("§0__ds_prologue__"));
    }

    @Test
    void playsOnceAfterJoining() {
        Start game = Start.boot();
        ServerLevel overworld = game.server.overworld();
        TestGame.run(game, 64);
        assertFalse(game.player.getTags().contains(TestGame.BACKSTORY_SEEN));
        assertTrue(markers(overworld).isEmpty());

        game.tick();
        assertTrue(game.player.getTags().contains(TestGame.BACKSTORY_SEEN));
        ArmorStand marker = markers(overworld).get(0);
        assertTrue(marker.isInvisible());
        assertTrue(game.player.hasEffect(MobEffects.DARKNESS));

        TestGame.run(game, 258);
        assertTrue(game.player.actionBar.isEmpty());
        assertTrue(marker.isAlive());
        assertFalse(overworld.playedSounds.isEmpty());
        assertFalse(overworld.sentParticles.isEmpty());

        game.tick();
        assertEquals(WHISPER, TestGame.actionBar(game.player));
        assertTrue(markers(overworld).isEmpty());

        // 400 more ticks bring no second whisper and no new marker, so the prologue plays once.
        TestGame.run(game, 400);
        assertEquals(1, game.player.actionBar.size());
        assertTrue(markers(overworld).isEmpty());
    }

    @Test
    void pausesWhileThePlayerIsDead() {
        Start game = Start.boot();
        // 65 ticks start the prologue. The player then stays dead for 400 ticks, during which no
        // whisper is sent and the marker stays.
        TestGame.run(game, 65);
        game.player.setHealth(0.0f);
        TestGame.run(game, 400);
        assertTrue(game.player.actionBar.isEmpty());
        assertEquals(1, markers(game.server.overworld()).size());

        game.player.setHealth(20.0f);
        // After revival, 258 + 1 ticks bring the whisper, the same 259 ticks that follow tick 65
        // in the first test, so time spent dead counts for nothing.
        TestGame.run(game, 258);
        assertTrue(game.player.actionBar.isEmpty());
        game.tick();
        assertEquals(WHISPER, TestGame.actionBar(game.player));
    }
}
