/*
 * Ticks a booted game and reads the client's local player and camera to check the cutscenes that
 * onClientTick drives: the prologue easing toward its marker; the intro's approach, fly-out and
 * return; an unfinished intro moving no one in a later game; the death cutscene's orbit and
 * return; a dying dragon turning the view, with its death sound stopped; and the shake of a
 * walking boss. Positions are compared with closed forms of each motion.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.TestGame;
import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import org.junit.jupiter.api.Test;

/** The camera cutscenes of onClientTick. */
class CutsceneCameraTest {
    /**
     * Horizontal distance only, so the orbit radius is compared in the xz plane whatever the
     * heights.
     */
    private static double distanceTo(LocalPlayer p, OmegaBossEntity boss) {
        return Math.hypot(p.getX() - boss.getX(), p.getZ() - boss.getZ());
    }

    @Test
    void thePrologueSwaysTheViewTowardItsMarker() {
        Start game = Start.boot();
        // The marker appears on tick 65, and 70 ticks make the next tick number 71.
        TestGame.run(game, 70);
        ArmorStand marker = game.server.overworld().getEntitiesOfClass(ArmorStand.class, game.player.getBoundingBox().inflate(20.0), s -> true).get(0);
        // A fixed yaw of 60 and pitch of 0 give a known start for one easing step.
        game.player.setYRot(60.0f);
        game.player.setXRot(0.0f);
        game.tick();
        LocalPlayer p = Minecraft.getInstance().player;
        // Eases 14% of the way toward the marker's yaw, swaying 3.5 degrees about it, and toward -5 pitch.
        // The marker appeared on tick 65, so tick 71 is the prologue's seventh on the client.
        float target = marker.getYRot() + (float) Math.sin(7 * 0.018f) * 3.5f;
        // One step covers 14% of the gap from 60 to the swaying target. Pitch goes 0 + 0.14 × (−5)
        // = −0.7.
        assertEquals(60.0f + 0.14f * (target - 60.0f), p.getYRot(), 1.0E-3);
        assertEquals(-0.7f, p.getXRot(), 1.0E-3);
        TestGame.run(game, 260);
    }

    @Test
    void theIntroOrbitsFliesOutAndReturns() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        // The intro must force first person, so starting in third person shows the switch.
        Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        OmegaBossEntity boss = TestGame.spawnBoss(game.server.overworld(), 0.5, 64.0, 10.5);
        TestGame.run(game, 30);
        LocalPlayer p = Minecraft.getInstance().player;
        assertEquals(CameraType.FIRST_PERSON, Minecraft.getInstance().options.getCameraType());
        // By tick 30 the camera has closed 30/70 of 2.5 blocks from 10.5, leaving ≈ 9.429.
        // noPhysics lets it move without colliding.
        assertEquals(10.5 - 30 / 70.0 * 2.5, distanceTo(p, boss), 1.0E-6);
        assertTrue(p.noPhysics);

        // Ticks 31 to 70 finish the approach, and the x at tick 70 is where the fly-out starts.
        TestGame.run(game, 40);
        double exitX = p.getX();
        TestGame.run(game, 30);
        // The fly-out moves +x by 26 blocks over 55 ticks, so after 30 ticks it is exitX + ≈14.18.
        assertEquals(exitX + 30 / 55.0 * 26.0, p.getX(), 1.0E-6);

        // At tick 140 the intro is over, the player is back at exactly 0.5, 0.5, and physics is
        // restored.
        TestGame.run(game, 40);
        assertFalse(boss.isCutsceneActive());
        assertEquals(0.5, p.getX());
        assertEquals(0.5, p.getZ());
        assertFalse(p.noPhysics);
    }

    @Test
    void anIntroLeftForAnotherWorldMovesNoOneThere() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        TestGame.spawnBoss(game.server.overworld(), 0.5, 64.0, 10.5);
        TestGame.run(game, 30);

        // A second boot begins another game while the first one's intro is 30 ticks in. Its
        // player, moved to 5.5, 5.5, must still be there after a tick, so no leftover intro state
        // moves anyone.
        Start next = Start.boot();
        next.player.moveTo(5.5, 64.0, 5.5, 0.0f, 0.0f);
        next.tick();
        assertEquals(5.5, Minecraft.getInstance().player.getX());
        assertEquals(5.5, Minecraft.getInstance().player.getZ());
    }

    @Test
    void theDeathCutsceneOrbitsTheBossThenPutsThePlayerBack() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 14.5);
        TestGame.run(game, 141);
        LocalPlayer p = Minecraft.getInstance().player;
        double startX = p.getX(), startZ = p.getZ();
        // More than the 900 maximum kills the boss and starts its death cutscene.
        boss.hurt(overworld.damageSources().magic(), 1000.0f);
        // The boss still moves by the step of its last chase on this tick, then floats in place.
        game.tick();
        // The radius is measured from where the player stood before the death to the boss after
        // its last chase step.
        double distance = Math.hypot(startX - boss.getX(), startZ - boss.getZ());

        TestGame.run(game, 59);
        // 60 ticks after the death, the player orbits at that radius and has moved more than a
        // block in x.
        assertEquals(distance, distanceTo(p, boss), 1.0E-6);
        assertTrue(Math.abs(p.getX() - startX) > 1.0);

        // 200 ticks after the death, the boss is gone and the player is back at exactly the
        // starting x and z.
        TestGame.run(game, 140);
        assertFalse(boss.isAlive());
        assertEquals(startX, p.getX());
        assertEquals(startZ, p.getZ());
    }

    @Test
    void aDyingDragonTurnsTheViewAndItsDeathSoundIsStopped() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        EnderDragon dragon = new EnderDragon(EntityType.ENDER_DRAGON, overworld);
        dragon.moveTo(40.5, 64.0, 0.5, 0.0f, 0.0f);
        overworld.addFreshEntity(dragon);
        // Lets any camera shake of an earlier cutscene run out.
        TestGame.run(game, 12);

        // 1000 damage kills the dragon; yaw 0 then gives a known starting view.
        dragon.hurt(overworld.damageSources().magic(), 1000.0f);
        game.player.setYRot(0.0f);
        game.tick();
        // The server played the death sound, yet nothing with that sound's location is playing in
        // the client's sound manager.
        assertTrue(overworld.playedSounds.stream().anyMatch(s -> s.sound() == SoundEvents.ENDER_DRAGON_DEATH));
        assertTrue(Minecraft.getInstance().getSoundManager().playing.stream().noneMatch(s -> s.getLocation().equals(SoundEvents.ENDER_DRAGON_DEATH.getLocation())));
        // Due +X from the player is yaw -90; the view eases a tenth of the way there.
        assertEquals(-9.0f, Minecraft.getInstance().player.getYRot(), 0.1f);
        TestGame.run(game, 200);
    }

    @Test
    void aWalkingBossShakesTheCamera() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        OmegaBossEntity boss = TestGame.spawnBoss(game.server.overworld(), 0.5, 64.0, 14.5);
        // 140 ticks end the intro, so the boss is free to walk toward the player.
        TestGame.run(game, 140);
        boolean shaken = false;
        for (int t = 0; t < 20; t++) {
            // Resetting the view each tick means any nonzero yaw after the tick comes from that
            // tick's shake, and it counts only while the boss's walk animation is moving.
            game.player.setYRot(0.0f);
            game.player.setXRot(0.0f);
            game.player.setHealth(20.0f);
            game.tick();
            shaken |= Minecraft.getInstance().player.getYRot() != 0.0f && boss.walkAnimation.isMoving();
        }
        assertTrue(shaken);
    }
}
