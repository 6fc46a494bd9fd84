/*
 * Drops the boss to half health after its intro and checks the transition: exactly 55 ticks later
 * phase 2 starts, the day time becomes 14000, a second title appears, and the terrain is not yet
 * touched. In phase 2, damage is normal until a stagger, which raises it. Corruption is measured
 * by counting End blocks on the layer under the arena. The second test reloads the boss mid phase
 * 2 and checks that it resumes, and that its death restores the terrain and the day time it
 * started from.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Half health brings the meteor transition and phase 2, whose staggers open the boss up. */
class BossPhaseTwoTest {
    /**
     * The block states counted as corrupted terrain. The set matches by state equality, so only
     * these default states count.
     */
    private static final Set<BlockState> END_BLOCKS = Set.of(Blocks.END_STONE.defaultBlockState(), Blocks.END_STONE_BRICKS.defaultBlockState(),
            Blocks.PURPUR_BLOCK.defaultBlockState(), Blocks.CRYING_OBSIDIAN.defaultBlockState());

    /**
     * Scans 49 × 49 = 2401 columns at y 63, the layer below the boss's spawn height of 64, and
     * counts End blocks; 0 means untouched.
     */
    private static int corrupted(ServerLevel level) {
        int n = 0;
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) if (END_BLOCKS.contains(level.getBlockState(new BlockPos(x, 63, z)))) n++;
        return n;
    }

    @Test
    void halfHealthTurnsTheFightToPhaseTwo() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 10.5);
        TestGame.run(game, 141);
        // Half of the 900 maximum starts the transition.
        boss.setHealth(450.0f);

        // 54 ticks, then one more: phase 2 begins on exactly the 55th tick after health is set.
        TestGame.run(game, 54);
        assertFalse(boss.isPhase2());
        game.tick();
        assertTrue(boss.isPhase2());
        assertEquals(14000L, overworld.getDayTime());
        assertEquals("§9§l✦ MANA CONVERGENCE ✦", TestGame.titles(game.player).get(1));
        assertEquals(0, corrupted(overworld));

        // Before any stagger, 20 damage costs exactly 20: 450 → 430.
        assertTrue(boss.hurt(overworld.damageSources().magic(), 20.0f));
        assertEquals(430.0f, boss.getHealth());
        // Waits up to 300 ticks, healing the player, and stops on the first tick the boss is
        // staggered.
        for (int t = 0; t < 300 && !boss.isStaggered(); t++) {
            game.player.setHealth(20.0f);
            game.tick();
        }
        assertTrue(boss.isStaggered());
        assertTrue(corrupted(overworld) > 0);
        // While staggered, the same 20 costs 30 (430 → 400), one and a half times as much.
        assertTrue(boss.hurt(overworld.damageSources().magic(), 20.0f));
        assertEquals(400.0f, boss.getHealth());
    }

    @Test
    void aFightSavedAndLoadedAgainGoesOnWhereItStood() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        // A known starting time that the boss's death must restore, checked at the end.
        overworld.setDayTime(6000L);
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 10.5);
        TestGame.run(game, 141);
        boss.setHealth(450.0f);
        // The meteor sequence runs 195 ticks before the terrain starts to turn.
        for (int t = 0; t < 220; t++) {
            // 220 ticks are 25 past the 195-tick meteor sequence, so some blocks have already
            // turned when the assertion runs.
            game.player.setHealth(20.0f);
            game.tick();
        }
        assertTrue(corrupted(overworld) > 0);

        OmegaBossEntity loaded = TestGame.reload(overworld, boss);
        game.tick();
        assertFalse(loaded.isCutsceneActive());
        assertTrue(loaded.isPhase2());
        assertEquals(14000L, overworld.getDayTime());

        // 1000 exceeds the remaining health. 200 ticks let the death run its course, after which
        // the blocks and the 6000 day time must be back.
        loaded.hurt(overworld.damageSources().magic(), 1000.0f);
        TestGame.run(game, 200);
        assertFalse(loaded.isAlive());
        assertEquals(0, corrupted(overworld));
        assertEquals(6000L, overworld.getDayTime());
    }
}
