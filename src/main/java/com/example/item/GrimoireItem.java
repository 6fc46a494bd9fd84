package com.example.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Grimoire of the Void. Using it while sneaking turns to the next spell; using it otherwise
 * casts the selected spell of {@link GrimoireSpells}.
 */
public class GrimoireItem extends Item {
    private enum Spell {
        METEOR("§6§l☄ METEOR"),
        ASTRAL_BLINK("§b§l✦ ASTRAL BLINK"),
        SINGULARITY("§9§l◉ SINGULARITY");

        final String label;

        Spell(String label) { this.label = label; }

        Spell next() { return values()[(ordinal() + 1) % values().length]; }
    }

    /**
     * The selected spell of each player, static and in memory like ExampleMod's maps, so it is lost
     * on server restart. A player starts on METEOR.
     */
    private static final Map<UUID, Spell> selectedSpells = new HashMap<>();

    public GrimoireItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }
        Spell spell = selectedSpells.getOrDefault(player.getUUID(), Spell.METEOR);
        if (player.isShiftKeyDown()) {
            spell = spell.next();
            selectedSpells.put(player.getUUID(), spell);
            player.displayClientMessage(Component.literal("§5§o The pages turn... §r" + spell.label), true);
            return InteractionResultHolder.success(stack);
        }

        GrimoireSpells.bookCastFx(serverLevel, player, hand);
        boolean cast = switch (spell) {
            case METEOR -> GrimoireSpells.castMeteor(serverLevel, player);
            case ASTRAL_BLINK -> GrimoireSpells.castBlink(serverLevel, serverPlayer);
            case SINGULARITY -> GrimoireSpells.castSingularity(serverLevel, player);
        };
        return cast ? InteractionResultHolder.success(stack) : InteractionResultHolder.fail(stack);
    }
}
