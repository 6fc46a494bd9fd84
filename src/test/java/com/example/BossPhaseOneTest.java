/*
 * Runs phase 1 with the player pinned at the origin and healed every tick, so the health missing
 * after each tick is that tick's damage. Each attack's action-bar banner is read to track which
 * attack is current. The test checks five attacks in a fixed order at least 240 ticks apart, that
 * each one hurts by an amount that is not a multiple of the melee's 12, that melee also lands, and
 * that chest armor wears far slower than hits arrive. It also checks the boss bar sent to the
 * player, and that armor stands left by a saved fight are gone after a reload.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Phase 1 of the fight. */
class BossPhaseOneTest {
    /**
     * Banner names in the order the boss uses them. Each new banner moves the index one step along
     * this list.
     */
    private static final List<String> ATTACKS =
            List.of("GLACIAL ICE SNAKE", "ARCANIST CHAOS RAY", "RIFT WARP DASH", "GRAVITATIONAL VORTEX", "JUDGMENT BLADES");

    @Test
    void fiveAttacksInTurnHurtThePlayerWhoseArmorIsSpared() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        // A plain item with 1000 durability lets the test count armor wear without needing an
        // armor material.
        ItemStack chest = new ItemStack(new Item(new Item.Properties().durability(1000)));
        game.player.setItemSlot(EquipmentSlot.CHEST, chest);
        // Out of the boss's follow range, so its attacks reach the player before its melee does.
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 22.5);
        // 140 ticks carry the fight past the intro into phase 1.
        TestGame.run(game, 140);

        int hits = 0, attack = -1, lastBanner = 0;
        boolean melee = false;
        boolean[] hurtBy = new boolean[ATTACKS.size()];
        // 1205 ticks leave room for five banners spaced 240 or more ticks apart; the last needs at
        // least 960 ticks after the first.
        for (int t = 1; t <= 5 * 241; t++) {
            // Healing and re-pinning before every tick make 20 minus health equal to only this
            // tick's loss, and keep the distance to the boss fixed.
            game.player.setHealth(20.0f);
            game.player.moveTo(0.5, 64.0, 0.5, 0.0f, 0.0f);
            int shown = game.player.actionBar.size();
            game.tick();
            // A longer action-bar list means a banner was sent this tick, and its entry sits at
            // index shown.
            if (game.player.actionBar.size() > shown) {
                assertTrue(game.player.actionBar.get(shown).getString().contains(ATTACKS.get(++attack)), ATTACKS.get(attack));
                assertTrue(attack == 0 || t - lastBanner >= 240);
                lastBanner = t;
            }
            float loss = 20.0f - game.player.getHealth();
            if (loss > 0) hits++;
            // The boss's melee deals its 12 attack damage; the attacks deal 6, or 1.2 a tick.
            melee |= loss == 12.0f;
            // Credits the current attack when the loss is more than 0.01 from a multiple of 12. A
            // loss of 1.2 gives 1.2 and 13.2 gives 13.2 − 12 = 1.2, so both count, while exactly
            // 12 or 24 give 0.
            if (attack >= 0) hurtBy[attack] |= Math.abs(loss - 12.0f * Math.round(loss / 12.0f)) > 0.01f;
        }
        assertEquals(4, attack);
        for (int i = 0; i < hurtBy.length; i++) assertTrue(hurtBy[i], ATTACKS.get(i));
        assertTrue(melee);
        // Fewer than half the hits may cost a durability point: 40 hits allow at most 19.
        assertTrue(chest.getDamageValue() < hits / 2, chest.getDamageValue() + " of " + hits);

        // The first boss-event packet on the player's connection carries the server's boss bar.
        ServerBossEvent bar = (ServerBossEvent) game.player.connection.sent.stream().filter(p -> p instanceof ClientboundBossEventPacket)
                .map(p -> ((ClientboundBossEventPacket) p).event()).findFirst().orElseThrow();
        assertTrue(bar.getPlayers().contains(game.player));
        boss.hurt(overworld.damageSources().magic(), 90.0f);
        game.tick();
        // After the 90 damage and one tick, the bar's progress equals health over 900. The
        // expected value is read from the boss rather than assumed.
        assertEquals(boss.getHealth() / 900.0f, bar.getProgress());
        assertTrue(bar.getProgress() < 1.0f);
    }

    @Test
    void bladesOfAFightSavedMidAttackGoWhenItIsLoadedAgain() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        AABB arena = new AABB(-60, -64, -60, 60, 320, 60);
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 22.5);
        // Keeps ticking with the player healed and pinned until any armor stand exists in the
        // arena, which puts the save in the middle of an attack.
        while (overworld.getEntitiesOfClass(ArmorStand.class, arena, s -> true).isEmpty()) {
            game.player.setHealth(20.0f);
            game.player.moveTo(0.5, 64.0, 0.5, 0.0f, 0.0f);
            game.tick();
        }

        // The reload saves the boss, discards it and loads a new one from the saved data; one tick
        // later no armor stand may remain.
        TestGame.reload(overworld, boss);
        game.tick();
        assertEquals(List.of(), overworld.getEntitiesOfClass(ArmorStand.class, arena, s -> true));
    }
}
