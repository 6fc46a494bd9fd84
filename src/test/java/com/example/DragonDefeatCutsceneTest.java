/*
 * Places an Ender Dragon in the End with a chosen death time, puts a player there, and records
 * particles and sounds tick by tick. Starting from death time 1, particles must appear exactly on
 * ticks whose death time is a multiple of 3 or equals 190. Seven cue sounds must play in a fixed
 * order before death time reaches 195. A dragon left at 0 must produce nothing over 30 ticks.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import game.Start;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** A dying Ender Dragon gets the seal-breaking cutscene. */
class DragonDefeatCutsceneTest {
    /**
     * Setting dragonDeathTime directly puts the dragon at that point in its death sequence without
     * dealing damage; 0 leaves it alive.
     */
    private static EnderDragon dragon(ServerLevel end, int deathTime) {
        EnderDragon dragon = new EnderDragon(EntityType.ENDER_DRAGON, end);
        dragon.moveTo(0.0, 70.0, 0.0, 0.0f, 0.0f);
        dragon.dragonDeathTime = deathTime;
        end.addFreshEntity(dragon);
        return dragon;
    }

    @Test
    void aDyingDragonBreaksTheSeal() {
        Start game = Start.boot();
        ServerLevel end = game.server.getLevel(Level.END);
        TestGame.joinInEnd(game, "Witness");
        EnderDragon dragon = dragon(end, 1);
        List<SoundEvent> cues = new ArrayList<>();
        // Clearing the level's recorded particles and sounds before each tick makes each check see
        // only that tick's output.
        while (dragon.dragonDeathTime < 195) {
            end.sentParticles.clear();
            end.playedSounds.clear();
            game.tick();
            int dt = dragon.dragonDeathTime;
            // For example, death times 189 and 190 must send particles, while 191 must not.
            assertEquals(dt % 3 == 0 || dt == 190, !end.sentParticles.isEmpty(), "particles at " + dt);
            end.playedSounds.forEach(s -> cues.add(s.sound()));
        }
        // List equality requires each cue exactly once, in this order, across the whole sequence.
        assertEquals(List.of(SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundEvents.BEACON_DEACTIVATE, SoundEvents.WARDEN_ROAR,
                SoundEvents.CONDUIT_ACTIVATE, SoundEvents.END_PORTAL_SPAWN, SoundEvents.BELL_RESONATE, SoundEvents.GENERIC_EXPLODE.value()), cues);
    }

    @Test
    void aLivingDragonGetsNone() {
        Start game = Start.boot();
        ServerLevel end = game.server.getLevel(Level.END);
        TestGame.joinInEnd(game, "Witness");
        dragon(end, 0);
        TestGame.run(game, 30);
        assertTrue(end.sentParticles.isEmpty());
        assertTrue(end.playedSounds.isEmpty());
    }
}
