/*
 * After one tick of a booted game, checks what the client knows of the mod: the boss gets its own
 * renderer, each of the 20 registered particle types has a provider, a boss_hud GUI layer exists,
 * and every player skin renderer draws exactly one item when the player holds the grimoire.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ExampleMod;
import com.mojang.blaze3d.vertex.PoseStack;
import game.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** The client registration events reach the mod's four registration methods. */
class ClientRegistrationTest {
    @Test
    @SuppressWarnings("unchecked")
    void registersRenderersParticlesHudAndPlayerLayers() {
        Start game = Start.boot();
        game.tick();
        Minecraft client = Minecraft.getInstance();

        assertInstanceOf(OmegaBossRenderer.class, client.getEntityRenderDispatcher().getRenderer(ExampleMod.OMEGA_BOSS.get().create(game.server.overworld())));
        // Casts each registry entry to a particle type so its provider can be looked up; the
        // message names the id.
        for (RegistryObject<ParticleType<?>> type : ExampleMod.PARTICLES.getEntries().stream().map(o -> (RegistryObject<ParticleType<?>>) o).toList()) {
            assertNotNull(client.particleEngine.getProvider(type.get()), type.getId().toString());
        }
        // Pins the count at 20, the same list that ModLoadTest checks by name.
        assertEquals(20, ExampleMod.PARTICLES.getEntries().size());
        assertTrue(client.guiLayers.layers.containsKey(ResourceLocation.fromNamespaceAndPath("modid", "boss_hud")));

        client.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.GRIMOIRE.get()));
        // Renders the local player once with each skin model's renderer. Each render must add
        // exactly one entry to the item renderer's drawn list.
        for (EntityRenderer<?> renderer : client.getEntityRenderDispatcher().getSkinMap().values()) {
            int before = client.getItemRenderer().drawn.size();
            ((EntityRenderer<AbstractClientPlayer>) renderer).render(client.player, 0.0f, 0.0f, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
            assertEquals(before + 1, client.getItemRenderer().drawn.size());
        }
    }
}
