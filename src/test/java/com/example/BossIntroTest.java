/*
 * Drives the boss's intro cutscene in a booted game and checks it tick by tick. For 64 ticks the
 * boss picks no target, the player loses no health, damage to the boss is refused and its scale
 * grows. On tick 65 the day jumps to dawn and a title and subtitle are sent, and 75 ticks later
 * the fight begins. The second test uses the spawn egg on a block top and checks that exactly one
 * boss appears on the block above, with its cutscene counter already started.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The boss's intro, and the spawn egg that starts it. */
class BossIntroTest {
    @Test
    void theIntroHoldsTheBossThenStartsTheFight() {
        Start game = Start.boot();
        // Marks the prologue as seen; PrologueTest shows an untagged player getting it on tick 65,
        // which would overlap the intro.
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        // Within the boss's reach, as the spawn egg puts it beside the one who uses it.
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 3.5);

        // Ticks 1 to 64 form the hold: the target stays null and health stays at 20, although the
        // boss stands within reach.
        for (int tick = 1; tick <= 64; tick++) {
            game.tick();
            assertNull(boss.getTarget(), "tick " + tick);
            assertEquals(20.0f, game.player.getHealth(), "tick " + tick);
        }
        assertTrue(boss.isCutsceneActive());
        // hurt returns false while the cutscene runs, so 50 magic damage leaves health at the full
        // 900.
        assertFalse(boss.hurt(overworld.damageSources().magic(), 50.0f));
        assertEquals(900.0f, boss.getHealth());
        // Scale grows linearly from 1.0 by 2.5 over 140 ticks, so after 64 ticks it is 1 + 64/140
        // × 2.5 ≈ 2.143.
        assertEquals(1.0 + 64 / 140.0 * 2.5, boss.getScale(), 1.0E-6);
        // Makes sure the dawn set on the next tick is a real change and not the starting time.
        assertNotEquals(23600L, overworld.getDayTime());

        // Tick 65 sets the day time to 23600, sends one title and the dawn subtitle, and puts the
        // boss in its spell-casting pose.
        game.tick();
        assertEquals(23600L, overworld.getDayTime());
        assertEquals(1, TestGame.titles(game.player).size());
        assertEquals(List.of("§3§oThe Corrupted Riftwalker awakens at dawn..."), TestGame.subtitles(game.player));
        assertTrue(boss.isSpellCasting());

        // 65 + 75 = 140 ticks, the span the scale grows over. The cutscene is then off, AI is on,
        // scale is 3.5, and 50 damage lands: 900 − 50 = 850.
        TestGame.run(game, 75);
        assertFalse(boss.isCutsceneActive());
        assertFalse(boss.isNoAi());
        assertEquals(3.5f, boss.getScale());
        assertTrue(boss.hurt(overworld.damageSources().magic(), 50.0f));
        assertEquals(850.0f, boss.getHealth());
    }

    @Test
    void theSpawnEggPutsABossWhereItIsUsed() {
        Start game = Start.boot();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.OMEGA_BOSS_SPAWN_EGG.get()));

        // The hit lands on the top face of block (3, 63, 3), at the point (3.5, 64, 3.5).
        game.player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(3.5, 64.0, 3.5), Direction.UP, new BlockPos(3, 63, 3), false)));
        // One tick adds the spawned boss and runs its first tick, which is why its cutscene
        // counter reads 1.
        game.tick();

        // The box reaches 50 blocks around the origin in x and z, enough to find any boss the egg
        // placed. A count of 1 rules out duplicates.
        List<OmegaBossEntity> bosses = game.server.overworld().getEntitiesOfClass(OmegaBossEntity.class, new AABB(-50, 0, -50, 50, 100, 50), b -> true);
        assertEquals(1, bosses.size());
        // (3, 64, 3) is the block above the one clicked.
        assertEquals(new BlockPos(3, 64, 3), bosses.get(0).blockPosition());
        assertEquals(1, bosses.get(0).getCutsceneTicks());
    }
}
