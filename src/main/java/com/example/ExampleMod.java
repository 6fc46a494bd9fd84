/*
 * Registers the mod's items, boss entity type and particle types, then drives most gameplay from
 * one end-of-tick server handler. Each tick that handler advances the grimoire spell workers,
 * draws a particle and sound sequence around any dying Ender Dragon while a player is in the End,
 * and walks every online player through the gatekeeper check, a one-time prologue vision and a
 * return-from-End ambush. The ambush teleports a player who came back from the End into a cleared
 * plains arena and spawns the boss there. It also records the player's respawn point so that
 * onBossDefeated can send them home later. Per-player progress lives in static maps keyed by
 * player UUID, held in memory only, plus one entity tag that is saved with the player.
 */
package com.example;

import com.example.client.ExampleModClient;
import com.example.entity.OmegaBossEntity;
import com.example.item.GrimoireItem;
import com.example.item.GrimoireSpells;
import com.example.item.OmegaCoreItem;
import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

/**
 * Forge builds this class from the annotation; the id must match the mod id declared in the mod's
 * metadata or loading fails.
 */
@Mod(ExampleMod.MOD_ID)
public class ExampleMod {
  /**
   * Used as the namespace of every deferred register below, so each registry name becomes
   * "modid:<name>".
   */
  public static final String MOD_ID = "modid";

  // ── Items ─────────────────────────────────────────────────────────────────────
  public static final DeferredRegister<Item> ITEMS =
          DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

  /**
   * Suppliers run only when the register fires its registry event, so get() on these objects is
   * valid only after registration, such as in addCreative or at runtime.
   */
  public static final RegistryObject<Item> OMEGA_CORE =
          ITEMS.register("omega_core", () -> new OmegaCoreItem(new Item.Properties().stacksTo(1)));

  /**
   * Single-stack epic item; fireResistant keeps its dropped item entity from burning in fire or
   * lava.
   */
  public static final RegistryObject<Item> GRIMOIRE =
          ITEMS.register("grimoire_of_the_void", () ->
                  new GrimoireItem(new Item.Properties()
                          .stacksTo(1)
                          .rarity(Rarity.EPIC)
                          .fireResistant()));

  // ── Entity Type ───────────────────────────────────────────────────────────────
  public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
          DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

  /**
   * Hitbox is 1.4 blocks wide and 4.2 tall, and spawning follows the MONSTER category rules; build
   * takes the plain path as the type's id string.
   */
  public static final RegistryObject<EntityType<OmegaBossEntity>> OMEGA_BOSS =
          ENTITY_TYPES.register("omega_boss", () ->
                  EntityType.Builder.of(OmegaBossEntity::new, MobCategory.MONSTER)
                          .sized(1.4f, 4.2f)
                          .build("omega_boss"));

  /**
   * Takes the RegistryObject itself rather than get(), so the egg can be built before the entity
   * type resolves; the two ints are the egg's base and spot colours.
   */
  public static final RegistryObject<Item> OMEGA_BOSS_SPAWN_EGG =
          ITEMS.register("omega_boss_spawn_egg", () ->
                  new ForgeSpawnEggItem(OMEGA_BOSS, 0x0A0A28, 0x00E5FF, new Item.Properties()));

  // ── Particle Types ───────────────────────────────────────────────────────────
  public static final DeferredRegister<ParticleType<?>> PARTICLES =
          DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, MOD_ID);

  /**
   * Each type passes true to SimpleParticleType's overrideLimiter flag; client-side providers for
   * these types are attached through ExampleModClient::registerParticles.
   */
  public static final RegistryObject<SimpleParticleType> VOID_RUNE =
          PARTICLES.register("void_rune", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> DRAGON_FIRE =
          PARTICLES.register("dragon_fire", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> MANA_SPARK =
          PARTICLES.register("mana_spark", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> COSMIC_SHARD =
          PARTICLES.register("cosmic_shard", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> SPELL_CIRCLE =
          PARTICLES.register("spell_circle", () -> new SimpleParticleType(true));

  public static final RegistryObject<SimpleParticleType> SOUL_FROST =
          PARTICLES.register("soul_frost", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> SPAWN_AURA =
          PARTICLES.register("spawn_aura", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> VOID_RIFT =
          PARTICLES.register("void_rift", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> MANA_SURGE =
          PARTICLES.register("mana_surge", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> METEOR_SIGIL =
          PARTICLES.register("meteor_sigil", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> COSMIC_EMBER =
          PARTICLES.register("cosmic_ember", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> ASTRAL_BLAST =
          PARTICLES.register("astral_blast", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> GLACIAL_FROST =
          PARTICLES.register("glacial_frost", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> ICE_SHARD =
          PARTICLES.register("ice_shard", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> ARCANE_LENS =
          PARTICLES.register("arcane_lens", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> CHAOS_BEAM =
          PARTICLES.register("chaos_beam", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> RIFT_SHADOW =
          PARTICLES.register("rift_shadow", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> WARP_FLASH =
          PARTICLES.register("warp_flash", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> VORTEX_SWIRL =
          PARTICLES.register("vortex_swirl", () -> new SimpleParticleType(true));
  public static final RegistryObject<SimpleParticleType> BLADE_GLINT =
          PARTICLES.register("blade_glint", () -> new SimpleParticleType(true));

  // ── Constructor ───────────────────────────────────────────────────────────────
  public ExampleMod(FMLJavaModLoadingContext context) {
    // Deferred registers must be attached to the mod bus here, during construction, so they are in
    // place before the registry events fire.
    IEventBus modEventBus = context.getModEventBus();
    // Forge needs attributes for every living entity type; without this listener spawning the boss
    // fails.
    modEventBus.addListener(ExampleMod::onAttributeCreate);
    ITEMS.register(modEventBus);
    ENTITY_TYPES.register(modEventBus);
    PARTICLES.register(modEventBus);
    modEventBus.addListener(this::addCreative);

    // Server tick: grimoire spells + End Gatekeeper
    MinecraftForge.EVENT_BUS.addListener(this::onServerTick);
    // Game-bus listener, separate from the mod bus above; it receives dimension-travel events for
    // the gatekeeper.
    MinecraftForge.EVENT_BUS.addListener(EndGatekeeper::onTravelToDimension);

    // Client-only hooks (renderers, particle providers, layers, client tick) are attached only on
    // a physical client, so a dedicated server never invokes them.
    if (FMLEnvironment.dist.isClient()) {
      modEventBus.addListener(ExampleModClient::registerRenderers);
      modEventBus.addListener(ExampleModClient::registerParticles);
      modEventBus.addListener(ExampleModClient::registerLayers);
      modEventBus.addListener(ExampleModClient::registerPlayerLayers);
      MinecraftForge.EVENT_BUS.addListener(ExampleModClient::onClientTick);
    }
  }

  /**
   * The event fires once per creative tab, so each block compares the tab key: the spawn egg goes
   * to the spawn-egg tab, the core and grimoire to combat.
   */
  private void addCreative(BuildCreativeModeTabContentsEvent event) {
    if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
      event.accept(OMEGA_BOSS_SPAWN_EGG.get());
    }
    if (event.getTabKey() == CreativeModeTabs.COMBAT) {
      event.accept(OMEGA_CORE.get());
      event.accept(GRIMOIRE.get());
    }
  }

  // ── Server Tick ───────────────────────────────────────────────────────────────
  private void onServerTick(TickEvent.ServerTickEvent event) {
    // ServerTickEvent fires at both START and END of each tick; filtering to END runs everything
    // below once per tick, twenty times a second at normal speed.
    if (event.phase != TickEvent.Phase.END) return;

    // Tick the grimoire spell workers
    GrimoireSpells.tick();

    MinecraftServer server = event.getServer();
    ServerLevel overworld = server.overworld();
    if (overworld == null) return;

    // Only scans the End while someone is there to see it, so no particles or sounds go out to an
    // empty dimension.
    ServerLevel endWorld = server.getLevel(Level.END);
    if (endWorld != null && !endWorld.players().isEmpty()) {
      // Searches a 500 by 500 column around the End's origin, from y 0 to 256, and passes the
      // dragon's death counter as dt so the cutscene's timings follow the death animation.
      for (EnderDragon dragon : endWorld.getEntitiesOfClass(
              EnderDragon.class,
              new AABB(-250, 0, -250, 250, 256, 250),
              d -> d.dragonDeathTime > 0)) {   // only animate once it's actually marked dead
        tickEnderDragonDefeatedCutscene(endWorld, dragon, dragon.dragonDeathTime);
      }
    }

    // Per player, in order: gatekeeper check, prologue, then End-return handling; the prologue
    // therefore advances before any ambush teleport on the same tick.
    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
      // ── End Gatekeeper dialogue ───────────────────────────────────────────────
      EndGatekeeper.checkPlayerPortal(player);

      // ── First-world-join intro: bring the player into the prologue cutscene ──
      handleFirstJoinBackstory(player);

      // ── Return from End ───────────────────────────────────────────────────────
      ResourceKey<Level> currentDim = player.level().dimension();
      // A player is marked on any tick spent in the End; the mark stays through trips to other
      // dimensions until the player is seen in the Overworld.
      if (currentDim == Level.END) {
        playersInEnd.add(player.getUUID());
      } else if (playersInEnd.contains(player.getUUID()) && currentDim == Level.OVERWORLD) {

        // Removing the mark first makes the ambush fire once per return; a later End visit sets it
        // again.
        playersInEnd.remove(player.getUUID());

        // Snapshot of the respawn data taken before the teleport; the position may be null when
        // none is set. A later return overwrites an earlier pending entry for the same player.
        BlockPos bedPos = player.getRespawnPosition();
        ResourceKey<Level> bedDim = player.getRespawnDimension();
        float bedAngle = player.getRespawnAngle();
        pendingSpawnReturns.put(player.getUUID(), new PlayerSpawnLocation(bedDim, bedPos, bedAngle));

        // The search starts at world origin, reaches 6400 blocks horizontally in steps of 32 and
        // checks heights in steps of 64; when nothing matches, the origin itself becomes the arena
        // site.
        BlockPos search3D = new BlockPos(0, 64, 0);
        Pair<BlockPos, Holder<Biome>> res = overworld.findClosestBiome3d(
                holder -> holder.is(Biomes.PLAINS) || holder.is(Biomes.SUNFLOWER_PLAINS),
                search3D, 6400, 32, 64
        );

        BlockPos targetPos = (res != null && res.getFirst() != null) ? res.getFirst() : search3D;
        // getChunk forces the chunk to load or generate so the heightmap read below is real; >> 4
        // turns block coordinates into chunk coordinates and floors negatives, for example x = -17
        // gives chunk -2.
        overworld.getChunk(targetPos.getX() >> 4, targetPos.getZ() >> 4);

        // Adding 0.5 puts the player in the middle of the block rather than on its corner.
        double playerX = targetPos.getX() + 0.5;
        double playerZ = targetPos.getZ() + 0.5;
        int surfaceY = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetPos.getX(), targetPos.getZ());

        // Flattens the look vector and normalises it; for example look (0.6, -0.8, 0) has hLen 0.6
        // and gives direction (1, 0). Looking almost straight up or down falls back to +Z.
        Vec3 look = player.getLookAngle();
        double hLen = Math.sqrt(look.x * look.x + look.z * look.z);
        double dirX = hLen > 0.001 ? (look.x / hLen) : 0.0;
        double dirZ = hLen > 0.001 ? (look.z / hLen) : 1.0;

        // Place the boss right in front of the player so you can see it
        double bossX = playerX + dirX * 5.0;
        // Five blocks ahead on the flattened look direction; the teleport keeps the player's
        // rotation, so the boss lands in front of their view.
        double bossZ = playerZ + dirZ * 5.0;

        // Make sure the destination chunk is loaded
        overworld.getChunk((int) Math.floor(bossX) >> 4, (int) Math.floor(bossZ) >> 4);

        // Match the terrain near the boss so it never spawns inside a hillside
        int bossGroundY = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(bossX), (int) Math.floor(bossZ));
        // Takes the lower of the two surface heights and never goes below 62; for example surfaces
        // 70 and 75 give 70, while 55 and 58 give 62.
        int arenaFloorY = Math.max(62, Math.min(surfaceY, bossGroundY));

// ── Clear a round arena of radius 16 so the boss spawns in full open view ──
        int centerBx = (int) Math.floor(bossX);
        // The disk is centred on the boss, not the player; the player stands five blocks away,
        // well inside the 16-block radius.
        int centerBz = (int) Math.floor(bossZ);
        int clearRadius = 16;
        for (int dx = -clearRadius; dx <= clearRadius; dx++) {
          for (int dz = -clearRadius; dz <= clearRadius; dz++) {
            // Keeps only columns inside the circle: (16, 0) gives 256 and stays, (12, 12) gives
            // 288 and is skipped.
            if (dx * dx + dz * dz > clearRadius * clearRadius) continue;
            int bx = centerBx + dx;
            int bz = centerBz + dz;
            // Clear up to 18 blocks of vertical headroom
            for (int by = arenaFloorY + 1; by <= arenaFloorY + 18; by++) {
              BlockPos clearPos = new BlockPos(bx, by, bz);
              // Rows arenaFloorY + 1 through arenaFloorY + 18 are emptied, fluids included since
              // they are not air; flag 3 updates neighbours and sends the change to clients.
              if (!overworld.getBlockState(clearPos).isAir()) {
                overworld.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 3);
              }
            }
            // Make sure there's a solid floor
            BlockPos floorPos = new BlockPos(bx, arenaFloorY, bz);
            BlockState floorSt = overworld.getBlockState(floorPos);
            // Air or non-solid floor blocks such as water or plants become grass, so the player
            // and boss both land on solid ground.
            if (floorSt.isAir() || !floorSt.isSolid()) {
              overworld.setBlock(floorPos, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            }
            BlockPos subFloorPos = floorPos.below();
            // Dirt goes under the floor only where it is air; existing blocks below are left as
            // they are.
            if (overworld.getBlockState(subFloorPos).isAir()) {
              overworld.setBlock(subFloorPos, Blocks.DIRT.defaultBlockState(), 3);
            }
          }
        }
// ─────────────────────────────────────────────────────────────────────────

        player.teleportTo(overworld, playerX, arenaFloorY + 1.0, playerZ, Set.of(), player.getYRot(), player.getXRot());
        // Clearing fall distance after the teleport stops a fall begun before the jump from
        // hurting the player on landing.
        player.fallDistance = 0.0f;

        // Announce the ambush with a title and the arena coordinates.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
        // The timing packet sent just before this one sets 10 ticks of fade-in, 70 of display and
        // 20 of fade-out; the § codes colour and bold the text.
        player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§5§l✦ THE DRAGON'S AMBUSH ✦")));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.literal("§dIntercepted in the Plains at [" + targetPos.getX() + ", " + targetPos.getZ() + "]!")
        ));

        // Looks for a living boss within 60 blocks horizontally of the player across y -60 to 320;
        // the arena and teleport still happen when one exists, but no second boss is spawned.
        List<OmegaBossEntity> existing = overworld.getEntitiesOfClass(OmegaBossEntity.class,
                new AABB(playerX - 60, -60, playerZ - 60, playerX + 60, 320, playerZ + 60),
                OmegaBossEntity::isAlive
        );
        if (existing.isEmpty()) {
          // Its yaw is the player's plus 180, so it faces the player: player yaw 90 gives 270, and
          // yaw -90 gives 90.
          OmegaBossEntity boss = new OmegaBossEntity(OMEGA_BOSS.get(), overworld);
          // Face the boss TOWARD the player, standing on the floor as the player does
          boss.moveTo(bossX, arenaFloorY + 1.0, bossZ, (player.getYRot() + 180.0f) % 360.0f, 0.0f);
          overworld.addFreshEntity(boss);
        }
      }
    }
  }

  /**
   * Each dust option pairs an RGB colour with components from 0 to 1 with a particle scale; the
   * prologue and the dragon cutscene share all four.
   */
  private static final DustParticleOptions PROLOGUE_VIOLET = new DustParticleOptions(new Vector3f(0.58f, 0.18f, 0.95f), 0.58f);
  private static final DustParticleOptions PROLOGUE_CYAN = new DustParticleOptions(new Vector3f(0.0f, 0.88f, 1.0f), 0.54f);
  private static final DustParticleOptions PROLOGUE_CRIMSON = new DustParticleOptions(new Vector3f(1.0f, 0.16f, 0.38f), 0.56f);
  private static final DustParticleOptions PROLOGUE_GOLD = new DustParticleOptions(new Vector3f(1.0f, 0.78f, 0.22f), 0.55f);

  /**
   * Sends steps + 1 single particles evenly from a to b, both ends included; steps 4 gives
   * fractions 0, .25, .5, .75 and 1. Math.max avoids dividing by zero, and steps 0 draws a single
   * particle at a.
   */
  private static void drawCutsceneLine(ServerLevel w, Vec3 a, Vec3 b, ParticleOptions effect, int steps) {
    for (int i = 0; i <= steps; i++) {
      double f = (double) i / Math.max(1, steps);
      Vec3 p = a.lerp(b, f);
      w.sendParticles(effect, p.x, p.y, p.z, 1, 0, 0, 0, 0);
    }
  }

  /**
   * Vertices sit on a horizontal circle of radius r starting at angle rotY, 2π/sides apart (120
   * degrees for a triangle); the modulo closes the last edge back to vertex 0, so shared vertices
   * receive two particles.
   */
  private static void drawCutscenePolygon(ServerLevel w, Vec3 center, double r, int sides, double rotY, ParticleOptions effect, int stepsPerEdge) {
    Vec3[] v = new Vec3[sides];
    for (int i = 0; i < sides; i++) {
      double ang = rotY + i * Math.PI * 2.0 / sides;
      v[i] = center.add(Math.cos(ang) * r, 0.0, Math.sin(ang) * r);
    }
    for (int i = 0; i < sides; i++) {
      drawCutsceneLine(w, v[i], v[(i + 1) % sides], effect, stepsPerEdge);
    }
  }

  /**
   * Apexes sit 1.35 r above and below the centre, making the shape taller than wide; the loop
   * draws 12 edges of four particles each: four to the top, four to the bottom and four around the
   * equator square.
   */
  private static void drawCutsceneOctahedron(ServerLevel w, Vec3 center, double r, double rotY, ParticleOptions effect) {
    Vec3 top = center.add(0.0, r * 1.35, 0.0);
    Vec3 bot = center.add(0.0, -r * 1.35, 0.0);
    Vec3[] eq = new Vec3[4];
    for (int i = 0; i < 4; i++) {
      double ang = rotY + i * (Math.PI / 2.0);
      eq[i] = center.add(Math.cos(ang) * r, 0.0, Math.sin(ang) * r);
    }
    for (int i = 0; i < 4; i++) {
      drawCutsceneLine(w, top, eq[i], effect, 3);
      drawCutsceneLine(w, bot, eq[i], effect, 3);
      drawCutsceneLine(w, eq[i], eq[(i + 1) % 4], effect, 3);
    }
  }

  /**
   * Has two phases per player: a start phase waits and creates the marker, then a running phase
   * advances a tick counter that times the visuals, sounds and end of the vision.
   */
  private static void handleFirstJoinBackstory(ServerPlayer player) {
    if (player == null || !player.isAlive() || player.isSpectator()) return;
    UUID id = player.getUUID();

    // Starts only when the player has neither the saved tag nor a running counter; the tag travels
    // with the player's saved data, so the prologue plays once per player per world.
    if (!player.getTags().contains(BACKSTORY_SEEN_TAG) && !backstoryTicks.containsKey(id)) {
      // Only start the prologue in the Overworld.
      if (player.level().dimension() != Level.OVERWORLD) return;

      // Counts only ticks where the player is alive, not a spectator and in the Overworld; the
      // 65th such tick is about 3.25 seconds at 20 ticks per second.
      int waited = joinWaitTicks.getOrDefault(id, 0) + 1;
      joinWaitTicks.put(id, waited);
      if (waited < 65) return; // roughly 3 seconds after loading in

      joinWaitTicks.remove(id);
      // The tag is set when the vision begins, not when it ends, so once saved with the player a
      // restart mid-vision does not replay it.
      player.addTag(BACKSTORY_SEEN_TAG);
      backstoryTicks.put(id, 0);

      ServerLevel w = player.serverLevel();
      // An invisible, invulnerable, gravity-free stand ten blocks overhead stores the player's yaw
      // from the start, anchoring the vision to that direction even if the player turns.
      ArmorStand marker = new ArmorStand(w, player.getX(), player.getY() + 10.0, player.getZ());
      marker.setInvisible(true);
      marker.setInvulnerable(true);
      marker.setNoGravity(true);
      marker.setYRot(player.getYRot());
      marker.setCustomName(Component.literal("§0__ds_prologue__"));
      marker.setCustomNameVisible(false);
      w.addFreshEntity(marker);
      backstoryMarkers.put(id, marker);
    }

    // Runs on every tick while a counter exists; the counter is stored as 0 when the vision starts
    // and incremented here, so the first running tick has t = 1.
    Integer tObj = backstoryTicks.get(id);
    if (tObj == null) return;
    int t = tObj + 1;
    backstoryTicks.put(id, t);
    ServerLevel w = player.serverLevel();
    ArmorStand marker = backstoryMarkers.get(id);
    // A marker that was saved and loaded again is a new instance, found by its UUID.
    if (marker != null && !marker.isAlive() && w.getEntity(marker.getUUID()) instanceof ArmorStand loaded) {
      marker = loaded;
      backstoryMarkers.put(id, loaded);
    }

    // Uses the marker's stored yaw when it is alive, otherwise the player's current yaw; the
    // marker is also kept ten blocks above the player each tick.
    float baseYaw = player.getYRot();
    if (marker != null && marker.isAlive()) {
      baseYaw = marker.getYRot();
      marker.setPos(player.getX(), player.getY() + 10.0, player.getZ());
    }

    // 260-tick first-load cutscene: resistance, slowness and darkness while the prophecy vision plays.
    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 4, false, false));
    // Reapplied each tick with durations of 20 to 35 ticks, so the effects outlast a tick and fade
    // one to two seconds after the vision ends; amplifier 4 is level V, and both flags hide
    // ambient styling and effect particles.
    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 4, false, false));
    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 35, 0, false, false));

    // Yaw 0 faces +Z, so forward is (-sin, 0, cos): yaw 90 gives (-1, 0, 0). The second vector
    // lies horizontal and perpendicular to it; the vision's centre is 4.2 blocks ahead and 1.85
    // up.
    double yawRad = Math.toRadians(baseYaw);
    Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
    Vec3 right = new Vec3(Math.cos(yawRad), 0.0, Math.sin(yawRad));
    Vec3 visionCenter = player.position().add(forward.scale(4.2)).add(0.0, 1.85, 0.0);

    // Drawing on every third tick cuts particle traffic to a third; rot grows 0.055 radians per
    // tick, so at t = 60 it is 3.3.
    if (t % 3 == 0) {
      double rot = t * 0.055;
      // Two interlaced triangles below the vision.
      drawCutscenePolygon(w, visionCenter.add(0.0, -1.65, 0.0), 1.4, 3, rot, PROLOGUE_VIOLET, 4);
      // The second triangle turns the other way and starts π/3 ahead, so the pair forms a
      // six-pointed figure whenever their rotations line up.
      drawCutscenePolygon(w, visionCenter.add(0.0, -1.65, 0.0), 1.4, 3, -rot + Math.PI / 3.0, PROLOGUE_VIOLET, 4);

      // A gentle bob of up to 0.12 blocks, plus a 0.22 jolt on ticks 72, 90, 108, 126 and 144, the
      // multiples of 18 in [70, 160), which are all multiples of 3 and so are drawn.
      double vesselBob = Math.sin(t * 0.08) * 0.12;
      if (t >= 70 && t < 160 && t % 18 == 0) vesselBob += 0.22;
      Vec3 vesselPos = visionCenter.add(0.0, vesselBob, 0.0);
      drawCutsceneOctahedron(w, vesselPos, 0.72, rot * 1.4, PROLOGUE_CYAN);
      // From t 65, first drawn at t 66, four crimson lines rise 3.4 blocks from the octahedron's
      // equator; they use the same angle and 0.72 radius so they start exactly on its vertices.
      if (t >= 65) {
        for (int i = 0; i < 4; i++) {
          double a = rot * 1.4 + i * (Math.PI / 2.0);
          Vec3 vertex = vesselPos.add(Math.cos(a) * 0.72, 0.0, Math.sin(a) * 0.72);
          Vec3 skyAnchor = vertex.add(0.0, 3.4, 0.0);
          drawCutsceneLine(w, vertex, skyAnchor, PROLOGUE_CRIMSON, 6);
        }
      }

      // From t 135 a diamond 2.7 wide and 1.1 tall hangs 2.35 above the centre, crossed by a short
      // gold vertical line.
      if (t >= 135) {
        Vec3 eyeCenter = visionCenter.add(0.0, 2.35, 0.0);
        Vec3 leftCorner = eyeCenter.subtract(right.scale(1.35));
        Vec3 rightCorner = eyeCenter.add(right.scale(1.35));
        Vec3 topLid = eyeCenter.add(0.0, 0.55, 0.0);
        Vec3 botLid = eyeCenter.add(0.0, -0.55, 0.0);
        drawCutsceneLine(w, leftCorner, topLid, PROLOGUE_CRIMSON, 4);
        drawCutsceneLine(w, topLid, rightCorner, PROLOGUE_CRIMSON, 4);
        drawCutsceneLine(w, rightCorner, botLid, PROLOGUE_CRIMSON, 4);
        drawCutsceneLine(w, botLid, leftCorner, PROLOGUE_CRIMSON, 4);
        drawCutsceneLine(w, eyeCenter.add(0.0, -0.42, 0.0), eyeCenter.add(0.0, 0.42, 0.0), PROLOGUE_GOLD, 3); // pupil / watchful star
      }
    }

    // Sound cues fire once each at ticks 5, 70, 135 and 200; a null player makes playSound reach
    // everyone nearby, the player included.
    double px = player.getX();
    double py = player.getY();
    double pz = player.getZ();
    if (t == 5) {
      w.playSound(null, px, py, pz, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 1.4f, 0.55f);
      w.playSound(null, px, py, pz, SoundEvents.RESPAWN_ANCHOR_AMBIENT, SoundSource.MASTER, 1.0f, 0.5f);
    } else if (t == 70) {
      w.playSound(null, px, py, pz, SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.MASTER, 0.65f, 0.5f);
      w.playSound(null, px, py, pz, SoundEvents.CHAIN_PLACE, SoundSource.MASTER, 1.4f, 0.5f);
    } else if (t == 135) {
      w.playSound(null, px, py, pz, SoundEvents.WARDEN_HEARTBEAT, SoundSource.MASTER, 1.8f, 0.55f);
      w.playSound(null, px, py, pz, SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.MASTER, 0.55f, 0.5f);
    } else if (t == 200) {
      w.playSound(null, px, py, pz, SoundEvents.BELL_RESONATE, SoundSource.MASTER, 1.5f, 0.5f);
      w.playSound(null, px, py, pz, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 0.45f, 0.5f);
    }

    // At t 260 all per-player state and the marker are removed and a line appears above the
    // hotbar; the effects applied above then lapse on their own.
    if (t >= 260) {
      backstoryTicks.remove(id);
      ArmorStand m = backstoryMarkers.remove(id);
      if (m != null && m.isAlive()) m.discard();
      player.displayClientMessage(Component.literal("§8§o...A cold whisper lingers. Something beyond the End is watching."), true);
    }
  }

  /**
   * Called every tick for each dying dragon with dt from its death counter; visuals follow the
   * dragon, while the portal seal stays at a fixed point near the End's origin.
   */
  private static void tickEnderDragonDefeatedCutscene(ServerLevel endWorld, EnderDragon dragon, int dt) {
    double dx = dragon.getX();
    double dy = dragon.getY() + 2.5;
    double dz = dragon.getZ();
    Vec3 dragonCore = new Vec3(dx, dy, dz);

    if (dt % 3 == 0) {
      double rot = dt * 0.045;

      // 1. A seal of two triangles above the dragon, tied to it by strings that break one by one.
      Vec3 skySealCenter = new Vec3(dx, dy + 15.0, dz);
      // Two counter-rotating triangles of radius 5.5 hang 15 blocks above the dragon's core.
      drawCutscenePolygon(endWorld, skySealCenter, 5.5, 3, rot, PROLOGUE_VIOLET, 6);
      drawCutscenePolygon(endWorld, skySealCenter, 5.5, 3, -rot + Math.PI / 3.0, PROLOGUE_CRIMSON, 6);
      // Integer division drops one string every 25 ticks: dt 1 to 24 keeps 6, dt 25 to 49 keeps 5,
      // and from dt 150 none remain.
      int intactStrings = Math.max(0, 6 - dt / 25);
      for (int s = 0; s < intactStrings; s++) {
        double ang = rot + s * (Math.PI / 3.0);
        Vec3 topPt = skySealCenter.add(Math.cos(ang) * 5.5, 0.0, Math.sin(ang) * 5.5);
        Vec3 botPt = dragonCore.add(Math.cos(ang) * 1.6, 0.0, Math.sin(ang) * 1.6);
        drawCutsceneLine(endWorld, botPt, topPt, PROLOGUE_CYAN, 7);
      }

      // 2. The soul arcs from the dragon to the exit portal seal.
      double prog = Math.min(1.0, dt / 185.0);
      // prog runs from 0 to 1 over 185 ticks and then holds at 1.
      Vec3 portalPos = new Vec3(0.5, 68.5, 0.5);
      // The soul lerps from the dragon to the portal point and rises along a sine arc, peaking 6
      // blocks higher at prog 0.5, about dt 92.
      Vec3 soulPos = dragonCore.lerp(portalPos, prog).add(0.0, Math.sin(prog * Math.PI) * 6.0, 0.0);
      drawCutsceneOctahedron(endWorld, soulPos, 0.95, -rot * 2.0, PROLOGUE_GOLD);
      drawCutscenePolygon(endWorld, portalPos, 3.2, 3, rot * 1.5, PROLOGUE_CYAN, 5);
      drawCutscenePolygon(endWorld, portalPos, 3.2, 3, -rot * 1.5 + Math.PI / 3.0, PROLOGUE_VIOLET, 5);
    }

    // One-shot cues at dt 10, 75, 140 and 190 play at the dragon at volume 4 on the HOSTILE
    // channel; dt 190 also draws a larger crimson octahedron once at the portal, since 190 is not
    // a multiple of 3.
    if (dt == 10) {
      endWorld.playSound(null, dx, dy, dz, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.HOSTILE, 4.0f, 0.6f);
      endWorld.playSound(null, dx, dy, dz, SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 4.0f, 0.6f);
    } else if (dt == 75) {
      endWorld.playSound(null, dx, dy, dz, SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 4.0f, 0.5f);
      endWorld.playSound(null, dx, dy, dz, SoundEvents.CONDUIT_ACTIVATE, SoundSource.HOSTILE, 4.0f, 0.6f);
    } else if (dt == 140) {
      endWorld.playSound(null, dx, dy, dz, SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 4.0f, 0.5f);
      endWorld.playSound(null, dx, dy, dz, SoundEvents.BELL_RESONATE, SoundSource.HOSTILE, 4.0f, 0.5f);
    } else if (dt == 190) {
      drawCutsceneOctahedron(endWorld, new Vec3(0.5, 69.5, 0.5), 2.2, 0.0, PROLOGUE_CRIMSON);
      endWorld.playSound(null, dx, dy, dz, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 4.0f, 0.5f);
    }
  }

  /**
   * Snapshot of a player's respawn dimension, position and facing taken when they are pulled into
   * the ambush; dimension and position may be null.
   */
  public record PlayerSpawnLocation(ResourceKey<Level> dimension, BlockPos pos, float angle) {}

  /**
   * Players seen in the End since their last Overworld return; like the maps below it is static,
   * kept only in memory and shared by every tick call.
   */
  private static final Set<UUID> playersInEnd = new HashSet<>();
  /**
   * Return points keyed by player, written by the ambush and consumed by onBossDefeated.
   */
  private static final Map<UUID, PlayerSpawnLocation> pendingSpawnReturns = new HashMap<>();
  /**
   * Counts ticks before a new player's prologue begins.
   */
  private static final Map<UUID, Integer> joinWaitTicks = new HashMap<>();
  /**
   * Ticks elapsed in each running prologue; an entry exists only while one plays.
   */
  private static final Map<UUID, Integer> backstoryTicks = new HashMap<>();
  /**
   * The prologue's overhead marker per player, resolved again by UUID when the stored instance is
   * no longer alive.
   */
  private static final Map<UUID, ArmorStand> backstoryMarkers = new HashMap<>();
  /**
   * Entity tag saved with the player that marks the prologue as already shown.
   */
  private static final String BACKSTORY_SEEN_TAG = "dragons_soul_backstory_seen";

  // Sends every player who was pulled into the ambush back to their saved respawn point
  public static void onBossDefeated(ServerLevel overworld) {
    // Every online, living player with a pending entry is sent home, then the whole map is
    // cleared, so offline or dead players lose their return.
    if (overworld == null || overworld.getServer() == null) return;
    for (Map.Entry<UUID, PlayerSpawnLocation> entry : pendingSpawnReturns.entrySet()) {
      ServerPlayer player = overworld.getServer().getPlayerList().getPlayer(entry.getKey());
      if (player != null && player.isAlive()) {
        PlayerSpawnLocation loc = entry.getValue();
        ServerLevel targetWorld = (loc.dimension() != null) ? overworld.getServer().getLevel(loc.dimension()) : overworld;
        if (targetWorld == null) targetWorld = overworld;

        if (loc.pos() != null) {
          // A respawn anchor is a full block, so the player stands on top of it rather than in it.
          double standY = targetWorld.getBlockState(loc.pos()).is(Blocks.RESPAWN_ANCHOR) ? 1.0 : 0.1;
          // The 0.5 offsets centre the player on the block.
          player.teleportTo(targetWorld, loc.pos().getX() + 0.5, loc.pos().getY() + standY, loc.pos().getZ() + 0.5, Set.of(), loc.angle(), 0f);
        } else {
          // Fallback for no bed
          BlockPos worldSpawn = targetWorld.getSharedSpawnPos();
          // Without a stored position the player goes to the world's shared spawn, one block up,
          // facing yaw 0.
          player.teleportTo(targetWorld, worldSpawn.getX() + 0.5, worldSpawn.getY() + 1.0, worldSpawn.getZ() + 0.5, Set.of(), 0f, 0f);
        }
        // Cleared fall distance and a matching title announce the arrival, as in the ambush
        // teleport.
        player.fallDistance = 0f;
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.literal("§6§l✦ SAFE AT LAST ✦")));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.literal("§aThe dragon's spirit rests. You return to your sanctuary.")));
      }
    }
    // Cleared once after the loop rather than entry by entry, since removing entries during
    // iteration would break it.
    pendingSpawnReturns.clear();
  }

  // ── Attributes ───────────────────────────────────────────────────────────────
  @SubscribeEvent
  public static void onAttributeCreate(EntityAttributeCreationEvent event) {
    // Attaches the boss's attribute set to its entity type; it is added to the mod bus in the
    // constructor.
    event.put(OMEGA_BOSS.get(), OmegaBossEntity.createOmegaBossAttributes().build());
  }
}
