package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.entity.OmegaBossEntity;
import game.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J9: the boss's death cutscene, its rewards, and the ambushed players sent home. */
class BossDeathTest {
    private static final AABB ARENA = new AABB(-60, -64, -60, 60, 320, 60);

    @Test
    void theDeathCutsceneRestoresTheLandPaysOutAndSendsThePlayersHome() {
        Start game = Start.boot();
        ServerLevel overworld = game.server.overworld();
        overworld.setDayTime(6000L);
        ServerPlayer withBed = TestGame.joinInEnd(game, "WithBed");
        withBed.setRespawnPosition(Level.OVERWORLD, new BlockPos(7, 64, -3), 90.0f, true, false);
        ServerPlayer withoutBed = TestGame.joinInEnd(game, "WithoutBed");
        TestGame.returnFromEnd(game, withBed);
        TestGame.returnFromEnd(game, withoutBed);
        OmegaBossEntity boss = overworld.getEntitiesOfClass(OmegaBossEntity.class, ARENA, b -> true).get(0);

        TestGame.run(game, 140);
        boss.setHealth(450.0f);
        for (int t = 0; t < 300; t++) {
            withBed.setHealth(20.0f);
            withoutBed.setHealth(20.0f);
            game.tick();
        }
        // Phase 2 corrupts the grass of the arena floor into End blocks.
        List<BlockPos> corrupted = new ArrayList<>();
        for (int x = -20; x <= 20; x++)
            for (int y = 60; y <= 70; y++)
                for (int z = -20; z <= 20; z++)
                    if (overworld.getBlockState(new BlockPos(x, y, z)).is(Blocks.END_STONE)) corrupted.add(new BlockPos(x, y, z));
        assertFalse(corrupted.isEmpty());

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
        assertEquals(3000, overworld.getEntitiesOfClass(ExperienceOrb.class, ARENA, e -> true).stream().mapToInt(ExperienceOrb::getValue).sum());

        assertEquals(7.5, withBed.getX());
        assertEquals(64.1, withBed.getY(), 1.0E-9);
        assertEquals(-2.5, withBed.getZ());
        assertEquals(90.0f, withBed.getYRot());
        assertEquals(0.5, withoutBed.getX());
        assertEquals(65.0, withoutBed.getY());
        for (ServerPlayer p : List.of(withBed, withoutBed)) {
            List<String> titles = TestGame.titles(p);
            assertEquals(List.of("§6§l✦ V I C T O R Y ✦", "§6§l✦ SAFE AT LAST ✦"), titles.subList(titles.size() - 2, titles.size()));
            ServerBossEvent bar = (ServerBossEvent) p.connection.sent.stream().filter(s -> s instanceof ClientboundBossEventPacket)
                    .map(s -> ((ClientboundBossEventPacket) s).event()).findFirst().orElseThrow();
            assertFalse(bar.getPlayers().contains(p));
        }
    }
}
