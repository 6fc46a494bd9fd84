/*
 * Boots one game and walks it through four cutscenes in turn: the prologue that starts by itself,
 * the boss intro after a boss spawns, the death scene after a lethal hit on that boss, and the
 * scene an ender dragon starts once its death counter is set by hand. At each checkpoint it
 * renders a HUD frame and checks the drawn text and the three letterbox fills. The helpers share
 * the game's tick counter, because heading always runs forward from game.ticks, so checkpoints
 * must come in rising tick order.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.TestGame;
import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import org.junit.jupiter.api.Test;

/** The HUD layer draws each cutscene's letterbox and the text its tick calls for. */
class CutsceneHudTest {
    /**
     * Joins every drawn text with newlines, so one contains check searches all lines and a failure
     * message shows them all.
     */
    private static String text(GuiGraphics g) {
        return String.join("\n", g.texts.stream().map(GuiGraphics.Text::text).toList());
    }

    /** Runs to the given tick and checks the heading drawn then. */
    private static void heading(Start game, int tick, String expected) {
        // The count run is tick minus game.ticks, so tick is absolute since boot: at 65 ticks,
        // asking for 133 runs 68 more.
        TestGame.run(game, tick - game.ticks);
        String drawn = text(game.frame());
        // A contains check lets other lines be drawn alongside the heading, and an empty expected
        // string always passes, so callers that pass "" only advance time and check the frame
        // themselves.
        assertTrue(drawn.contains(expected), "tick " + tick + ": " + drawn);
    }

    /** The top letterbox bar, its accent line and the bottom bar. */
    private static void letterbox(GuiGraphics g, int height, int accent) {
        // Fills are checked by index: 0 is the top bar from y 0 to height, 1 is a one-pixel accent
        // line on that bar's bottom row, and 2 is a bar of the same height at the screen's foot;
        // every scene shares the bar colour and differs only in height and accent.
        assertEquals(new GuiGraphics.Fill(0, 0, Start.SCREEN_WIDTH, height, 0xE605020A), g.fills.get(0));
        assertEquals(new GuiGraphics.Fill(0, height - 1, Start.SCREEN_WIDTH, height, accent), g.fills.get(1));
        assertEquals(new GuiGraphics.Fill(0, Start.SCREEN_HEIGHT - height, Start.SCREEN_WIDTH, Start.SCREEN_HEIGHT, 0xE605020A), g.fills.get(2));
    }

    @Test
    void eachCutsceneDrawsItsLetterboxAndLines() {
        Start game = Start.boot();
        GuiGraphics before = game.frame();
        // A fresh boot draws nothing before its first tick.
        assertTrue(before.fills.isEmpty() && before.texts.isEmpty());

        // The prologue's marker appears on tick 65, the client's first prologue tick.
        heading(game, 65, "A   W H I S P E R");
        letterbox(game.frame(), 24, 0xAA7B2CBF);
        heading(game, 133, "A   W H I S P E R");
        heading(game, 134, "T H E   H O L L O W   C R O W N");
        heading(game, 198, "H O L L O W");
        heading(game, 199, "U N S E E N   S T R I N G S");
        heading(game, 263, "U N S E E N");
        heading(game, 264, "T H E   G A Z E   S H I F T S");
        TestGame.run(game, 330 - game.ticks);
        // By tick 330 the prologue has ended and draws no text.
        assertTrue(game.frame().texts.isEmpty());

        ServerLevel overworld = game.server.overworld();
        // Spawning the boss at tick 330 starts its intro, whose heading is shown on the next tick.
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 14.5);
        heading(game, 331, "D  R  A  G  O  N  S  '   S  O  U  L");
        letterbox(game.frame(), 26, 0xAA00E5FF);
        heading(game, 471, "");
        // The intro's text is gone by tick 471.
        assertTrue(game.frame().texts.isEmpty());

        // The lethal hit sets the death tick to 1, and each tick adds one.
        boss.hurt(overworld.damageSources().magic(), 1000.0f);
        // Offsets count from 471, the tick of the hit; after the first change at +64, each line
        // lasts 45 ticks, from +64 through +108, and so on.
        heading(game, 471 + 63, "T H E   D R A G O N ' S   L A M E N T");
        letterbox(game.frame(), 24, 0xAA9D4EDD);
        heading(game, 471 + 64, "S T O L E N   R E A L M S");
        heading(game, 471 + 108, "S T O L E N");
        heading(game, 471 + 109, "V E N G E F U L   G R I E F");
        heading(game, 471 + 153, "V E N G E F U L");
        heading(game, 471 + 154, "T H E   S O U L   R E S T S");
        heading(game, 471 + 198, "S O U L   R E S T S");
        heading(game, 471 + 199, "");
        assertTrue(game.frame().texts.isEmpty());

        // The dragon's counter, set to 1, reads 2 by the time the client sees it.
        EnderDragon dragon = new EnderDragon(EntityType.ENDER_DRAGON, overworld);
        dragon.moveTo(0.5, 64.0, 10.5, 0.0f, 0.0f);
        dragon.dragonDeathTime = 1;
        overworld.addFreshEntity(dragon);
        // Offsets count from one tick before now, so start + 64 is 63 ticks ahead.
        int start = game.ticks - 1;
        heading(game, start + 64, "T H E   V E S S E L   S H A T T E R S");
        letterbox(game.frame(), 24, 0xAAFF4D6D);
        // This line lasts 65 ticks, from +65 through +129.
        heading(game, start + 65, "T H E   S T R I N G S   A R E   S E V E R E D");
        heading(game, start + 129, "S E V E R E D");
        heading(game, start + 130, "T H E   R I F T W A L K E N S");
    }
}
