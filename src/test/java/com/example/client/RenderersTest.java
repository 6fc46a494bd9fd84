/*
 * Two render checks on a booted game. The first gets the renderer the dispatcher made for the
 * boss, renders it, and checks the texture of the drawn render type and that vertices were added;
 * it then runs 65 ticks so the intro puts the boss into spell casting and checks that both arms
 * are raised. The second renders the local player with the wide-skin renderer, first with empty
 * hands and then with the grimoire in the off hand, and reads what the item renderer recorded.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ExampleMod;
import com.example.entity.OmegaBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.example.TestGame;
import game.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The boss renderer and the grimoire layer of the player renderers. */
class RenderersTest {
    @Test
    void theBossIsDrawnWithItsTextureInTheCastingPoseWhileCasting() {
        Start game = Start.boot();
        OmegaBossEntity boss = ExampleMod.OMEGA_BOSS.get().create(game.server.overworld());
        // The cast works only if the mod registered OmegaBossRenderer for this entity type.
        OmegaBossRenderer renderer = (OmegaBossRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(boss);
        boss.moveTo(0.5, 64.0, 10.5, 0.0f, 0.0f);
        game.server.overworld().addFreshEntity(boss);

        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(boss, 0.0f, 0.0f, new PoseStack(), buffers, 0xF000F0);
        // Nothing else was rendered into this buffer source, so its first drawn entry is the
        // boss's.
        assertEquals(ResourceLocation.fromNamespaceAndPath("modid", "textures/entity/omega_boss.png"), buffers.drawn.keySet().iterator().next().texture());
        assertFalse(buffers.drawn.values().iterator().next().isEmpty());
        assertFalse(boss.isSpellCasting());
        // Before casting, the right arm's pitch stays above -1 radian; while casting, both arms
        // must pass -2.5 radians, about -143 degrees.
        assertTrue(renderer.getModel().rightArm.xRot > -1.0f);

        // The intro holds the casting pose from its tick 65.
        TestGame.run(game, 65);
        assertTrue(boss.isSpellCasting());
        renderer.render(boss, 0.0f, 0.0f, new PoseStack(), buffers, 0xF000F0);
        assertTrue(renderer.getModel().rightArm.xRot < -2.5f);
        assertTrue(renderer.getModel().leftArm.xRot < -2.5f);
    }

    @Test
    @SuppressWarnings("unchecked")
    void theGrimoireIsDrawnBesideTheHandThatHoldsIt() {
        Start game = Start.boot();
        // One tick makes the client create its level and local player, which client.player is
        // until then null without.
        game.tick();
        Minecraft client = Minecraft.getInstance();
        EntityRenderer<AbstractClientPlayer> renderer = (EntityRenderer<AbstractClientPlayer>) client.getEntityRenderDispatcher().getSkinMap().get(PlayerSkin.Model.WIDE);
        ItemRenderer items = client.getItemRenderer();

        renderer.render(client.player, 0.0f, 0.0f, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        // With empty hands, the item renderer records nothing.
        assertTrue(items.drawn.isEmpty());

        client.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ExampleMod.GRIMOIRE.get()));
        renderer.render(client.player, 0.0f, 0.0f, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        // Exactly one item draw, in the left hand's third-person context, which is the off hand
        // for the default right main arm.
        assertEquals(1, items.drawn.size());
        assertTrue(items.drawn.get(0).leftHand());
        assertEquals(ItemDisplayContext.THIRD_PERSON_LEFT_HAND, items.drawn.get(0).context());
        // The recorded position must be offset toward positive x rather than left at the origin.
        assertTrue(items.drawn.get(0).at().x > 0.0f);
    }
}
