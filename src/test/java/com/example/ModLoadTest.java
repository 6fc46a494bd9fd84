/*
 * Boots the game once and reads back from the Forge registries what the mod put there: three items
 * with their classes and properties, the boss entity type and its default attributes, twenty
 * particle types, the contents of two creative tabs, and display names. Items and particles are
 * looked up by path under the modid namespace, so a changed id fails here.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.item.GrimoireItem;
import com.example.item.OmegaCoreItem;
import game.Start;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod loads along the game's path and registers its items, boss, particles and tab entries. */
class ModLoadTest {
    /**
     * Resolves a path under the modid namespace; a missing or wrong entry fails the type checks
     * that follow.
     */
    private static Item item(String name) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("modid", name));
    }

    @Test
    void registersWhatTheModDeclares() {
        Start.boot();

        Item core = item("omega_core"), grimoire = item("grimoire_of_the_void"), egg = item("omega_boss_spawn_egg");
        assertInstanceOf(OmegaCoreItem.class, core);
        assertEquals(1, core.getMaxStackSize());
        assertInstanceOf(GrimoireItem.class, grimoire);
        assertEquals(Rarity.EPIC, grimoire.getRarity());
        assertTrue(grimoire.isFireResistant());
        // The cast requires the egg to be a ForgeSpawnEggItem whose entity type is the registered
        // boss type.
        assertEquals(ExampleMod.OMEGA_BOSS.get(), ((ForgeSpawnEggItem) egg).getType());

        assertEquals(ExampleMod.OMEGA_BOSS.get(), ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("modid", "omega_boss")));
        AttributeSupplier attributes = DefaultAttributes.getSupplier(ExampleMod.OMEGA_BOSS.get());
        // These base values match the 900 health and final 3.5 scale that the intro test expects.
        assertEquals(900.0, attributes.getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(25.0, attributes.getBaseValue(Attributes.ARMOR));
        assertEquals(3.5, attributes.getBaseValue(Attributes.SCALE));

        // The message names whichever id is missing.
        for (String p : List.of("void_rune", "dragon_fire", "mana_spark", "cosmic_shard", "spell_circle", "soul_frost", "spawn_aura",
                "void_rift", "mana_surge", "meteor_sigil", "cosmic_ember", "astral_blast", "glacial_frost", "ice_shard", "arcane_lens",
                "chaos_beam", "rift_shadow", "warp_flash", "vortex_swirl", "blade_glint")) {
            assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(ResourceLocation.fromNamespaceAndPath("modid", p)), p);
        }

        // The spawn-egg tab holds only the egg, and the combat tab holds exactly the core, then
        // the grimoire, in that order.
        assertEquals(List.of(egg), Start.TABS.get(CreativeModeTabs.SPAWN_EGGS).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(core, grimoire), Start.TABS.get(CreativeModeTabs.COMBAT).stream().map(ItemStack::getItem).toList());

        // Checks the resolved display names of the three items and the boss type.
        assertEquals("Omega Core", core.getDescription().getString());
        assertEquals("Grimoire of the Void", grimoire.getDescription().getString());
        assertEquals("Omega Boss Spawn Egg", egg.getDescription().getString());
        assertEquals("Omega Boss", ExampleMod.OMEGA_BOSS.get().getDescription().getString());
    }
}
