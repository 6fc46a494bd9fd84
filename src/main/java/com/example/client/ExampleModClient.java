/*
 * Client-side driver for the boss fight's cinematics. At startup it registers the boss renderer,
 * the particle providers, a HUD layer and an extra player render layer. Each client tick,
 * onClientTick reads the world around the player: prologue marker armor stands, dying ender
 * dragons, and the nearest OmegaBossEntity with its cutscene flags and tick counters. From these
 * it moves and rotates the player entity so it works as the camera, and records progress in static
 * fields. renderHud reads only those same fields to choose a letterbox colour and narrative text,
 * so the text it draws is whatever the latest tick left behind.
 */
package com.example.client;

import com.example.ExampleMod;
import com.example.client.particle.AttackParticle;
import com.example.client.particle.CosmicShardParticle;
import com.example.client.particle.DragonFireParticle;
import com.example.client.particle.ManaSparkParticle;
import com.example.client.particle.SoulFrostParticle;
import com.example.client.particle.SpellCircleParticle;
import com.example.client.particle.VoidRuneParticle;
import com.example.entity.OmegaBossEntity;

public class ExampleModClient {

    /**
     * True while the client is following the boss summoning cutscene. It is set when the boss
     * first reports the cutscene and cleared when the boss stops reporting it or the level
     * changes. It also hides the prologue and dragon-defeat panels and pauses the footstep shake.
     */
    private static boolean inCutscene = false;
    /**
     * Set and cleared like inCutscene, but driven by the boss's death cutscene flag.
     */
    private static boolean inDeathCutscene = false;
    /**
     * Copied from the boss on every tick of the death cutscene; renderHud picks a stanza by
     * comparing it against 65, 110 and 155.
     */
    private static int deathCutsceneTickClient = 0;

    /**
     * True while a prologue marker armor stand is within range of the player.
     */
    private static boolean inPrologueCutscene = false;
    /**
     * Counted on the client: it is reset to 0 when the prologue starts and incremented once per
     * tick while the marker stays in range.
     */
    private static int prologueTickClient = 0;
    /**
     * The marker's yaw, captured only when the prologue starts, which serves as the centre of the
     * slow head sway.
     */
    private static float prologueBaseYaw = 0f;

    /**
     * True while any ender dragon within range has a dragonDeathTime above zero.
     */
    private static boolean inDragonDefeatCutscene = false;
    /**
     * Mirrors the dying dragon's dragonDeathTime and is reset to 0 once no dying dragon is found.
     */
    private static int dragonDefeatTickClient = 0;

    /**
     * Player position saved at the start of the summoning cutscene. It is restored during the hold
     * phase and again on exit, and cleared only by the exit restore.
     */
    private static net.minecraft.world.phys.Vec3 initialPlayerPos = null;
    /**
     * Player position saved at the start of the death cutscene. It sets the orbit's starting
     * bearing, distance and base height, and is where the player is put back afterwards.
     */
    private static net.minecraft.world.phys.Vec3 deathInitialPlayerPos = null;
    /** Where the death orbit last put the player, to tell whether the server has moved them since. */
    private static net.minecraft.world.phys.Vec3 deathCameraPos = null;
    /**
     * Last orbit point of the summoning cutscene, used as the start of the fly-out; it is reset to
     * null each time that cutscene starts.
     */
    private static net.minecraft.world.phys.Vec3 orbitExitPos = null;
    /** The level the cutscene flags were set in. */
    private static net.minecraft.client.multiplayer.ClientLevel flagsLevel = null;

    /**
     * Remaining ticks of camera shake. Dragon-defeat beats set it to 12 and boss footsteps set it
     * to 6.
     */
    private static int shakeTicks = 0;
    /**
     * Scales the random rotation offsets: 0.85 for dragon beats, and between 0.2 and 1.0 for
     * footsteps depending on distance.
     */
    private static float shakeIntensity = 0f;
    /**
     * Index of the last boss footstep that shook the camera; a new step counts only when the index
     * changes.
     */
    private static int lastStep = -1;
    /**
     * Static guard so the sound listener is added once for the whole game session, not once per
     * world.
     */
    private static boolean soundListenerRegistered = false;

    /**
     * Draws a dark bar of barHeight pixels at the top and at the bottom of the screen, each with a
     * one-pixel accent row on its inner edge. For example, with barHeight 24 and screenH 240, the
     * top bar covers rows 0–23 with the accent on row 23, and the bottom bar covers 216–239 with
     * the accent on row 216.
     */
    private static void renderCinemaLetterbox(net.minecraft.client.gui.GuiGraphics guiGraphics, int screenW, int screenH, int barHeight, int accentColor) {
        guiGraphics.fill(0, 0, screenW, barHeight, 0xE605020A);
        guiGraphics.fill(0, barHeight - 1, screenW, barHeight, accentColor);
        guiGraphics.fill(0, screenH - barHeight, screenW, screenH, 0xE605020A);
        guiGraphics.fill(0, screenH - barHeight, screenW, screenH - barHeight + 1, accentColor);
    }

    /**
     * Draws five centred rows (border, header, two lines, border) on a shaded panel near the
     * bottom. Its baseY of screenH − 76 puts the panel between screenH − 82 and screenH − 26,
     * which is just above a 24-pixel bottom letterbox. With screenH 240, baseY is 164 and the
     * panel covers 158–214.
     */
    private static void renderNarrativeBox(net.minecraft.client.gui.GuiGraphics guiGraphics, net.minecraft.client.Minecraft client, int screenW, int screenH, net.minecraft.network.chat.Component header, net.minecraft.network.chat.Component line1, net.minecraft.network.chat.Component line2) {
        net.minecraft.network.chat.Component border = net.minecraft.network.chat.Component.literal("\u00a75\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u00a7r \u00a7b\u2726 \u00a79\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        int titleW = client.font.width(header);
        int l1W = client.font.width(line1);
        int l2W = client.font.width(line2);
        int bW = client.font.width(border);
        // The panel width follows the widest of the four strings, so long lines widen the panel
        // instead of spilling past it.
        int maxTextW = Math.max(Math.max(titleW, l1W), Math.max(l2W, bW));
        int baseY = screenH - 76;

        // Adds 14 pixels of padding on each side of the widest text. For example, screenW 320 and
        // maxTextW 200 give a panel from x 46 to 274.
        guiGraphics.fill((screenW - maxTextW - 28) / 2, baseY - 6, (screenW + maxTextW + 28) / 2, baseY + 50, 0xB8060312);
        guiGraphics.drawString(client.font, border, (screenW - bW) / 2, baseY, 0x00E5FF, true);
        guiGraphics.drawString(client.font, header, (screenW - titleW) / 2, baseY + 10, 0xFFFFFF, true);
        guiGraphics.drawString(client.font, line1, (screenW - l1W) / 2, baseY + 23, 0xFFFFFF, true);
        guiGraphics.drawString(client.font, line2, (screenW - l2W) / 2, baseY + 34, 0xFFFFFF, true);
        guiGraphics.drawString(client.font, border, (screenW - bW) / 2, baseY + 44, 0x00E5FF, true);
    }

    /**
     * Called from the renderer registration event; it ties the boss entity type to
     * OmegaBossRenderer.
     */
    public static void registerRenderers(net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ExampleMod.OMEGA_BOSS.get(), OmegaBossRenderer::new);
    }

    /**
     * Every particle type listed here needs a provider before the client can draw it. The first
     * six use their own Factory classes. The rest share AttackParticle.GenericFactory, each with
     * its own arguments, whose meaning is defined by that class.
     */
    public static void registerParticles(net.minecraftforge.client.event.RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ExampleMod.VOID_RUNE.get(), VoidRuneParticle.Factory::new);
        event.registerSpriteSet(ExampleMod.DRAGON_FIRE.get(), DragonFireParticle.Factory::new);
        event.registerSpriteSet(ExampleMod.MANA_SPARK.get(), ManaSparkParticle.Factory::new);
        event.registerSpriteSet(ExampleMod.COSMIC_SHARD.get(), CosmicShardParticle.Factory::new);
        event.registerSpriteSet(ExampleMod.SPELL_CIRCLE.get(), SpellCircleParticle.Factory::new);
        event.registerSpriteSet(ExampleMod.SOUL_FROST.get(), SoulFrostParticle.Factory::new);

        event.registerSpriteSet(ExampleMod.SPAWN_AURA.get(), sp ->
            new AttackParticle.GenericFactory(sp, 1.15f, 25, 0.020f, true,  true,  0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.VOID_RIFT.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.85f, 18, 0.000f, false, false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.MANA_SURGE.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.75f, 18, 0.030f, true,  true,  0x00F000F0)
        );

        event.registerSpriteSet(ExampleMod.METEOR_SIGIL.get(), sp ->
            new AttackParticle.GenericFactory(sp, 1.45f, 25, 0.010f, true,  false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.COSMIC_EMBER.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.80f, 16, 0.030f, false, false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.ASTRAL_BLAST.get(), sp ->
            new AttackParticle.GenericFactory(sp, 1.25f, 14, 0.040f, true,  false, 0x00F000F0)
        );

        event.registerSpriteSet(ExampleMod.GLACIAL_FROST.get(), sp ->
            new AttackParticle.GenericFactory(sp, 1.05f, 20, 0.020f, true,  true,  0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.ICE_SHARD.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.80f, 18, 0.080f, false, false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.ARCANE_LENS.get(), sp ->
            new AttackParticle.GenericFactory(sp, 1.35f, 18, 0.030f, false, false, 0x00F000F0)
        );

        event.registerSpriteSet(ExampleMod.CHAOS_BEAM.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.85f, 12, 0.000f, false, false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.RIFT_SHADOW.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.90f, 22, 0.010f, true,  false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.WARP_FLASH.get(), sp ->
            new AttackParticle.GenericFactory(sp, 1.15f, 12, 0.040f, true,  false, 0x00F000F0)
        );
        event.registerSpriteSet(ExampleMod.VORTEX_SWIRL.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.85f, 20, 0.060f, false, true,  0x00F000F0)
        );

        event.registerSpriteSet(ExampleMod.BLADE_GLINT.get(), sp ->
            new AttackParticle.GenericFactory(sp, 0.70f, 14, 0.040f, true,  true,  0x00F000F0)
        );
    }

    /**
     * Adds renderHud as a GUI layer named boss_hud. The deltaTracker is ignored, so the overlay
     * changes only when tick state changes.
     */
    public static void registerLayers(net.minecraftforge.client.event.AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw().add(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(ExampleMod.MOD_ID, "boss_hud"),
                (guiGraphics, deltaTracker) -> renderHud(guiGraphics)
        );
    }

    /**
     * Adds a GrimoireFeatureRenderer layer to the renderer of each player skin model the event
     * offers; any entry that is not a PlayerRenderer is skipped.
     */
    public static void registerPlayerLayers(net.minecraftforge.client.event.EntityRenderersEvent.AddLayers event) {
        for (net.minecraft.client.resources.PlayerSkin.Model skin : event.getSkins()) {
            net.minecraft.client.renderer.entity.EntityRenderer<? extends net.minecraft.world.entity.player.Player> renderer = event.getPlayerSkin(skin);
            if (renderer instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer playerRenderer) {
                playerRenderer.addLayer(new GrimoireFeatureRenderer(playerRenderer));
            }
        }
    }

    /**
     * Draws nothing without a level and a player. The summoning and death overlays can both be
     * drawn in the same frame. The prologue and dragon-defeat panels are drawn only while neither
     * boss cutscene is active.
     */
    public static void renderHud(net.minecraft.client.gui.GuiGraphics guiGraphics) {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if (client.level == null || client.player == null) return;

        int screenW = guiGraphics.guiWidth();
        int screenH = guiGraphics.guiHeight();

        // ── Boss Summoning Cinematic Title Banner ────────────────────────────
        if (inCutscene) {
            // This letterbox is 26 pixels tall, two more than the others, and the title rows below
            // start at y 28, just under it.
            renderCinemaLetterbox(guiGraphics, screenW, screenH, 26, 0xAA00E5FF);

            net.minecraft.network.chat.Component borderTop = net.minecraft.network.chat.Component.literal("\u00a79\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u00a7r \u00a7b\u25c6 \u00a75\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
            net.minecraft.network.chat.Component title = net.minecraft.network.chat.Component.literal("§b§l✦   §d§lD  R  A  G  O  N  S  '   S  O  U  L   §b§l✦");
            net.minecraft.network.chat.Component subtitle = net.minecraft.network.chat.Component.literal("§3§o—  THE CORRUPTED RIFTWALKER  —");
            net.minecraft.network.chat.Component borderBot = net.minecraft.network.chat.Component.literal("\u00a75\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u00a7r \u00a7b\u25c6 \u00a79\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");

            int topW = client.font.width(borderTop);
            int titleW = client.font.width(title);
            int subW = client.font.width(subtitle);
            int botW = client.font.width(borderBot);

            // The four rows sit at y 28, 39, 52 and 63, each centred from its own measured width.
            guiGraphics.drawString(client.font, borderTop, (screenW - topW) / 2, 28, 0x00E5FF, true);
            guiGraphics.drawString(client.font, title, (screenW - titleW) / 2, 39, 0xFFFFFF, true);
            guiGraphics.drawString(client.font, subtitle, (screenW - subW) / 2, 52, 0xAA00FF, true);
            guiGraphics.drawString(client.font, borderBot, (screenW - botW) / 2, 63, 0x00E5FF, true);
        }

        // ── Boss Death Cinematic Poetic Narrative Stanzas ────────────────────
        if (inDeathCutscene) {
            renderCinemaLetterbox(guiGraphics, screenW, screenH, 24, 0xAA9D4EDD);

            net.minecraft.network.chat.Component stanzaTitle;
            net.minecraft.network.chat.Component line1;
            net.minecraft.network.chat.Component line2;

            // The tick comes from the boss, so stanzas change with the cutscene's own timing: 0–64
            // first, 65–109 second, 110–154 third, 155 and later last. For example, tick 120 shows
            // the third stanza.
            if (deathCutsceneTickClient < 65) {
                stanzaTitle = net.minecraft.network.chat.Component.literal("§5§l✦  T H E   D R A G O N ' S   L A M E N T  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§d\"You pierced the void, you slew the skies,");
                line2 = net.minecraft.network.chat.Component.literal("§7Where solitary monarchs rise...\"");
            } else if (deathCutsceneTickClient < 110) {
                stanzaTitle = net.minecraft.network.chat.Component.literal("§9§l✦  S T O L E N   R E A L M S  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§b\"You chained our realm of obsidian spires,");
                line2 = net.minecraft.network.chat.Component.literal("§3And stole the spark of ancient fires...\"");
            } else if (deathCutsceneTickClient < 155) {
                stanzaTitle = net.minecraft.network.chat.Component.literal("§c§l✦  V E N G E F U L   G R I E F  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§f\"A shattered soul, in wrathful grief,");
                line2 = net.minecraft.network.chat.Component.literal("§dSought in your world its grim relief...\"");
            } else {
                stanzaTitle = net.minecraft.network.chat.Component.literal("§a§l✦  T H E   S O U L   R E S T S  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§e\"Now fade the scars... the rift grows still;");
                line2 = net.minecraft.network.chat.Component.literal("§aThe dragon sleeps upon the hill.\"");
            }

            renderNarrativeBox(guiGraphics, client, screenW, screenH, stanzaTitle, line1, line2);
        }

        // ── Prologue Lore Sequence Narrative Intro ───────────────────────────
        if (inPrologueCutscene && !inCutscene && !inDeathCutscene) {
            renderCinemaLetterbox(guiGraphics, screenW, screenH, 24, 0xAA7B2CBF);

            net.minecraft.network.chat.Component actTitle;
            net.minecraft.network.chat.Component line1;
            net.minecraft.network.chat.Component line2;

            // Acts change at client-counted ticks 70, 135 and 200. Tick 135 is also where
            // onClientTick tilts the view up to −14°.
            if (prologueTickClient < 70) {
                actTitle = net.minecraft.network.chat.Component.literal("§5§l✦  A   W H I S P E R   B E Y O N D   T H E   V E I L  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§7\"Listen closely, traveler... the sky above this world is a lie.\"");
                line2 = net.minecraft.network.chat.Component.literal("§8\"Beyond the obsidian pillars of the End, something ancient is watching.\"");
            } else if (prologueTickClient < 135) {
                actTitle = net.minecraft.network.chat.Component.literal("§9§l✦  T H E   H O L L O W   C R O W N  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§b\"Legends speak of a great Dragon that rules the void...\"");
                line2 = net.minecraft.network.chat.Component.literal("§3\"Yet it is no monarch—only a hollow shell of scale and bone.\"");
            } else if (prologueTickClient < 200) {
                actTitle = net.minecraft.network.chat.Component.literal("§d§l✦  U N S E E N   S T R I N G S  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§d\"Every beat of its wings is pulled by threads of violet starlight,\"");
                line2 = net.minecraft.network.chat.Component.literal("§5\"tethered to a nameless consciousness slumbering behind the Rift.\"");
            } else {
                actTitle = net.minecraft.network.chat.Component.literal("§c§l✦  T H E   G A Z E   S H I F T S  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§7\"Do not seek the End lightly... for if the puppet is ever broken,\"");
                line2 = net.minecraft.network.chat.Component.literal("§c\"whatever holds the strings will no longer need a vessel.\"");
            }
            renderNarrativeBox(guiGraphics, client, screenW, screenH, actTitle, line1, line2);
        }

        // ── Dragon Defeat / String Break Cinematic Narrative Messages ────────
        if (inDragonDefeatCutscene && !inCutscene && !inDeathCutscene) {
            renderCinemaLetterbox(guiGraphics, screenW, screenH, 24, 0xAAFF4D6D);

            net.minecraft.network.chat.Component actTitle;
            net.minecraft.network.chat.Component line1;
            net.minecraft.network.chat.Component line2;

            // Acts change at dragonDeathTime 65 and 130. Tick 130 is also one of the shake beats
            // in onClientTick.
            if (dragonDefeatTickClient < 65) {
                actTitle = net.minecraft.network.chat.Component.literal("§d§l✦  T H E   V E S S E L   S H A T T E R S  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§7\"The hollow dragon collapses, its shell fracturing into starlight...\"");
                line2 = net.minecraft.network.chat.Component.literal("§5\"Six ethereal puppet-strings of void-mana snap across the sky!\"");
            } else if (dragonDefeatTickClient < 130) {
                actTitle = net.minecraft.network.chat.Component.literal("§b§l✦  T H E   S T R I N G S   A R E   S E V E R E D  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§b\"No longer bound to flesh and scale, the ancient consciousness stirs.\"");
                line2 = net.minecraft.network.chat.Component.literal("§3\"The puppeteer withdraws its essence toward the Overworld rift...\"");
            } else {
                actTitle = net.minecraft.network.chat.Component.literal("§c§l✦  T H E   R I F T W A L K E N S  ✦");
                line1 = net.minecraft.network.chat.Component.literal("§e\"The seal is broken! Step into the portal when you dare...\"");
                line2 = net.minecraft.network.chat.Component.literal("§d\"Something ancient awaits your return under the waking sky.\"");
            }
            renderNarrativeBox(guiGraphics, client, screenW, screenH, actTitle, line1, line2);
        }
    }

    /**
     * Runs once per tick in this order: level-change reset, sound listener, prologue, dragon
     * defeat, boss summoning, boss death, footsteps, then shake. Shake comes last so its offsets
     * are applied on top of any rotation set earlier in the same tick.
     */
    public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
        // The tick event fires at both START and END, so this filter makes the body run once per
        // tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        // Leaving a world, or changing to another, ends its boss cutscenes, so no exit below
        // moves the player to a spot saved in the old one.
        if (client.level != flagsLevel) {
            flagsLevel = client.level;
            inCutscene = false;
            inDeathCutscene = false;
        }
        // This check comes after the reset so the flags are still cleared when the level becomes
        // null on leaving a world.
        if (client.level == null || client.player == null) return;

        // ── Mute vanilla Ender Dragon death sound ────────────────────────────
        if (!soundListenerRegistered) {
            soundListenerRegistered = true;
            client.getSoundManager().addListener((sound, soundSet, range) -> {
                if (sound.getLocation().getPath().contains("ender_dragon.death") || sound.getLocation().equals(net.minecraft.sounds.SoundEvents.ENDER_DRAGON_DEATH.getLocation())) {
                    client.getSoundManager().stop(sound);
                }
            });
        }

        // ── Scan for Prologue Cinematic Marker ───────────────────────────────
        java.util.List<net.minecraft.world.entity.decoration.ArmorStand> prologueMarkers = client.level.getEntitiesOfClass(
            net.minecraft.world.entity.decoration.ArmorStand.class, client.player.getBoundingBox().inflate(36.0),
            e -> e.getCustomName() != null && "§0__ds_prologue__".equals(e.getCustomName().getString())
        );
        if (!prologueMarkers.isEmpty()) {
            net.minecraft.world.entity.decoration.ArmorStand marker = prologueMarkers.get(0);
            // The base yaw is taken only on entry, so later turns of the marker do not move the
            // sway's centre.
            if (!inPrologueCutscene) {
                inPrologueCutscene = true;
                prologueTickClient = 0;
                prologueBaseYaw = marker.getYRot();
            }
            prologueTickClient++;
            // Sways ±3.5° around the base yaw. At 0.018 rad per tick one full swing takes about
            // 349 ticks; at tick 87, sin(1.566) ≈ 1, which gives +3.5°.
            float targetYaw = prologueBaseYaw + (float) Math.sin(prologueTickClient * 0.018f) * 3.5f;
            // Pitch aims −5° before tick 135 and −14° from then on, matching the act change in
            // renderHud.
            float targetPitch = prologueTickClient >= 135 ? -14.0f : -5.0f;
            // Each tick moves the view 14% of the remaining gap, so the player's own mouse input
            // is pulled back gradually instead of locked out. rotLerp turns the short way across
            // the ±180° wrap.
            client.player.setYRot(net.minecraft.util.Mth.rotLerp(0.14f, client.player.getYRot(), targetYaw));
            client.player.setXRot(net.minecraft.util.Mth.lerp(0.14f, client.player.getXRot(), targetPitch));
        } else {
            if (inPrologueCutscene) {
                inPrologueCutscene = false;
                prologueTickClient = 0;
            }
        }

        // ── Scan for Dragon Defeat / String Severing Cinematic sequence ──────
        java.util.List<net.minecraft.world.entity.boss.enderdragon.EnderDragon> dyingDragons = client.level.getEntitiesOfClass(
            net.minecraft.world.entity.boss.enderdragon.EnderDragon.class, client.player.getBoundingBox().inflate(220.0),
            d -> d.dragonDeathTime > 0
        );
        if (!dyingDragons.isEmpty()) {
            net.minecraft.world.entity.boss.enderdragon.EnderDragon dyingDragon = dyingDragons.get(0);
            inDragonDefeatCutscene = true;
            dragonDefeatTickClient = dyingDragon.dragonDeathTime;

            double dx = dyingDragon.getX() - client.player.getX();
            // Aims 3 blocks above the dragon's origin, measured from the player's eye height.
            double dy = dyingDragon.getY() + 3.0 - client.player.getEyeY();
            double dz = dyingDragon.getZ() - client.player.getZ();
            double hDist = Math.sqrt(dx * dx + dz * dz);
            // Skipped when the dragon is less than one block away horizontally, since the yaw from
            // atan2 swings wildly near that point.
            if (hDist > 1.0) {
                // atan2 gives an angle from +X, while yaw 0 faces +Z, so 90° is subtracted. For
                // example, a dragon straight toward +Z gives atan2 = 90°, so the yaw is 0.
                float targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
                // Looking up is negative pitch. For example, dy 10 with hDist 10 gives −45°.
                float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, hDist));
                client.player.setYRot(net.minecraft.util.Mth.rotLerp(0.10f, client.player.getYRot(), targetYaw));
                // Moves 10% of the gap per tick, with the target pitch clamped to −65°…45°.
                client.player.setXRot(net.minecraft.util.Mth.lerp(0.10f, client.player.getXRot(), net.minecraft.util.Mth.clamp(targetPitch, -65.0f, 45.0f)));
            }

            // These are exact comparisons, so a beat fires only on a tick where the counter equals
            // 15, 70, 130 or 185. Each beat restarts the shake at 12 ticks and intensity 0.85.
            if (dragonDefeatTickClient == 15 || dragonDefeatTickClient == 70 || dragonDefeatTickClient == 130 || dragonDefeatTickClient == 185) {
                shakeTicks = 12;
                shakeIntensity = 0.85f;
            }
        } else {
            if (inDragonDefeatCutscene) {
                inDragonDefeatCutscene = false;
                dragonDefeatTickClient = 0;
            }
        }

        // Takes any boss within 75 blocks; the first one in the list drives both boss cutscenes
        // and the footstep shake.
        java.util.List<OmegaBossEntity> nearbyBosses = client.level.getEntitiesOfClass(
            OmegaBossEntity.class, client.player.getBoundingBox().inflate(75.0), e -> true
        );
        OmegaBossEntity activeBoss = nearbyBosses.isEmpty() ? null : nearbyBosses.get(0);

        // ── Boss Summoning Cinematic Camera Pan ──────────────────────────────────
        if (activeBoss != null && activeBoss.isCutsceneActive()) {
            int cTicks = activeBoss.getCutsceneTicks();
            // On entry, saves the player's position and clears the previous exit point. First
            // person is forced because the player entity itself is the camera.
            if (!inCutscene) {
                inCutscene = true;
                initialPlayerPos = client.player.position();
                orbitExitPos = null;
                client.options.setCameraType(net.minecraft.client.CameraType.FIRST_PERSON);
            }

            double bossCenterX = activeBoss.getX();
            double bossCenterY = activeBoss.getY() + 3.2;
            double bossCenterZ = activeBoss.getZ();

            // Phases follow the boss's cutscene tick: 0–70 orbit, 71–125 fly-out, above 125 hold
            // at the saved spot.
            if (cTicks <= 70) {
                // Turns 0.065 rad per tick, about 261° over 70 ticks, while the radius shrinks
                // from 10.5 to 8.0. For example, at tick 35 the angle is 2.275, the radius is
                // 9.25, and the height is about 2.9 above the boss's feet.
                double angle = cTicks * 0.065;
                double orbitRadius = 10.5 - (cTicks / 70.0) * 2.5;
                double px = bossCenterX + Math.cos(angle) * orbitRadius;
                double pz = bossCenterZ + Math.sin(angle) * orbitRadius;
                double py = activeBoss.getY() + 1.2 + (cTicks / 70.0) * 2.4 + Math.sin(cTicks * 0.06) * 0.6;
                if (client.level != null) {
                    // Keeps the camera at least 1.6 blocks above the top motion-blocking block in
                    // the column it is over.
                    int ground = client.level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(px), (int) Math.floor(pz));
                    if (py < ground + 1.6) py = ground + 1.6;
                }
                // noPhysics keeps collisions from pushing the camera. Setting the old position to
                // the new one stops frame interpolation from smearing across the jump.
                client.player.noPhysics = true;
                client.player.setPos(px, py, pz);
                client.player.xo = px; client.player.yo = py; client.player.zo = pz;
                client.player.setDeltaMovement(0.0, 0.0, 0.0);

                // Measured from eye height, since that is where the view is drawn from.
                double dx = bossCenterX - px, dy = bossCenterY - (py + client.player.getEyeHeight()), dz = bossCenterZ - pz;
                double hDist = Math.sqrt(dx * dx + dz * dz);
                float targetYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
                float targetPitch = (float) -Math.toDegrees(Math.atan2(dy, hDist));
                // The previous-rotation fields are set as well, so the snap is not blended with
                // last tick's view.
                client.player.setYRot(targetYaw); client.player.yRotO = targetYaw;
                client.player.setXRot(targetPitch); client.player.xRotO = targetPitch;
                // Rewritten on every orbit tick so the fly-out phase starts from the last orbit
                // point. If the client never saw an orbit tick, the fly phase starts from where
                // the player stood on its first fly tick.
                orbitExitPos = new net.minecraft.world.phys.Vec3(px, py, pz);
            } else if (cTicks <= 125) {
                // Progress runs from 0 to 1 over ticks 70–125. The path heads toward +X and upward
                // with a sideways arc of up to 3 blocks. For example, tick 98 gives 0.509: +13.2
                // X, +8.1 Y and about +3.0 Z.
                double flyProg = (cTicks - 70) / 55.0;
                if (orbitExitPos == null) orbitExitPos = client.player.position();
                double flyX = orbitExitPos.x + flyProg * 26.0;
                double flyY = orbitExitPos.y + flyProg * 16.0;
                double flyZ = orbitExitPos.z + Math.sin(flyProg * Math.PI) * 3.0;
                if (client.level != null) {
                    int ground = client.level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(flyX), (int) Math.floor(flyZ));
                    if (flyY < ground + 2.0) flyY = ground + 2.0;
                }
                client.player.noPhysics = true;
                client.player.setPos(flyX, flyY, flyZ);
                client.player.xo = flyX; client.player.yo = flyY; client.player.zo = flyZ;
                client.player.setDeltaMovement(0.0, 0.0, 0.0);

                // Yaw −90° faces +X, the direction of travel, with the view tilted 12° up.
                float targetSunYaw = -90.0f;
                float targetSunPitch = -12.0f;
                // Eases 12% of the yaw gap and 10% of the pitch gap per tick.
                float newYaw = net.minecraft.util.Mth.rotLerp(0.12f, client.player.getYRot(), targetSunYaw);
                float newPitch = net.minecraft.util.Mth.lerp(0.10f, client.player.getXRot(), targetSunPitch);
                client.player.setYRot(newYaw); client.player.yRotO = newYaw;
                client.player.setXRot(newPitch); client.player.xRotO = newPitch;
            } else {
                // The hold phase puts the player back at the start spot every tick and turns the
                // view to face the boss. initialPlayerPos is kept so the exit branch can restore
                // it again.
                if (initialPlayerPos != null) {
                    client.player.setPos(initialPlayerPos.x, initialPlayerPos.y, initialPlayerPos.z);
                    client.player.xo = initialPlayerPos.x; client.player.yo = initialPlayerPos.y; client.player.zo = initialPlayerPos.z;
                    client.player.setDeltaMovement(0.0, 0.0, 0.0);
                    client.player.noPhysics = false;

                    double dx = bossCenterX - initialPlayerPos.x, dy = bossCenterY - (initialPlayerPos.y + client.player.getEyeHeight()), dz = bossCenterZ - initialPlayerPos.z;
                    double hDist = Math.sqrt(dx * dx + dz * dz);
                    float snapYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
                    float snapPitch = (float) -Math.toDegrees(Math.atan2(dy, hDist));
                    client.player.setYRot(snapYaw); client.player.yRotO = snapYaw;
                    client.player.setXRot(snapPitch); client.player.xRotO = snapPitch;
                }
            }
        } else {
            // On exit the saved spot is restored and cleared. If nothing was saved, only physics
            // is switched back on.
            if (inCutscene) {
                inCutscene = false;
                client.player.noPhysics = false;
                if (initialPlayerPos != null) {
                    client.player.setPos(initialPlayerPos.x, initialPlayerPos.y, initialPlayerPos.z);
                    client.player.xo = initialPlayerPos.x; client.player.yo = initialPlayerPos.y; client.player.zo = initialPlayerPos.z;
                    client.player.setDeltaMovement(0.0, 0.0, 0.0);
                    initialPlayerPos = null;
                }
            }
        }

        // ── Boss Death Cinematic Camera Orbit ────────────────────────────────
        if (activeBoss != null && activeBoss.isDeathCutsceneActive()) {
            // The tick is read from the boss every tick, so the orbit and the stanzas follow
            // server time.
            deathCutsceneTickClient = activeBoss.getDeathCutsceneTicks();
            if (!inDeathCutscene) {
                inDeathCutscene = true;
                // Saved only on entry. Each tick measures the orbit's start angle and distance
                // from this point, so the orbit begins at the player's own bearing from the boss.
                deathInitialPlayerPos = client.player.position();
                client.options.setCameraType(net.minecraft.client.CameraType.FIRST_PERSON);
            }

            double bossCenterX = activeBoss.getX();
            double bossCenterY = activeBoss.getY() + 2.5;
            double bossCenterZ = activeBoss.getZ();
            net.minecraft.world.phys.Vec3 origin = deathInitialPlayerPos != null ? deathInitialPlayerPos : client.player.position();
            double dx = origin.x - bossCenterX;
            double dz = origin.z - bossCenterZ;
            double baseAngle = Math.atan2(dz, dx);
            double currentDist = Math.sqrt(dx * dx + dz * dz);
            // A player standing on the boss's centre gets 12 blocks as the distance, and atan2(0,
            // 0) = 0 starts the orbit on the +X side.
            if (currentDist < 0.01) currentDist = 12.0;
            // Clamped to 10–18 blocks. For example, a player 25 blocks away orbits at 18, and one
            // 4 blocks away orbits at 10.
            double camDist = Math.max(10.0, Math.min(18.0, currentDist));
            // Turns 0.012 rad per tick, about 137° over 200 ticks.
            double slowOrbitAngle = baseAngle + (deathCutsceneTickClient * 0.012);
            double camX = bossCenterX + Math.cos(slowOrbitAngle) * camDist;
            double camZ = bossCenterZ + Math.sin(slowOrbitAngle) * camDist;
            // Rises 0.018 blocks per tick from the saved height and stops at +2.8 around tick 156.
            double camY = origin.y + Math.min(2.8, deathCutsceneTickClient * 0.018);
            if (client.level != null) {
                int ground = client.level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(camX), (int) Math.floor(camZ));
                if (camY < ground + 1.6) camY = ground + 1.6;
            }
            client.player.noPhysics = true;
            client.player.setPos(camX, camY, camZ);
            client.player.xo = camX; client.player.yo = camY; client.player.zo = camZ;
            client.player.setDeltaMovement(0.0, 0.0, 0.0);
            // Remembered so the exit branch can tell whether the server moved the player after the
            // last orbit tick.
            deathCameraPos = new net.minecraft.world.phys.Vec3(camX, camY, camZ);

            double lookDx = bossCenterX - camX, lookDy = bossCenterY - (camY + client.player.getEyeHeight()), lookDz = bossCenterZ - camZ;
            double hDist = Math.sqrt(lookDx * lookDx + lookDz * lookDz);
            float targetYaw = (float) Math.toDegrees(Math.atan2(lookDz, lookDx)) - 90.0f;
            float targetPitch = (float) -Math.toDegrees(Math.atan2(lookDy, hDist));
            client.player.setYRot(targetYaw); client.player.yRotO = targetYaw;
            client.player.setXRot(targetPitch); client.player.xRotO = targetPitch;
        } else {
            if (inDeathCutscene) {
                inDeathCutscene = false;
                client.player.noPhysics = false;
                // A player the server moved away from the orbit as the cutscene ended (an ambushed
                // player sent home) stays where the server put them. Only the horizontal spot is
                // compared, since a player held in the air may have settled a little.
                double movedX = client.player.getX() - deathCameraPos.x, movedZ = client.player.getZ() - deathCameraPos.z;
                // Restores only if the player is less than one block away horizontally. For
                // example, a move of 3 by 4 blocks gives 25, so the player stays put. When nothing
                // is restored, the saved position is kept until the next cutscene overwrites it.
                if (deathInitialPlayerPos != null && movedX * movedX + movedZ * movedZ < 1.0) {
                    client.player.setPos(deathInitialPlayerPos.x, deathInitialPlayerPos.y, deathInitialPlayerPos.z);
                    client.player.xo = deathInitialPlayerPos.x; client.player.yo = deathInitialPlayerPos.y; client.player.zo = deathInitialPlayerPos.z;
                    client.player.setDeltaMovement(0.0, 0.0, 0.0);
                    deathInitialPlayerPos = null;
                }
            }
        }

        // Footstep shake is suppressed during either boss cutscene.
        if (activeBoss != null && !inCutscene && !inDeathCutscene) {
            if (activeBoss.walkAnimation.isMoving()) {
                // Scales the walk position by 1.5 and truncates it, so each whole-number change
                // counts as one step. For example, 2.0 to 2.7 moves the index from 3 to 4.
                int currentStep = (int) (activeBoss.walkAnimation.position() * 1.5f);
                if (currentStep != lastStep) {
                    lastStep = currentStep;
                    double dist = client.player.distanceTo(activeBoss);
                    if (dist < 32.0) {
                        shakeTicks = 6;
                        // Falls off linearly with distance: 8 blocks gives 0.75, and anything past
                        // 25.6 blocks gets the floor of 0.2. Players 32 blocks or more away get no
                        // shake.
                        shakeIntensity = (float) Math.max(0.2, 1.0 - (dist / 32.0));
                    }
                }
            }
        }

        // Adds random offsets each tick, up to ±0.7° pitch and ±0.45° yaw at intensity 1. The
        // previous-rotation fields are left alone, so each offset blends in over the frame.
        if (shakeTicks > 0) {
            shakeTicks--;
            float offsetPitch = (float) ((Math.random() - 0.5) * 1.4 * shakeIntensity);
            float offsetYaw = (float) ((Math.random() - 0.5) * 0.9 * shakeIntensity);
            client.player.setXRot(client.player.getXRot() + offsetPitch);
            client.player.setYRot(client.player.getYRot() + offsetYaw);
        }
    }
}
