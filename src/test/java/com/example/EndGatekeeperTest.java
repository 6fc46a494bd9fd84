/*
 * Checks that a player's first teleport into the End is refused and starts a chat warning, that a
 * retry during the warning is refused too, and that after the warning's 300 ticks the same
 * teleport succeeds. A player already in the End may teleport out freely.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import game.Start;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** The End Gatekeeper holds the first trip to the End for its warning. */
class EndGatekeeperTest {
    @Test
    void theFirstTripToTheEndIsHeldUntilTheWarningIsHeard() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel end = game.server.getLevel(Level.END), overworld = game.server.overworld();

        // teleportTo returns false and the player stays in the Overworld; the next tick sends the
        // first chat line of the warning.
        assertFalse(game.player.teleportTo(end, 0.5, 61.0, 0.5, Set.of(), 0.0f, 0.0f));
        assertEquals(overworld, game.player.level());
        game.tick();
        assertEquals(1, game.player.chat.size());
        assertTrue(game.player.chat.get(0).getString().contains("THE END GATEKEEPER"));

        TestGame.run(game, 70);
        // 71 ticks after the first try, a retry is still refused and the chat holds two lines.
        assertFalse(game.player.teleportTo(end, 0.5, 61.0, 0.5, Set.of(), 0.0f, 0.0f));
        assertEquals(2, game.player.chat.size());

        // 71 + 229 = 300 ticks after the first try. Five lines have been sent by now, and the
        // teleport goes through.
        TestGame.run(game, 300 - 71);
        assertEquals(5, game.player.chat.size());
        assertTrue(game.player.teleportTo(end, 0.5, 61.0, 0.5, Set.of(), 0.0f, 0.0f));
        assertEquals(end, game.player.level());

        // A player who never heard the warning still leaves the End freely.
        ServerPlayer unwarned = TestGame.joinInEnd(game, "Unwarned");
        // This player joined in the End with the backstory tag.
        assertTrue(unwarned.teleportTo(overworld, 0.5, 64.0, 0.5, Set.of(), 0.0f, 0.0f));
        assertEquals(overworld, unwarned.level());
    }
}
