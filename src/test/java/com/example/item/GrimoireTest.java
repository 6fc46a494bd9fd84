/*
 * Each test boots a world, tags the player with BACKSTORY_SEEN, puts the grimoire in the main
 * hand, and calls the item's use directly as a right-click would. Sneaking uses step to the next
 * spell, named in the action bar, and plain uses cast the selected one. The tests check the order
 * of spells, that the meteor lands after a delay and hurts a monster but not the caster, where the
 * page sound plays relative to the player's facing, and that the blink moves the player or fails
 * when a wall blocks it.
 */
package com.example.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ExampleMod;
import com.example.TestGame;
import game.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import org.junit.jupiter.api.Test;

/** The grimoire casts the spells of GrimoireSpells as a player uses it. */
class GrimoireTest {
    /**
     * A bare Monster subclass gives the test a hostile mob without using the mod's own entities.
     */
    static class Ghoul extends Monster {
        Ghoul(EntityType<? extends Monster> type, Level level) { super(type, level); }
    }

    private static InteractionResult use(Start game) {
        // getResult takes the InteractionResult out of the holder that use returns.
        return game.player.getItemInHand(InteractionHand.MAIN_HAND).use(game.player.level(), game.player, InteractionHand.MAIN_HAND).getResult();
    }

    private static Start holdingTheGrimoire() {
        Start game = Start.boot();
        game.player.addTag(TestGame.BACKSTORY_SEEN);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.GRIMOIRE.get()));
        return game;
    }

    @Test
    void sneakingTurnsToTheNextSpellAndTheMeteorStrikesHostilesOnly() {
        Start game = holdingTheGrimoire();
        game.player.setShiftKeyDown(true);
        // Three sneaking uses give these names in this order, which leaves METEOR selected for the
        // cast below.
        for (String spell : new String[] {"ASTRAL BLINK", "SINGULARITY", "METEOR"}) {
            assertEquals(InteractionResult.SUCCESS, use(game));
            assertTrue(TestGame.actionBar(game.player).endsWith(spell), spell);
        }
        game.player.setShiftKeyDown(false);

        EntityType<Ghoul> ghoulType = EntityType.Builder.of(Ghoul::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("ghoul");
        // Standard monster attributes give the ghoul a maximum health of 20, which the checks
        // below compare against.
        new EntityAttributeCreationEvent().put(ghoulType, Monster.createMonsterAttributes().build());
        ServerLevel overworld = game.server.overworld();
        // Looking 30 degrees down along +Z, the ray meets the floor top about 2.65 blocks ahead.
        game.player.setXRot(30.0f);
        Ghoul ghoul = ghoulType.create(overworld);
        // The player stands at z 0.5, so an impact about 2.65 blocks ahead is near z 3.15, beside
        // the ghoul at z 3.2.
        ghoul.moveTo(0.5, 64.0, 3.2, 0.0f, 0.0f);
        overworld.addFreshEntity(ghoul);

        assertEquals(InteractionResult.SUCCESS, use(game));
        // For 21 ticks after the cast the ghoul is unhurt; the 22nd tick brings the damage.
        TestGame.run(game, 21);
        assertEquals(20.0f, ghoul.getHealth());
        game.tick();
        assertTrue(ghoul.getHealth() < 20.0f);
        // The player's health stays at 20, so the strike spares the caster.
        assertEquals(20.0f, game.player.getHealth());
    }

    @Test
    void theCastingFlashIsBesideTheHandAndAheadOfWhereThePlayerFaces() {
        Start game = holdingTheGrimoire();
        // Yaw 90 faces -X, so the right hand is toward -Z.
        game.player.setYRot(90.0f);
        // One tick lets the client take the new yaw before the cast.
        game.tick();
        use(game);
        ServerLevel.PlayedSound page = game.server.overworld().playedSounds.stream()
                .filter(s -> s.sound() == SoundEvents.BOOK_PAGE_TURN).findFirst().orElseThrow();
        assertEquals(game.player.getX() - 0.55, page.x(), 1.0E-9);
        // Facing -X with the right hand toward -Z, the sound sits 0.55 ahead on x and 0.45 to the
        // hand's side on z.
        assertEquals(game.player.getZ() - 0.45, page.z(), 1.0E-9);
    }

    @Test
    void theBlinkWarpsAheadAndFailsWithNoRoom() {
        Start game = holdingTheGrimoire();
        game.player.setShiftKeyDown(true);
        // From the starting spell, one sneaking use selects ASTRAL BLINK.
        use(game);
        game.player.setShiftKeyDown(false);

        assertEquals(InteractionResult.SUCCESS, use(game));
        // From z 0.5 facing +Z, the blink lands 12 blocks ahead at z 12.5.
        assertEquals(new Vec3(0.5, 64.0, 12.5), game.player.position());

        for (int x = -2; x <= 3; x++)
            for (int y = 62; y <= 70; y++) game.server.overworld().setBlock(new BlockPos(x, y, 14), Blocks.OBSIDIAN.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, use(game));
        assertEquals(new Vec3(0.5, 64.0, 12.5), game.player.position());
        // The failed blink leaves the position unchanged and reports the block in the action bar.
        assertTrue(TestGame.actionBar(game.player).endsWith("§c✖ The rift is blocked — no space to warp."));
    }
}
