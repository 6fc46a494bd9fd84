/*
 * Tests the return trip from the End. A returning player lands on a plains spot in the overworld,
 * the ground under them is laid, a boss appears nearby and the titles name the ambush. Each test
 * boots a fresh game and moves players through TestGame helpers. It then checks position, blocks,
 * messages and how many bosses exist.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Returning from the End lands the player in the dragon's ambush. */
class AmbushTest {
    /**
     * Searches a box 2000 blocks wide over the full build height, wide enough to cover every spot
     * these tests use.
     */
    private static List<OmegaBossEntity> bosses(ServerLevel level) {
        return level.getEntitiesOfClass(OmegaBossEntity.class, new AABB(-1000, -64, -1000, 1000, 320, 1000), b -> true);
    }

    @Test
    void returnFromTheEndLandsInThePlainsAmbush() {
        Start game = Start.boot();
        ServerLevel overworld = game.server.overworld();
        // Only this column is set to plains, so it is where the ambush must go. The obsidian two
        // blocks away on each horizontal axis is expected to be gone once the spot is prepared.
        overworld.setBiome(new BlockPos(320, 64, 96), new Holder.Reference<>(Biomes.PLAINS, new Biome()));
        overworld.setBlock(new BlockPos(322, 66, 98), Blocks.OBSIDIAN.defaultBlockState(), 3);
        ServerPlayer traveler = TestGame.joinInEnd(game, "Traveler");

        TestGame.returnFromEnd(game, traveler);

        assertEquals(overworld, traveler.level());
        // The player lands at the block centre of the plains column, 320 + 0.5 and 96 + 0.5. They
        // stand at y 63 on grass at y 62 with dirt at y 61.
        assertEquals(320.5, traveler.getX());
        assertEquals(96.5, traveler.getZ());
        assertEquals(63.0, traveler.getY());
        assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), overworld.getBlockState(new BlockPos(320, 62, 96)));
        assertEquals(Blocks.DIRT.defaultBlockState(), overworld.getBlockState(new BlockPos(320, 61, 96)));
        assertTrue(overworld.getBlockState(new BlockPos(322, 66, 98)).isAir());
        assertEquals(List.of("§5§l✦ THE DRAGON'S AMBUSH ✦"), TestGame.titles(traveler));
        assertEquals(List.of("§dIntercepted in the Plains at [320, 96]!"), TestGame.subtitles(traveler));
        OmegaBossEntity boss = bosses(overworld).get(0);
        // The boss stands 5 blocks further along z than the traveler, 96.5 + 5 = 101.5, at the
        // same x and height.
        assertEquals(320.5, boss.getX(), 1.0E-9);
        assertEquals(101.5, boss.getZ(), 1.0E-9);
        assertEquals(traveler.getY(), boss.getY());

        // A second returning player goes to the same x, and the boss count stays at 1, so no
        // second boss is spawned.
        ServerPlayer second = TestGame.joinInEnd(game, "Second");
        TestGame.returnFromEnd(game, second);
        assertEquals(320.5, second.getX());
        assertEquals(1, bosses(overworld).size());
    }

    @Test
    void withNoPlainsTheAmbushIsAtTheOrigin() {
        Start game = Start.boot();
        ServerPlayer traveler = TestGame.joinInEnd(game, "Traveler");

        TestGame.returnFromEnd(game, traveler);

        // With no plains set anywhere, the ambush uses the block centre of the origin, 0.5 and
        // 0.5, and the subtitle reports [0, 0].
        assertEquals(0.5, traveler.getX());
        assertEquals(0.5, traveler.getZ());
        assertEquals(List.of("§dIntercepted in the Plains at [0, 0]!"), TestGame.subtitles(traveler));
        assertEquals(1, bosses(game.server.overworld()).size());
    }
}
