/*
 * For each of twenty particle names, looks up the registered type, asks its provider for a
 * particle at a fixed point, and checks the class, the sprite, how one tick changes it, and that
 * it stays alive through its lifetime and dies on the next tick. State snapshots the compared
 * values; CHANGES maps names to the change expected between two snapshots, and a name without an
 * entry only needs some change. A second test ticks the spawn aura and the void rift side by side
 * to tell a pulsing alpha from a steady fade.
 */
package com.example.client.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.BiPredicate;

import game.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Each registered particle type's provider makes its particle, which changes over its life and then goes. */
class ParticlesTest {
    /**
     * As a record, State's equals compares all six fields, which the default rule for names
     * without an entry relies on.
     */
    record State(double y, float size, float alpha, float roll, float red, float green) {
        /**
         * Size is read at partial tick 0; colour index 0 is red and 1 is green.
         */
        static State of(TextureSheetParticle p) { return new State(p.getPos().y, p.getQuadSize(0), p.getAlpha(), p.getRoll(), p.getColor()[0], p.getColor()[1]); }
    }

    /**
     * FADES is joined to other rules with and, so a fading type must also meet its own rule.
     */
    private static final BiPredicate<State, State> FADES = (a, b) -> b.alpha < a.alpha;
    /**
     * Ten pairs is the most Map.of's fixed overloads accept; the spawn_aura and chaos_beam sizes
     * are compared with ==, so the particle must compute the same float, 1.15f * 0.5f for the
     * aura.
     */
    private static final Map<String, BiPredicate<State, State>> CHANGES = Map.of(
            "void_rune", FADES.and((a, b) -> b.roll > a.roll && b.y > a.y),
            "dragon_fire", (a, b) -> b.y > a.y && b.size < a.size && b.green < a.green,
            "mana_spark", (a, b) -> b.size < a.size,
            "cosmic_shard", (a, b) -> b.roll > a.roll && b.y < a.y,
            "spell_circle", (a, b) -> b.size > a.size && b.y == a.y && b.roll > a.roll,
            "soul_frost", FADES.and((a, b) -> b.y < a.y && b.red > a.red),
            // Attack particles: spin 0.02, grows, pulses; no spin, fades; spin 0.08, fades.
            "spawn_aura", (a, b) -> b.roll == a.roll + 0.02f && b.size > a.size && a.size == 1.15f * 0.5f,
            "chaos_beam", FADES.and((a, b) -> b.roll == a.roll && b.size == a.size && a.size == 0.85f),
            "ice_shard", FADES.and((a, b) -> b.roll == a.roll + 0.08f && b.size == a.size));

    private static TextureSheetParticle make(String name) {
        SimpleParticleType type = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("modid", name));
        Minecraft mc = Minecraft.getInstance();
        // mc.level is set only after a client tick, which each test does through
        // Start.boot().tick(); every particle starts at (0.5, 70, 0.5) with no velocity.
        return (TextureSheetParticle) mc.particleEngine.getProvider(type).createParticle(type, mc.level, 0.5, 70.0, 0.5, 0.0, 0.0, 0.0);
    }

    @Test
    void eachProviderMakesItsParticleWhichChangesAndEnds() {
        Start.boot().tick();
        Map<String, Class<?>> own = Map.of("void_rune", VoidRuneParticle.class, "dragon_fire", DragonFireParticle.class,
                "mana_spark", ManaSparkParticle.class, "cosmic_shard", CosmicShardParticle.class,
                "spell_circle", SpellCircleParticle.class, "soul_frost", SoulFrostParticle.class);
        for (String name : new String[] {"void_rune", "dragon_fire", "mana_spark", "cosmic_shard", "spell_circle", "soul_frost", "spawn_aura",
                "void_rift", "mana_surge", "meteor_sigil", "cosmic_ember", "astral_blast", "glacial_frost", "ice_shard", "arcane_lens",
                "chaos_beam", "rift_shadow", "warp_flash", "vortex_swirl", "blade_glint"}) {
            TextureSheetParticle p = make(name);
            // Names missing from own must be AttackParticle instances.
            assertInstanceOf(own.getOrDefault(name, AttackParticle.class), p, name);
            // The sprite's name must equal the type's location, so each type shows its own
            // texture.
            assertEquals(ResourceLocation.fromNamespaceAndPath("modid", name), p.getSprite().getName());
            State before = State.of(p);
            p.tick();
            assertTrue(CHANGES.getOrDefault(name, (a, b) -> !a.equals(b)).test(before, State.of(p)), name + ": " + before + " -> " + State.of(p));
            // One tick was taken above, so this brings the total to lifetime ticks with the
            // particle still alive, and the next tick removes it; a lifetime of 25 means alive
            // after 25 ticks and gone after 26.
            for (int age = 1; age < p.getLifetime(); age++) p.tick();
            assertTrue(p.isAlive(), name);
            p.tick();
            assertFalse(p.isAlive(), name);
        }
        // A new aura is made because p is removed by now.
        assertEquals(25, make("spawn_aura").getLifetime());
        // 0x00F000F0 packs full block light and full sky light, so the glint does not depend on
        // where it is.
        assertEquals(0x00F000F0, make("blade_glint").getLight(0.0f));
    }

    @Test
    void theSpawnAuraPulsesWhileTheRiftFades() {
        Start.boot().tick();
        TextureSheetParticle aura = make("spawn_aura"), rift = make("void_rift");
        boolean brightened = false;
        for (int i = 0; i < 10; i++) {
            float auraAlpha = aura.getAlpha(), riftAlpha = rift.getAlpha();
            aura.tick();
            rift.tick();
            // The aura must brighten on at least one of ten ticks, while the rift's alpha must
            // drop on every one.
            brightened |= aura.getAlpha() > auraAlpha;
            assertTrue(rift.getAlpha() < riftAlpha);
        }
        assertTrue(brightened);
    }
}
