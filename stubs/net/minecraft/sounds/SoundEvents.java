/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * These events are made but never registered, unlike the game's, which sit in the sound event
     * registry; every id here except ENDER_DRAGON_DEATH is its field name in lower case, where the
     * game uses dotted paths such as block.amethyst_block.break.
     */
    private static SoundEvent s(String path) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path)); }
    private static Holder.Reference<SoundEvent> h(String path) { return new Holder.Reference<>(null, s(path)); }

    public static final SoundEvent AMETHYST_BLOCK_BREAK = s("amethyst_block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = s("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = s("amethyst_block_hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = s("amethyst_block_resonate");
    public static final SoundEvent AMETHYST_BLOCK_STEP = s("amethyst_block_step");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = s("amethyst_cluster_break");
    public static final SoundEvent ANVIL_LAND = s("anvil_land");
    public static final SoundEvent BEACON_ACTIVATE = s("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = s("beacon_ambient");
    public static final SoundEvent BEACON_DEACTIVATE = s("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = s("beacon_power_select");
    public static final SoundEvent BELL_RESONATE = s("bell_resonate");
    public static final SoundEvent BOOK_PAGE_TURN = s("book_page_turn");
    public static final SoundEvent CHAIN_PLACE = s("chain_place");
    public static final SoundEvent CONDUIT_ACTIVATE = s("conduit_activate");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = s("elder_guardian_curse");
    public static final SoundEvent ELYTRA_FLYING = s("elytra_flying");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = s("enchantment_table_use");
    public static final SoundEvent ENDERMAN_TELEPORT = s("enderman_teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = s("ender_dragon_flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = s("ender_dragon_growl");
    public static final SoundEvent END_PORTAL_SPAWN = s("end_portal_spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = s("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_ATTACK = s("evoker_prepare_attack");
    public static final SoundEvent FIRECHARGE_USE = s("firecharge_use");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = s("firework_rocket_launch");
    public static final SoundEvent FIRE_AMBIENT = s("fire_ambient");
    public static final SoundEvent GHAST_SHOOT = s("ghast_shoot");
    public static final SoundEvent GLASS_BREAK = s("glass_break");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = s("illusioner_cast_spell");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = s("illusioner_mirror_move");
    public static final SoundEvent IRON_GOLEM_ATTACK = s("iron_golem_attack");
    public static final SoundEvent IRON_GOLEM_DAMAGE = s("iron_golem_damage");
    public static final SoundEvent IRON_GOLEM_STEP = s("iron_golem_step");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = s("lightning_bolt_thunder");
    public static final SoundEvent PLAYER_ATTACK_CRIT = s("player_attack_crit");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = s("player_attack_sweep");
    public static final SoundEvent PLAYER_HURT = s("player_hurt");
    public static final SoundEvent PLAYER_HURT_FREEZE = s("player_hurt_freeze");
    public static final SoundEvent PLAYER_LEVELUP = s("player_levelup");
    public static final SoundEvent PORTAL_AMBIENT = s("portal_ambient");
    public static final SoundEvent PORTAL_TRAVEL = s("portal_travel");
    public static final SoundEvent PORTAL_TRIGGER = s("portal_trigger");
    public static final SoundEvent RESPAWN_ANCHOR_AMBIENT = s("respawn_anchor_ambient");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = s("respawn_anchor_charge");
    public static final SoundEvent RESPAWN_ANCHOR_SET_SPAWN = s("respawn_anchor_set_spawn");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = s("sculk_shrieker_shriek");
    public static final SoundEvent TOTEM_USE = s("totem_use");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = s("ui_toast_challenge_complete");
    public static final SoundEvent WARDEN_HEARTBEAT = s("warden_heartbeat");
    public static final SoundEvent WARDEN_ROAR = s("warden_roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = s("warden_sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = s("warden_sonic_charge");
    public static final SoundEvent WITHER_SPAWN = s("wither_spawn");
    public static final SoundEvent ENDER_DRAGON_DEATH = s("entity.ender_dragon.death");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = h("generic_explode");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = h("note_block_pling");
    public static final Holder.Reference<SoundEvent> RESPAWN_ANCHOR_DEPLETE = h("respawn_anchor_deplete");
    public static final Holder.Reference<SoundEvent> TRIDENT_THUNDER = h("trident_thunder");
}
