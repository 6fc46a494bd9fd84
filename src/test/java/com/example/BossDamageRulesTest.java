/*
 * Checks two damage rules of the boss. dealTrueDamage lowers a player's health by the full amount
 * whatever their resistance, can kill, and is refused for creative and spectator players. A hit
 * that would kill the boss instead leaves it alive at 1 health with its death cutscene running.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** The damage rules the fight rests on: true damage and the lethal hit. */
class BossDamageRulesTest {
    @Test
    void trueDamageForcesHealthToItsFloorAndSparesCreativeAndSpectators() {
        Start game = Start.boot();
        ServerLevel overworld = game.server.overworld();
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 40.5);

        // Resistance II would leave 18.8; true damage takes the full heart.
        game.player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 1));
        assertTrue(boss.dealTrueDamage(game.player, 1.0f));
        // The amount is counted in hearts, so 1.0 removes 2 health and takes the player from 20 to
        // 18.
        assertEquals(18.0f, game.player.getHealth());

        // Under Resistance IV the heart alone would not kill; a floor at zero still does.
        game.player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 3));
        game.player.setHealth(1.0f);
        // One health minus a 2-point heart would go below zero. Health is held at zero, which is
        // enough for the player to be dead.
        boss.dealTrueDamage(game.player, 1.0f);
        assertTrue(game.player.isDeadOrDying());

        // Each exempt mode must get false back and keep the full 20 health; the mode's name labels
        // any failing assertion.
        for (GameType mode : new GameType[] {GameType.CREATIVE, GameType.SPECTATOR}) {
            game.player.setHealth(20.0f);
            game.player.setGameMode(mode);
            assertFalse(boss.dealTrueDamage(game.player, 3.0f), mode.name());
            assertEquals(20.0f, game.player.getHealth(), mode.name());
        }
    }

    @Test
    void aLethalHitStartsTheDeathCutsceneInstead() {
        Start game = Start.boot();
        ServerLevel overworld = game.server.overworld();
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 40.5);
        TestGame.run(game, 141);
        boss.setHealth(10.0f);

        // From 10 health a 5-point magic hit lands normally, returning true and leaving 5.
        assertTrue(boss.hurt(overworld.damageSources().magic(), 5.0f));
        assertEquals(5.0f, boss.getHealth());
        // The second 5-point hit would reach zero, so hurt returns false. Health is set to 1 and
        // the boss stays alive with its cutscene running.
        assertFalse(boss.hurt(overworld.damageSources().magic(), 5.0f));
        assertTrue(boss.isDeathCutsceneActive());
        assertEquals(1.0f, boss.getHealth());
        assertTrue(boss.isAlive());
    }
}
