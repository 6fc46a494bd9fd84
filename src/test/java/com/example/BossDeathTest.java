/*
 * Tests what happens when the boss dies. It covers the 200-tick death cutscene, the return of
 * corrupted land and of blocks displaced by attacks, the drops and experience paid out, and
 * ambushed players being sent home with closing titles. Each test boots a fresh game and spawns or
 * ambushes a boss. It runs ticks with players kept at full health so the fight can go on, then
 * lands a lethal magic hit and runs out the cutscene before checking the world.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The boss's death cutscene, its rewards, and the ambushed players sent home. */
class BossDeathTest {
    /**
     * A box 120 blocks wide around the origin over the full build height, used to find the boss,
     * its item drops and its experience orbs.
     */
    private static final AABB ARENA = new AABB(-60, -64, -60, 60, 320, 60);

    @Test
    void theDeathCutsceneRestoresTheLandPaysOutAndSendsThePlayersHome() {
        Start game = Start.boot();
        ServerLevel overworld = game.server.overworld();
        // Day time is fixed at 6000 so the test can check that it is unchanged once the cutscene
        // ends.
        overworld.setDayTime(6000L);
        ServerPlayer withBed = TestGame.joinInEnd(game, "WithBed");
        // Only WithBed gets a respawn point, at block (7, 64, −3) with yaw 90. WithoutBed has
        // none, which covers the case with no respawn point.
        withBed.setRespawnPosition(Level.OVERWORLD, new BlockPos(7, 64, -3), 90.0f, true, false);
        ServerPlayer withoutBed = TestGame.joinInEnd(game, "WithoutBed");
        TestGame.returnFromEnd(game, withBed);
        TestGame.returnFromEnd(game, withoutBed);
        OmegaBossEntity boss = overworld.getEntitiesOfClass(OmegaBossEntity.class, ARENA, b -> true).get(0);

        TestGame.run(game, 140);
        // Health is cut to 450 before the 300 ticks, so that phase 2 runs and corrupts the grass
        // checked below. The three players' health is reset every tick to keep them alive through
        // the attacks.
        boss.setHealth(450.0f);
        for (int t = 0; t < 300; t++) {
            withBed.setHealth(20.0f);
            withoutBed.setHealth(20.0f);
            game.player.setHealth(20.0f);
            game.tick();
        }
        // Phase 2 corrupts the grass of the arena floor into End blocks.
        List<BlockPos> corrupted = new ArrayList<>();
        // Scans a box 41 by 11 by 41 blocks around the origin for end stone and records each
        // position, so the same positions can be checked for grass after the death.
        for (int x = -20; x <= 20; x++)
            for (int y = 60; y <= 70; y++)
                for (int z = -20; z <= 20; z++)
                    if (overworld.getBlockState(new BlockPos(x, y, z)).is(Blocks.END_STONE)) corrupted.add(new BlockPos(x, y, z));
        assertFalse(corrupted.isEmpty());

        // The client plays a player who was not ambushed: its camera puts them back where the cutscene began.
        game.player.setDeltaMovement(0.0, 0.0, 0.0);
        Vec3 cutsceneStart = game.player.position();
        // 1000 damage is lethal, so hurt returns false and starts the cutscene instead of killing
        // the boss.
        assertFalse(boss.hurt(overworld.damageSources().magic(), 1000.0f));
        assertTrue(boss.isDeathCutsceneActive());
        // The cutscene counts from 1, set by the lethal hit, to 200.
        TestGame.run(game, 198);
        assertTrue(boss.isAlive());
        game.tick();

        assertFalse(boss.isAlive());
        for (BlockPos p : corrupted) assertTrue(overworld.getBlockState(p).is(Blocks.GRASS_BLOCK), p.toString());
        assertEquals(6000L, overworld.getDayTime());
        List<Object> drops = overworld.getEntitiesOfClass(ItemEntity.class, ARENA, e -> true).stream().map(e -> (Object) e.getItem().getItem()).toList();
        assertTrue(drops.containsAll(List.of(ExampleMod.OMEGA_CORE.get(), Items.ENCHANTED_GOLDEN_APPLE, Items.NETHERITE_INGOT, Items.DIAMOND, Items.DRAGON_BREATH)));
        // The orbs may be split in any way, but their values must add up to exactly 3000.
        assertEquals(3000, overworld.getEntitiesOfClass(ExperienceOrb.class, ARENA, e -> true).stream().mapToInt(ExperienceOrb::getValue).sum());

        // The bed respawn puts WithBed at the block centre of (7, 64, −3), that is 7.5 and −2.5,
        // at y 64.1 and turned to the saved yaw 90.
        assertEquals(7.5, withBed.getX());
        assertEquals(64.1, withBed.getY(), 1.0E-9);
        assertEquals(-2.5, withBed.getZ());
        assertEquals(90.0f, withBed.getYRot());
        // WithoutBed is sent to x 0.5 at y 65.0.
        assertEquals(0.5, withoutBed.getX());
        assertEquals(65.0, withoutBed.getY());
        // game.player was never ambushed and ends at the same x and z it held before the lethal
        // hit.
        assertEquals(cutsceneStart.x, game.player.getX());
        assertEquals(cutsceneStart.z, game.player.getZ());
        for (ServerPlayer p : List.of(withBed, withoutBed)) {
            List<String> titles = TestGame.titles(p);
            assertEquals(List.of("§6§l✦ V I C T O R Y ✦", "§6§l✦ SAFE AT LAST ✦"), titles.subList(titles.size() - 2, titles.size()));
            // Takes the event carried by the first boss-event packet sent to the player and checks
            // that the player is no longer among its viewers.
            ServerBossEvent bar = (ServerBossEvent) p.connection.sent.stream().filter(s -> s instanceof ClientboundBossEventPacket)
                    .map(s -> ((ClientboundBossEventPacket) s).event()).findFirst().orElseThrow();
            assertFalse(bar.getPlayers().contains(p));
        }
    }

    @Test
    void blocksThatTheAttacksThrowUpComeBackWithTheLand() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        // One block in the ice snake's third cell, one in the heart of the half-health meteor.
        List<BlockPos> built = List.of(new BlockPos(1, 64, 19), new BlockPos(0, 106, 0));
        // Both obsidian blocks are placed before the boss spawns, so any removal comes from the
        // fight.
        for (BlockPos p : built) overworld.setBlock(p, Blocks.OBSIDIAN.defaultBlockState(), 3);
        OmegaBossEntity boss = TestGame.spawnBoss(overworld, 0.5, 64.0, 22.5);
        TestGame.run(game, 140);
        // The loop runs 115 ticks and drops health to 450 on tick 60. Every tick the player is
        // held at (0.5, 64, 0.5) with full health, so the attacks land on the same spots each run.
        for (int t = 1; t <= 60 + 55; t++) {
            if (t == 60) boss.setHealth(450.0f);
            game.player.setHealth(20.0f);
            game.player.moveTo(0.5, 64.0, 0.5, 0.0f, 0.0f);
            game.tick();
        }
        // By the end of the attacks neither obsidian block is still standing.
        for (BlockPos p : built) assertFalse(overworld.getBlockState(p).is(Blocks.OBSIDIAN), p.toString());

        boss.hurt(overworld.damageSources().magic(), 1000.0f);
        TestGame.run(game, 200);
        assertFalse(boss.isAlive());
        // After the 200 cutscene ticks both positions hold obsidian again.
        for (BlockPos p : built) assertTrue(overworld.getBlockState(p).is(Blocks.OBSIDIAN), p.toString());
    }

    @Test
    void anAmbushedPlayerWhomTheClientPlaysStaysWhereTheServerSentThem() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        ServerLevel overworld = game.server.overworld();
        overworld.setBiome(new BlockPos(40, 64, 0), new Holder.Reference<>(Biomes.PLAINS, new Biome()));
        ServerPlayer traveler = TestGame.joinInEnd(game, "Traveler");
        // The client is joined as the traveler, so the ambushed player is the one the client
        // plays.
        Minecraft.getInstance().join(traveler);
        TestGame.returnFromEnd(game, traveler);
        OmegaBossEntity boss = overworld.getEntitiesOfClass(OmegaBossEntity.class, ARENA, b -> true).get(0);

        TestGame.run(game, 141);
        boss.hurt(overworld.damageSources().magic(), 1000.0f);
        TestGame.run(game, 200);

        assertFalse(boss.isAlive());
        // The expected spot is read from the shared spawn position rather than fixed, and the
        // traveler must stand at its block centre.
        BlockPos spawn = overworld.getSharedSpawnPos();
        assertEquals(spawn.getX() + 0.5, traveler.getX());
        assertEquals(spawn.getZ() + 0.5, traveler.getZ());
        // Two more ticks must leave the traveler at the spawn x and z the server sent them to.
        TestGame.run(game, 2);
        assertEquals(spawn.getX() + 0.5, traveler.getX());
        assertEquals(spawn.getZ() + 0.5, traveler.getZ());
    }
}
