/*
 * Runs a two-phase scripted boss fight on the server, driven entirely from tick(). After a
 * 140-tick summoning intro, phaseTick walks the current attack through fixed milestones: five
 * phase-one attacks take turns in 240-tick slots, and once health falls to half, a meteor sequence
 * switches to eight phase-two attacks drawn at random, separated by cooldowns and by stagger
 * windows in which the boss takes extra damage. The attack methods share cachedTargetPos,
 * phaseTick and lists of spawned falling blocks and armor stands, which cleanupPhaseEntities
 * discards whenever an attack ends. Cells the fight empties or converts are recorded in
 * corruptedBlocks and written back during a 200-tick death cutscene that takes the place of a
 * normal death, restores the day time and hands out rewards. The drawWynn helpers turn circles,
 * polygons and arcs into dust-particle lines for the telegraphs and effects.
 */
package com.example.entity;

import com.example.ExampleMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Rotations;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Every scripted step runs inside tick()'s server-side branch. On the client, tick() only advances
 * ticksSinceSpawn and touches the bar, so clients learn the fight state through the four synced
 * accessors declared next.
 */
public class OmegaBossEntity extends Monster {

    /**
     * Intro progress mirrored to clients: the server writes ticksSinceSpawn here while it is at
     * most 140 and pins it to 140 afterwards. isCutsceneActive treats 0 and 140 alike as outside
     * the intro, so only 1 to 139 count as the cutscene.
     */
    private static final EntityDataAccessor<Integer> CUTSCENE_TICKS = SynchedEntityData.defineId(OmegaBossEntity.class, EntityDataSerializers.INT);
    /**
     * Becomes true at the impact step (phaseTick 55) of the half-health meteor sequence and is
     * read through isPhase2. It is saved under Phase2 and written back into synced data on load.
     */
    private static final EntityDataAccessor<Boolean> PHASE_2_ACTIVE = SynchedEntityData.defineId(OmegaBossEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced copy of deathCutsceneTicks, written each time the server counter changes;
     * isDeathCutsceneActive reads this copy, not the field.
     */
    private static final EntityDataAccessor<Integer> DEATH_CUTSCENE_TICKS = SynchedEntityData.defineId(OmegaBossEntity.class, EntityDataSerializers.INT);
    /**
     * Synced casting flag: tick() sets it for intro ticks 65 through 135 and, after the intro,
     * from the casting rule, writing it only when the value differs.
     */
    private static final EntityDataAccessor<Boolean> SPELL_CASTING = SynchedEntityData.defineId(OmegaBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Shown to each player that starts tracking this entity and hidden when tracking stops. tick()
     * sets its progress to health divided by max health, while startDeathCutscene pins it at 0,
     * which stays because the death branch returns before the update.
     */
    private final ServerBossEvent bossBar;
    /**
     * Incremented on both sides before the server branch. Values up to 140 select the intro, and
     * it doubles as the clock for throttles such as the every-third-tick telegraph ring. It is
     * saved, so a reload after tick 140 does not replay the intro.
     */
    private int ticksSinceSpawn = 0;
    /**
     * Only used in phase one, ranging 0 to 4; tick() advances it when phaseTick passes 240 and
     * calls cleanupPhaseEntities on the way.
     */
    private int attackPhase = 0; // cycles through attack phases
    /**
     * Shared timeline for whichever attack or transition is running. Every attack method keys its
     * steps off exact values (5, 10, 25 and so on), so anything that resets it restarts that
     * timeline. It is not saved, so a reload starts the current attack over.
     */
    private int phaseTick = 0; // counts ticks within the current phase
    /**
     * One-way latch so the half-health transition starts once per fight, even if health later
     * climbs back above half; saved with the fight.
     */
    private boolean phase2Triggered = false;
    /**
     * True from the half-health trigger until phaseTick 195 of the meteor sequence. While it is
     * set, tick() runs only executeHalfHealthMeteor, and the melee and targeting goals refuse to
     * run.
     */
    private boolean executingHalfHealthMeteor = false;
    /**
     * Day time captured on the first server tick, before the intro sets the clock at tick 65 and
     * the transition sets it again; -1 marks not yet captured. Written back at death-cutscene tick
     * 195 and in die.
     */
    private long preFightTimeOfDay = -1L;
    /**
     * Server-side death-cutscene counter: 0 means not started, startDeathCutscene sets 1 and
     * executeDeathCutscene adds 1 per tick up to 200. A non-zero value also blocks a second start.
     */
    private int deathCutsceneTicks = 0;
    /**
     * Original block states keyed by position. corruptTerrainToEnd and keepForRestore fill it, and
     * the death-cutscene restore empties it.
     */
    private final Map<BlockPos, BlockState> corruptedBlocks = new HashMap<>();

    // Stored phase-specific entity lists
    private final List<ArmorStand> floatingBlades = new ArrayList<>();
    /**
     * Falling blocks orbiting during the phase-one vortex; cleanupPhaseEntities discards and
     * forgets them.
     */
    private final List<FallingBlockEntity> vortexBlocks = new ArrayList<>();

    // ═══════════════════════════════════════════════════════════════════════════
    //  PHASE-2 ATTACK STATE
    // ═══════════════════════════════════════════════════════════════════════════
    private final List<FallingBlockEntity> activeMeteorBlocks = new ArrayList<>();
    /**
     * The twelve orbiting blocks of the abyssal singularity; the burst at phaseTick 65 throws them
     * outward and clears the list.
     */
    private final List<FallingBlockEntity> singularityBlocks = new ArrayList<>();
    /**
     * The four orbiting shards of the celestial satellites attack, launched one at a time and
     * discarded at phaseTick 80.
     */
    private final List<FallingBlockEntity> satelliteBlocks = new ArrayList<>();
    /**
     * Invisible armor stands for the phantom dash. Besides the attack's own discard, they are
     * saved by UUID with the fight.
     */
    private final List<ArmorStand> phantomEntities = new ArrayList<>();
    /**
     * Stands that this boss tracked when it was saved. The attack that placed them starts over
     * after a load, so each is discarded once it is found in the level.
     */
    private final List<UUID> savedStands = new ArrayList<>();
    /**
     * Starts at 0, so a fresh fight opens phase two with the heatseeking meteor; after that,
     * finishPhase2Attack picks a different index at random. Saved with the fight.
     */
    private int phase2AttackIndex = 0; // current phase-2 attack (0-7)
    /**
     * Pause between phase-two attacks: 40 after the meteor transition and 50 after each attack.
     * While it is above 0, tick() counts it down and returns before phaseTick moves, and the
     * casting flag stays false.
     */
    private int phase2CooldownTicks = 0;
    /**
     * Set to 70 after the heatseeking impact and to 75 after the combo's final crush. While it is
     * above 0, hits deal 1.5 times damage, the goals stop and attacks are skipped; reaching 0 ends
     * the attack through finishPhase2Attack.
     */
    private int staggerTicks = 0;
    /**
     * Read by hurt, the goal guards and tick(); staggerTicks never goes below 0 because tick()
     * only decrements it while it is above 0.
     */
    public boolean isStaggered() { return staggerTicks > 0; }

    // Wynncraft-inspired particle palettes (cyan/gold/crimson/violet)
    private static final net.minecraft.core.particles.DustParticleOptions WYNN_CRIMSON =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.18f, 0.36f), 0.6f);
    /**
     * Each palette entry is an RGB colour with channels from 0 to 1 plus a particle size; the
     * sizes range from 0.5 (white) to 0.6 (crimson).
     */
    private static final net.minecraft.core.particles.DustParticleOptions WYNN_CYAN =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.0f, 0.9f, 1.0f), 0.56f);
    private static final net.minecraft.core.particles.DustParticleOptions WYNN_VIOLET =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.62f, 0.18f, 1.0f), 0.58f);
    private static final net.minecraft.core.particles.DustParticleOptions WYNN_MAGENTA =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.22f, 0.82f), 0.58f);
    private static final net.minecraft.core.particles.DustParticleOptions WYNN_GOLD =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.80f, 0.22f), 0.58f);
    private static final net.minecraft.core.particles.DustParticleOptions WYNN_WHITE =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.95f, 0.98f, 1.0f), 0.5f);

    // Draws a line of particles between two points given a steps count.
    private void drawWynnLine(ServerLevel world, Vec3 a, Vec3 b, net.minecraft.core.particles.ParticleOptions effect, int steps) {
        // Sends steps + 1 single particles at evenly spaced fractions t of the segment, both ends
        // included. Math.max(1, steps) stops steps 0 from dividing by zero, which leaves one
        // particle at a. Example: steps 4 places particles at t = 0, 0.25, 0.5, 0.75 and 1.
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / Math.max(1, steps);
            Vec3 p = a.lerp(b, t);
            // Count 1 with zero spread and zero speed puts exactly one particle at p.
            world.sendParticles(effect, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }

    // Draws a line between two points with automatic density based on length.
    // stepSpacing ~= 0.5 looks tight, 0.8+ looks airy.
    private void drawWynnLine(ServerLevel world, Vec3 a, Vec3 b, net.minecraft.core.particles.ParticleOptions effect, double stepSpacing) {
        // Turns a spacing into a step count: length divided by spacing, with the spacing floored
        // at 0.2 and the result raised to at least 2. Example: a 10-block segment at spacing 0.5
        // gives 20 steps, so 21 particles; a 0.5-block segment gives 1, raised to 2.
        int steps = Math.max(2, (int) (a.distanceTo(b) / Math.max(0.2, stepSpacing)));
        drawWynnLine(world, a, b, effect, steps);
    }

    // Draws a regular polygon on the XZ plane at (cx,cy,cz) with radius r and 'sides' vertices.
    private void drawWynnPolygon(ServerLevel world, double cx, double cy, double cz, double r, int sides, double rotY, net.minecraft.core.particles.ParticleOptions effect, int stepsPerEdge) {
        // Vertex i sits at angle rotY + 2πi/sides on a circle of radius r in the horizontal plane
        // through the centre. Example: sides 3, rotY 0 and r 2 give vertices at 0°, 120° and 240°,
        // two blocks out.
        Vec3 center = new Vec3(cx, cy, cz);
        Vec3[] v = new Vec3[sides];
        for (int i = 0; i < sides; i++) {
            double a = rotY + (Math.PI * 2.0 * i) / sides;
            v[i] = center.add(Math.cos(a) * r, 0.0, Math.sin(a) * r);
        }
        // Edge i joins vertex i to vertex (i + 1) % sides, so the last edge closes back to vertex
        // 0; each shared corner is drawn once by each of its two edges.
        for (int i = 0; i < sides; i++) {
            drawWynnLine(world, v[i], v[(i + 1) % sides], effect, stepsPerEdge);
        }
    }

    // Hexagram (two interleaved triangles, 6 vertices) on XZ plane.
    private void drawWynnHexagram(ServerLevel world, double cx, double cy, double cz, double r, double rotY, net.minecraft.core.particles.ParticleOptions effect, int stepsPerEdge) {
        // The second triangle is turned by 60°, half of a triangle's 120° vertex spacing, so its
        // corners fall midway between the first triangle's corners and the two form a six-pointed
        // star.
        drawWynnPolygon(world, cx, cy, cz, r, 3, rotY, effect, stepsPerEdge);
        drawWynnPolygon(world, cx, cy, cz, r, 3, rotY + (Math.PI / 3.0), effect, stepsPerEdge);
    }

    // Variant with two alternating colors for the hexagram.
    private void drawWynnHexagram(ServerLevel world, Vec3 center, double r, double rotY,
                                   net.minecraft.core.particles.ParticleOptions c1,
                                   net.minecraft.core.particles.ParticleOptions c2) {
        // Uses a fixed 5 steps per edge (6 particles), with the second triangle in the second
        // colour.
        drawWynnPolygon(world, center.x, center.y, center.z, r, 3, rotY, c1, 5);
        drawWynnPolygon(world, center.x, center.y, center.z, r, 3, rotY + (Math.PI / 3.0), c2, 5);
    }

    // Octagram (two interleaved squares/diamonds, 8 vertices) on XZ plane.
    private void drawWynnOctagram(ServerLevel world, double cx, double cy, double cz, double r, double rotY, net.minecraft.core.particles.ParticleOptions effect, int stepsPerEdge) {
        // The second square is turned 45°, half of its 90° vertex spacing, giving eight evenly
        // spaced points.
        drawWynnPolygon(world, cx, cy, cz, r, 4, rotY, effect, stepsPerEdge);
        drawWynnPolygon(world, cx, cy, cz, r, 4, rotY + (Math.PI / 4.0), effect, stepsPerEdge);
    }

    // Variant with two alternating colors for the octagram.
    private void drawWynnOctagram(ServerLevel world, Vec3 center, double r, double rotY,
                                   net.minecraft.core.particles.ParticleOptions c1,
                                   net.minecraft.core.particles.ParticleOptions c2) {
        // Same fixed 5 steps per edge as the two-colour hexagram.
        drawWynnPolygon(world, center.x, center.y, center.z, r, 4, rotY, c1, 5);
        drawWynnPolygon(world, center.x, center.y, center.z, r, 4, rotY + (Math.PI / 4.0), c2, 5);
    }

    // 3D octahedron — two square pyramids sharing an equator, rotated around Y by rotY.
    private void drawWynn3DOctahedron(ServerLevel world, Vec3 center, double r, double rotY, net.minecraft.core.particles.ParticleOptions effect) {
        // The apexes sit 1.3·r above and below the centre, stretching the shape vertically; the
        // four equator corners lie on radius r, starting at angle rotY.
        Vec3 top = center.add(0, r * 1.3, 0);
        Vec3 bot = center.add(0, -r * 1.3, 0);
        Vec3[] eq = new Vec3[4];
        for (int i = 0; i < 4; i++) {
            double a = rotY + i * (Math.PI / 2.0);
            eq[i] = center.add(Math.cos(a) * r, 0, Math.sin(a) * r);
        }
        // Each pass draws two slanted edges and one equator edge, so the loop covers all 12 edges
        // at 3 steps (4 particles) each, 48 particles per call.
        for (int i = 0; i < 4; i++) {
            drawWynnLine(world, top, eq[i], effect, 3);
            drawWynnLine(world, bot, eq[i], effect, 3);
            drawWynnLine(world, eq[i], eq[(i + 1) % 4], effect, 3);
        }
    }

    // Draws a vertical regular polygon (rune face) oriented perpendicular to `forward`.
    private void drawWynnVerticalPolygon(ServerLevel world, Vec3 center, Vec3 forward, double r, int sides, double rotAngle, net.minecraft.core.particles.ParticleOptions effect) {
        // horiz is forward turned 90° about the vertical axis, so it lies flat and perpendicular
        // to forward. A forward pointing almost straight up or down leaves horiz near zero, and
        // the x axis stands in for it.
        Vec3 horiz = new Vec3(-forward.z, 0, forward.x);
        if (horiz.lengthSqr() < 1e-4) horiz = new Vec3(1, 0, 0);
        else horiz = horiz.normalize();
        // up is perpendicular to both forward and horiz, so horiz and up span the plane that faces
        // along forward, and the polygon is seen face-on from that direction.
        Vec3 up = forward.cross(horiz).normalize();
        // Verts of the polygon
        Vec3[] v = new Vec3[sides];
        // Vertex i is placed at angle rotAngle + 2πi/sides within that plane, radius r from the
        // centre.
        for (int i = 0; i < sides; i++) {
            double a = rotAngle + (Math.PI * 2.0 * i) / sides;
            v[i] = center.add(horiz.scale(Math.cos(a) * r)).add(up.scale(Math.sin(a) * r));
        }
        for (int i = 0; i < sides; i++) {
            // Edges are drawn at 4 steps each, with the last edge closing back to vertex 0.
            drawWynnLine(world, v[i], v[(i + 1) % sides], effect, 4);
        }
    }

    // Draws a curved slash arc around `center`, bulging along the horizontal `forwardDir`.
    private void drawWynnSlashArc(ServerLevel world, Vec3 center, Vec3 forwardDir, double radius, double tiltRad,
                                   net.minecraft.core.particles.ParticleOptions edgeDust,
                                   net.minecraft.core.particles.ParticleOptions coreDust) {
        // Only the horizontal part of the given direction is used; a straight-up or zero direction
        // falls back to +Z. right is that flat direction turned 90°.
        Vec3 fwd = new Vec3(forwardDir.x, 0, forwardDir.z);
        if (fwd.lengthSqr() < 1e-4) fwd = new Vec3(0, 0, 1); else fwd = fwd.normalize();
        Vec3 right = new Vec3(-fwd.z, 0, fwd.x);
        // Steps 14 yields 15 samples, i from -7 to 7, each mapped to an angle from -1.15 to 1.15
        // radians.
        int steps = 14;
        for (int i = -steps / 2; i <= steps / 2; i++) {
            double a = (i / (double)(steps / 2)) * 1.15; // ~66 degrees to each side
            // x runs sideways and z forward, so the middle sample (i 0) lies at full radius
            // straight ahead. Example: i 7 gives a = 1.15, x ≈ 0.913·radius and z ≈ 0.408·radius.
            double x = Math.sin(a) * radius;
            double z = Math.cos(a) * radius;
            // The tilt turns the arc about the forward axis: the sideways part shrinks by
            // cos(tilt) and rises by x·sin(tilt), so one side lifts and the other dips; tilt 0
            // keeps the arc flat.
            double y = x * Math.sin(tiltRad);
            Vec3 ptOuter = center.add(fwd.scale(z)).add(right.scale(x * Math.cos(tiltRad))).add(0, y, 0);
            // The inner point is the same sample scaled to 88%, giving a two-colour band with the
            // edge colour on the outside.
            Vec3 ptInner = center.add(fwd.scale(z * 0.88)).add(right.scale(x * 0.88 * Math.cos(tiltRad))).add(0, y * 0.88, 0);
            world.sendParticles(edgeDust, ptOuter.x, ptOuter.y, ptOuter.z, 1, 0, 0, 0, 0);
            world.sendParticles(coreDust, ptInner.x, ptInner.y, ptInner.z, 1, 0, 0, 0, 0);
        }
    }

    // ── Reusable warning AoE ring (crimson dust particles) ──
    // Spawns a ring of dust particles on the ground around (cx,cy,cz) with radius r.
    // Throttled so it doesn't spam every tick at high precision — call with the patterns you want.
    private void spawnTelegraphRing(ServerLevel world, double centerX, double centerY, double centerZ, double radius, int particleCount) {
        // The throttle reads ticksSinceSpawn rather than the caller's phaseTick, so every caller
        // draws its ring only on spawn ticks divisible by 3, whatever its own timeline.
        if (ticksSinceSpawn % 3 != 0) return; // throttle to every 3 ticks
        // particleCount is clamped to 12 to 24 points: callers asking for 28, 30 or 40 still get
        // 24, and one asking for 16 gets 16.
        int ringPts = Math.max(12, Math.min(24, particleCount));
        for (int i = 0; i < ringPts; i++) {
            double angle = (Math.PI * 2.0 * i) / ringPts;
            // Points go on a circle at the given radius, raised 0.14 above centerY so they sit
            // just over a floor at that height.
            double rx = centerX + Math.cos(angle) * radius;
            double rz = centerZ + Math.sin(angle) * radius;
            world.sendParticles(WYNN_CRIMSON, rx, centerY + 0.14, rz, 1, 0, 0, 0, 0);
        }
        // Inner core spin ring with Wynn-style sigil: large = hexagram, else triangle
        double rot = ticksSinceSpawn * 0.06;
        // The inner sigil is drawn at 88% of the ring radius. Example: the rupture's 8.5 and 14
        // rings get a violet hexagram, while the 3.5 starfall ring gets a gold triangle.
        if (radius >= 5.5) {
            drawWynnHexagram(world, centerX, centerY + 0.16, centerZ, radius * 0.88, rot, WYNN_VIOLET, 4);
        } else {
            drawWynnPolygon(world, centerX, centerY + 0.16, centerZ, radius * 0.88, 3, rot, WYNN_GOLD, 3);
        }
    }

    /**
     * Point an attack aims at, shared by the attacks and the meteor sequence. It is not cleared
     * between attacks; each attack that reads it assigns it at or before its first read.
     */
    private Vec3 cachedTargetPos = null;
    /**
     * Heading of the ice snake, set together with the snake's origin at phaseTick 5 and read only
     * by that attack.
     */
    private Vec3 cachedDirection = null;

    public OmegaBossEntity(EntityType<? extends Monster> entityType, Level world) {
        super(entityType, world);
        // setDarkenScreen returns the base BossEvent type, hence the cast back to ServerBossEvent;
        // NOTCHED_10 draws the bar in ten segments.
        this.bossBar = (ServerBossEvent)new ServerBossEvent(
                Component.literal("§9§l✦ §b§lDRAGONS'§d§lSOUL §9§l✦"),
                BossEvent.BossBarColor.BLUE,
                BossEvent.BossBarOverlay.NOTCHED_10
        ).setDarkenScreen(true);
        // Applies to the vanilla death path; the victory step of the death cutscene awards its own
        // 3000 experience before discarding the entity.
        this.xpReward = 2500; // high XP for double phases
        
        // Nametag above health bar
        this.setCustomName(Component.literal("§9§l✦ §b§lDragons'§d§lSoul §9§l✦"));
        this.setCustomNameVisible(true); // Nametag always visible above health bar
        // No AI until the intro's tick 140, so the goals in super.tick() hold from the first tick.
        this.setNoAi(true);
        
        // Clear any held items
        this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        this.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Every synced accessor needs a default here before entityData can read or write it. All
        // four start at 0 or false, so a new entity reads as outside every cutscene, in phase one
        // and not casting.
        super.defineSynchedData(builder);
        builder.define(CUTSCENE_TICKS, 0);
        builder.define(PHASE_2_ACTIVE, false);
        builder.define(DEATH_CUTSCENE_TICKS, 0);
        builder.define(SPELL_CASTING, false);
    }

    /**
     * Keeps the fight across a save and load: the spawn counter (so the intro and its time skip
     * do not replay), the phase, the pre-fight time, the blocks to restore and the tracked stands.
     * The attack in progress starts over.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SpawnTicks", ticksSinceSpawn);
        tag.putInt("AttackPhase", attackPhase);
        tag.putBoolean("Phase2Triggered", phase2Triggered);
        tag.putBoolean("HalfHealthMeteor", executingHalfHealthMeteor);
        // The phase-two flag lives in synced data, so it is written from the accessor rather than
        // from a field.
        tag.putBoolean("Phase2", isPhase2());
        tag.putInt("Phase2AttackIndex", phase2AttackIndex);
        tag.putLong("PreFightTime", preFightTimeOfDay);
        tag.putInt("DeathCutsceneTicks", deathCutsceneTicks);
        // Each recorded cell becomes a block-state compound with its position packed into a long
        // under Pos, so the restore can still run after a reload.
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : corruptedBlocks.entrySet()) {
            CompoundTag block = NbtUtils.writeBlockState(entry.getValue());
            block.putLong("Pos", entry.getKey().asLong());
            blocks.add(block);
        }
        tag.put("CorruptedBlocks", blocks);
        // savedStands may still hold stands from an earlier load that the level has not produced
        // yet. They are written again together with the live blades and phantoms, so none is lost
        // across repeated saves.
        List<UUID> standIds = new ArrayList<>(savedStands);
        floatingBlades.forEach(stand -> standIds.add(stand.getUUID()));
        phantomEntities.forEach(stand -> standIds.add(stand.getUUID()));
        ListTag stands = new ListTag();
        for (UUID id : standIds) {
            CompoundTag stand = new CompoundTag();
            stand.putUUID("UUID", id);
            stands.add(stand);
        }
        tag.put("Stands", stands);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Missing keys read as 0 or false, which is the standard CompoundTag behaviour.
        ticksSinceSpawn = tag.getInt("SpawnTicks");
        attackPhase = tag.getInt("AttackPhase");
        phase2Triggered = tag.getBoolean("Phase2Triggered");
        executingHalfHealthMeteor = tag.getBoolean("HalfHealthMeteor");
        // The phase flag goes straight into synced data, so clients see phase two after a load.
        this.entityData.set(PHASE_2_ACTIVE, tag.getBoolean("Phase2"));
        phase2AttackIndex = tag.getInt("Phase2AttackIndex");
        preFightTimeOfDay = tag.getLong("PreFightTime");
        deathCutsceneTicks = tag.getInt("DeathCutsceneTicks");
        // Keeps the synced copy equal to the restored counter, so isDeathCutsceneActive reflects a
        // cutscene that was running at save time.
        this.entityData.set(DEATH_CUTSCENE_TICKS, deathCutsceneTicks);
        ListTag blocks = tag.getList("CorruptedBlocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            // Block states are read through the level's block registry lookup and added to the map
            // at the positions unpacked from the stored long.
            corruptedBlocks.put(BlockPos.of(block.getLong("Pos")), NbtUtils.readBlockState(this.level().holderLookup(Registries.BLOCK), block));
        }
        ListTag stands = tag.getList("Stands", Tag.TAG_COMPOUND);
        // UUIDs are only queued here; tick() discards each stand once the level can return it.
        for (int i = 0; i < stands.size(); i++) savedStands.add(stands.getCompound(i).getUUID("UUID"));
    }

    public int getCutsceneTicks() { return this.entityData.get(CUTSCENE_TICKS); }
    /**
     * Both ends are exclusive: 0 before the first server tick and 140 after the intro both read as
     * not active.
     */
    public boolean isCutsceneActive() {
        int ticks = getCutsceneTicks();
        return ticks > 0 && ticks < 140;
    }
    
    public int getDeathCutsceneTicks() { return this.entityData.get(DEATH_CUTSCENE_TICKS); }
    /**
     * Inclusive range 1 to 200; 200 is the tick on which executeDeathCutscene hands out rewards
     * and discards the entity.
     */
    public boolean isDeathCutsceneActive() {
        int ticks = getDeathCutsceneTicks();
        return ticks > 0 && ticks <= 200;
    }
    public boolean isSpellCasting() { return this.entityData.get(SPELL_CASTING); }
    public boolean isPhase2() { return this.entityData.get(PHASE_2_ACTIVE); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // During either cutscene, hits are refused outright: false is returned and nothing is
        // applied, including the stagger bonus below.
        if (isCutsceneActive() || isDeathCutsceneActive()) return false;
        // Bonus damage during stagger window
        if (isStaggered()) {
            // Example: a 20-point hit during stagger becomes 30 before the lethal check.
            amount *= 1.5f;
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.HOSTILE, 1.8f, 0.8f);
        }
        // Prevent lethal hits initially, let the death cutscene take over instead
        if (this.getHealth() - amount <= 0) {
            // The lethal check compares health with the raw amount, before any armor reduction
            // super.hurt would apply. Example: at 10 health, a 12-point hit (or an 8-point hit
            // while staggered, 12 after the bonus) starts the death cutscene, which sets health to
            // 1, and the hit itself is dropped.
            this.startDeathCutscene();
            return false;
        }
        // Only non-lethal hits reach vanilla damage handling, so health never reaches 0 through
        // this method.
        return super.hurt(source, amount);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel world, DamageSource source, boolean causedByPlayer) {
        // Adds one OMEGA_CORE item on top of whatever the base class drops when the vanilla death
        // drops run.
        super.dropCustomDeathLoot(world, source, causedByPlayer);
        this.spawnAtLocation(ExampleMod.OMEGA_CORE.get());
    }

    @Override
    protected void registerGoals() {
        // Priority 0 runs ahead of the melee goal and keeps the boss afloat in liquids.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Melee chase, paused during cutscenes, the meteor transition and stagger
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.30D, false) {
            @Override public boolean canUse() {
                // canUse and canContinueToUse share the same guard, so a running chase also stops
                // the moment a cutscene, the meteor sequence or a stagger begins.
                return !isCutsceneActive() && !isDeathCutsceneActive() && !executingHalfHealthMeteor && !isStaggered() && super.canUse();
            }
            @Override public boolean canContinueToUse() {
                return !isCutsceneActive() && !isDeathCutsceneActive() && !executingHalfHealthMeteor && !isStaggered() && super.canContinueToUse();
            }
        });
        // The retaliation target goal outranks the player search (1 before 2) and carries no
        // guard.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // true requires line of sight to pick a player. The same four-way guard as the melee goal
        // keeps it idle during scripted stretches.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal(this, Player.class, true) {
            @Override public boolean canUse() {
                return !isCutsceneActive() && !isDeathCutsceneActive() && !executingHalfHealthMeteor && !isStaggered() && super.canUse();
            }
            @Override public boolean canContinueToUse() {
                return !isCutsceneActive() && !isDeathCutsceneActive() && !executingHalfHealthMeteor && !isStaggered() && super.canContinueToUse();
            }
        });
    }

    public static AttributeSupplier.Builder createOmegaBossAttributes() {
        // SCALE 3.5 is the size the intro grows to, and tick() overwrites the base SCALE from 1.0
        // upward during the intro. KNOCKBACK_RESISTANCE 1.0 cancels knockback fully.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 900.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.38D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.ARMOR, 25.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.SCALE, 3.5D);
    }

    @Override
    public void tick() {
        // Vanilla ticking runs first, so movement and goals act before the script below adjusts
        // velocity, rotation and flags for the same tick.
        super.tick();
        // Runs before the side check, so the counter also advances on the client.
        this.ticksSinceSpawn++;
        // All fight logic is server-only; clients rely on the synced accessors.
        if (!this.level().isClientSide()) {
            ServerLevel serverWorld = (ServerLevel) this.level();
            // Captured on the first server tick, before the intro sets the clock at tick 65, so
            // the death cutscene can put the sky back.
            if (preFightTimeOfDay == -1L) preFightTimeOfDay = serverWorld.getDayTime();
            // Stands saved with the fight go as soon as the level has loaded them.
            savedStands.removeIf(id -> {
                // removeIf drops an ID only once its entity was found and discarded; IDs the level
                // has not loaded yet stay queued and are retried every tick.
                Entity stand = serverWorld.getEntity(id);
                if (stand != null) stand.discard();
                return stand != null;
            });
            
            // The death cutscene outranks everything else, so attacks, the intro and the bar
            // update are all skipped while it runs.
            if (isDeathCutsceneActive()) {
                executeDeathCutscene(serverWorld);
                return;
            }
            
            // Catches health at or below zero that was reached without going through hurt's
            // intercept. The cutscene is started (health back to 1) and its first step runs in the
            // same tick, taking the counter from 1 to 2.
            if (this.getHealth() <= 0.0F && !isDeathCutsceneActive()) {
                startDeathCutscene();
                executeDeathCutscene(serverWorld);
                return;
            }

            // The intro covers ticks 1 to 140. The flags are reapplied every tick so nothing else
            // turns them off mid-ritual, and velocity is replaced with a slow 0.04 upward drift.
            if (ticksSinceSpawn <= 140) {
                this.entityData.set(CUTSCENE_TICKS, ticksSinceSpawn);
                this.entityData.set(SPELL_CASTING, ticksSinceSpawn >= 65 && ticksSinceSpawn <= 135);
                this.setInvulnerable(true);
                this.setNoAi(true);
                this.noPhysics = true;
                this.setDeltaMovement(0, 0.04, 0);
                this.hasImpulse = true;
                
                // Scale grows linearly from 1.0 to 3.5 over 140 ticks. Example: tick 70 gives 1 +
                // 0.5·2.5 = 2.25, and tick 140 gives 3.5, where the min holds it.
                double scaleVal = Math.min(3.5D, 1.0D + (ticksSinceSpawn / 140.0D) * 2.5D);
                this.getAttribute(Attributes.SCALE).setBaseValue(scaleVal);
                
                // Effects of summoning mystical waves
                if (ticksSinceSpawn % 3 == 0) {
                    // Every third tick: a slowly turning violet hexagram under the boss plus the
                    // mod's aura and rift particles.
                    drawWynnHexagram(serverWorld, getX(), getY() + 0.12, getZ(), 3.4, ticksSinceSpawn * 0.05, WYNN_VIOLET, 4);
                    serverWorld.sendParticles(ExampleMod.SPAWN_AURA.get(), getX(), getY() + 0.15, getZ(), 1, 0.4, 0.0, 0.4, 0);
                    serverWorld.sendParticles(ExampleMod.VOID_RIFT.get(), getX(), getY() + 1.4, getZ(), 1, 0.5, 0.5, 0.5, 0.01);
                }
                
                // Protect nearby players during the summoning
                for (ServerPlayer player : serverWorld.players()) {
                    // 10000 is 100 blocks squared. Resistance at amplifier 4 is level V, a full
                    // reduction; a 40-tick effect refreshed every tick never runs out while a
                    // player stays in range, and fallDistance 0 cancels any stored fall damage.
                    if (player.distanceToSqr(this) < 10000) {
                        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 4, false, false));
                        player.fallDistance = 0;
                    }
                }

                // ── TIME SKIP & RITUAL REVELATION CUTSCENE (Phase 1) ──
                if (ticksSinceSpawn == 65) {
                    // Force skip time to dawn
                    serverWorld.setDayTime(23600L);
                    // Volumes above 1 widen how far away these sounds can be heard from the boss.
                    serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BELL_RESONATE, SoundSource.HOSTILE, 4.0f, 0.7f);
                    serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 3.5f, 0.8f);
                    
                    // Broadcast dramatic title and high-tier fantasy subtitle
                    for (ServerPlayer player : serverWorld.players()) {
                        // 400 * 400 is a 400-block radius squared. The animation packet sets a
                        // 10-tick fade-in, 50 ticks shown and a 20-tick fade-out before the title
                        // and subtitle texts are sent.
                        if (player.distanceToSqr(this) < 400 * 400) {
                            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
                            player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§b§l✦  §d§lD R A G O N S '   S O U L  §b§l✦")));
                            player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("§3§oThe Corrupted Riftwalker awakens at dawn...")));
                        }
                    }
                }
                
                // Tick 140 ends the intro: physics, damage and AI come back and the drift stops.
                // From the next tick, the else branch below sees CUTSCENE_TICKS already at 140 and
                // does nothing.
                if (ticksSinceSpawn == 140) {
                    // Summoned successfully, start fight!
                    this.noPhysics = false;
                    this.setInvulnerable(false);
                    this.setNoAi(false);
                    this.setDeltaMovement(0, 0, 0);
                    this.hasImpulse = true;
                    serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 5.0f, 0.5f);
                    drawWynnOctagram(serverWorld, getX(), getY() + 0.2, getZ(), 5.0, 0.0, WYNN_CYAN, 5);
                }
                // Nothing after this runs during the intro, not even the bar update at the end of
                // tick().
                return;
            } else if (this.getCutsceneTicks() != 140) {
                this.noPhysics = false;
                this.entityData.set(CUTSCENE_TICKS, 140);
                this.setInvulnerable(false);
                this.setNoAi(false);
            }
            
            // Heavy steps when walking
            if (this.walkAnimation.isMoving() && ticksSinceSpawn % 10 == 0) {
                // Every 10 ticks while walking, two low-pitched step sounds play.
                serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.IRON_GOLEM_STEP, SoundSource.HOSTILE, 1.6f, 0.5f);
                serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_STEP, SoundSource.HOSTILE, 1.2f, 0.7f);
            }

            // Smoothly turn toward the target (body and head together)
            if (!isCutsceneActive() && !isDeathCutsceneActive()) {
                // Prefers the goal target; when there is none or it is dead, the boss faces the
                // nearest player within 60 blocks instead.
                LivingEntity lookTarget = this.getTarget();
                if (lookTarget == null || !lookTarget.isAlive()) {
                    lookTarget = serverWorld.getNearestPlayer(this, 60.0);
                }
                if (lookTarget != null && lookTarget.isAlive()) {
                    double dx = lookTarget.getX() - this.getX();
                    double dz = lookTarget.getZ() - this.getZ();
                    // Yaw 0 faces +Z, so 90° is taken off the atan2 angle. Example: a target due
                    // +Z gives atan2 = 90° and yaw 0; a target due +X gives 0° and yaw -90.
                    float targetYaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
                    double dy = lookTarget.getEyeY() - this.getEyeY();
                    double hDist = Math.sqrt(dx * dx + dz * dz);
                    // Pitch is negative when looking up, hence the sign flip; it is then held to
                    // ±30°.
                    float targetPitch = (float) -(Mth.atan2(dy, hDist) * (180.0 / Math.PI));
                    targetPitch = Mth.clamp(targetPitch, -30.0f, 30.0f);

                    // stepAngle caps the turn at 5° per tick for yaw and 3.5° for pitch, so a 180°
                    // half turn takes 36 ticks. Body and head share the yaw so they never drift
                    // apart.
                    float newYaw = stepAngle(this.getYRot(), targetYaw, 5.0f);
                    this.setYRot(newYaw);
                    this.yBodyRot = newYaw;
                    this.yHeadRot = newYaw;
                    
                    float newPitch = stepAngle(this.getXRot(), targetPitch, 3.5f);
                    this.setXRot(newPitch);
                } else {
                    // No target — keep body and head aligned with the current yaw
                    this.yBodyRot = this.getYRot();
                    this.yHeadRot = this.getYRot();
                }
            }

            // Half of the 900 max health is 450, and the latch makes the transition start once.
            // phaseTick is zeroed so the sequence's own timeline begins at 1, and entities of the
            // interrupted phase-one attack are discarded first.
            if (!phase2Triggered && this.getHealth() <= this.getMaxHealth() * 0.5f) {
                phase2Triggered = true;
                executingHalfHealthMeteor = true;
                phaseTick = 0;
                cleanupPhaseEntities(); // Ensure all previous phase elements are cleared
            }
            
            if (executingHalfHealthMeteor) {
                executeHalfHealthMeteor(serverWorld);
                // The sequence returns before the end-of-tick update, so the bar is refreshed
                // here.
                bossBar.setProgress(this.getHealth() / this.getMaxHealth());
                return; // Block other logic while executing spectacular meteor sequence
            }
            
            // The phase-two aura and corruption only start after the meteor sequence finishes,
            // because that sequence returns above.
            if (isPhase2()) {
                // Permanent aura of corrupted mana rifts
                if (ticksSinceSpawn % 8 == 0) {
                    serverWorld.sendParticles(ExampleMod.MANA_SURGE.get(), this.getX(), this.getY() + 1.5, this.getZ(), 1, 0.5, 0.4, 0.5, 0.01);
                }
                
                // Corrupt blocks in an aura around the boss
                if (ticksSinceSpawn % 2 == 0) {
                    // Every other tick, the ground under and around the boss is converted; see
                    // corruptTerrainToEnd.
                    corruptTerrainToEnd(serverWorld);
                }
            }

            // Casting state manager (no spell casting during the Phase 2 cooldown or stagger)
            boolean casting = executingHalfHealthMeteor 
                || (isPhase2() && phase2CooldownTicks == 0 && !isStaggered())
                || (!isPhase2() && ticksSinceSpawn > 140 && phaseTick > 0);
            // Writes only on change, so clients are not sent the same value every tick. In phase
            // two, casting is on whenever no cooldown or stagger runs; in phase one, it is on
            // after the intro whenever phaseTick is above 0 at this point.
            if (this.entityData.get(SPELL_CASTING) != casting) {
                this.entityData.set(SPELL_CASTING, casting);
            }

            // Casting particles around the rune
            if (casting && !this.isDeadOrDying()) {
                // Forward and sideways vectors come from the body yaw with the same convention as
                // above (yaw 0 faces +Z). The spark point sits 0.75 along the sideways vector,
                // 0.65 ahead and 1.85 up.
                double rad = Math.toRadians(this.yBodyRot);
                double forwardX = -Math.sin(rad);
                double forwardZ = Math.cos(rad);
                double rightX = Math.cos(rad);
                double rightZ = Math.sin(rad);
                
                // Right hand hovering spot
                double bx = this.getX() + rightX * 0.75 + forwardX * 0.65;
                double by = this.getY() + 1.85;
                double bz = this.getZ() + rightZ * 0.75 + forwardZ * 0.65;
                // Every 8 ticks: one spark at that point and a cyan triangle around the feet.
                if (ticksSinceSpawn % 8 == 0) {
                    serverWorld.sendParticles(ExampleMod.MANA_SPARK.get(), bx, by, bz, 1, 0.08, 0.08, 0.08, 0.01);
                    drawWynnPolygon(serverWorld, getX(), getY() + 0.12, getZ(), 2.2, 3, ticksSinceSpawn * 0.08, WYNN_CYAN, 4);
                }
                if (ticksSinceSpawn % 20 == 0) {
                    serverWorld.playSound(null, bx, by, bz, SoundEvents.BOOK_PAGE_TURN, SoundSource.HOSTILE, 0.8f, 1.4f);
                }
            }

            // ─── STAGGER STATE ───
            if (isStaggered()) {
                // Decremented before the checks, so a stagger of 70 lasts 70 ticks. Velocity is
                // replaced every tick with a steady 0.3 downward.
                staggerTicks--;
                this.setDeltaMovement(0, -0.3, 0); // slowly fall (no floating)
                this.hasImpulse = true;
                if (staggerTicks % 6 == 0) {
                    serverWorld.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                            getX(), getY() + 3.2, getZ(), 3, 0.4, 0.2, 0.4, 0.02);
                }
                if (staggerTicks % 20 == 0) {
                    serverWorld.playSound(null, getX(), getY(), getZ(),
                            SoundEvents.IRON_GOLEM_DAMAGE, SoundSource.HOSTILE, 1.4f, 0.6f);
                    // Shown seconds round up. Example: 60 ticks left shows (60 / 20) + 1 = 4, and
                    // at 0 the bar shows 1 just before the stagger ends.
                    int secsLeft = (staggerTicks / 20) + 1;
                    broadcastActionbar(serverWorld, Component.literal("§6§l✦ SPIRIT STAGGERED! ✦ §e— §f§lSTRIKE NOW! §7(" + secsLeft + "s)"));
                }
                if (staggerTicks <= 0) {
                    serverWorld.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 3.5f, 1.1f);
                    // Ending the stagger ends the attack too: phaseTick goes back to 0 and the
                    // 50-tick cooldown starts, so the attack's own phaseTick limit is never what
                    // closes it.
                    finishPhase2Attack();
                }
                return; // skip all attack logic during stagger
            }

            // ─── PHASE 2 ATTACKS ───
            if (isPhase2()) {
                if (phase2CooldownTicks > 0) {
                    // The cooldown returns before phaseTick is incremented, so the next attack
                    // sees phaseTick 1 on its first tick.
                    phase2CooldownTicks--;
                    if (phase2CooldownTicks % 8 == 0) {
                        serverWorld.sendParticles(ExampleMod.MANA_SURGE.get(),
                                this.getX(), this.getY() + 1.5, this.getZ(), 1, 0.4, 0.4, 0.4, 0.01);
                    }
                    return; // Don't queue next attack yet
                }
                // Each case runs its attack and ends it once phaseTick passes that attack's
                // length. Example: case 1 finishes on its 101st tick. Cases 0 and 3 stagger the
                // boss at their impacts, so the stagger branch above closes them instead.
                phaseTick++;
                switch (phase2AttackIndex) {
                    case 0 -> { executeHeatseekingMassiveMeteor(serverWorld);
                        if (phaseTick > 140 && !isStaggered()) finishPhase2Attack(); }
                    case 1 -> { executeCataclysmicRupture(serverWorld);
                        if (phaseTick > 100) finishPhase2Attack(); }
                    case 2 -> { executeAbyssalSingularity(serverWorld);
                        if (phaseTick > 115) finishPhase2Attack(); }
                    case 3 -> { executeDragonWrathCombo(serverWorld);
                        if (phaseTick > 165 && !isStaggered()) finishPhase2Attack(); }
                    case 4 -> { executeAstralStarfall(serverWorld);
                        if (phaseTick > 95) finishPhase2Attack(); }
                    case 5 -> { executePhantomConvergentDash(serverWorld);
                        if (phaseTick > 80) finishPhase2Attack(); }
                    case 6 -> { executeVoidflameTempest(serverWorld);
                        if (phaseTick > 90) finishPhase2Attack(); }
                    case 7 -> { executeCelestialSatellites(serverWorld);
                        if (phaseTick > 95) finishPhase2Attack(); }
                }
            } else {
                // Phase 1 attacks only (5 attacks)
                phaseTick++;
                // Each phase-one attack gets ticks 1 to 240. On the 241st tick, the counter
                // resets, the next attack in 0–4 order is chosen and the leftover entities are
                // discarded; the new attack then runs with phaseTick 0.
                if (phaseTick > 240) {
                    phaseTick = 0;
                    attackPhase = (attackPhase + 1) % 5;
                    cleanupPhaseEntities();
                }
                // Each phase-one attack does its last step by phaseTick 95, leaving the rest of
                // its slot to the melee goal.
                switch (attackPhase) {
                    case 0 -> executeGlacialIceSnake(serverWorld);
                    case 1 -> executeArcanistChaosRay(serverWorld);
                    case 2 -> executeRiftWarpDash(serverWorld);
                    case 3 -> executeGravitationalDebrisVortex(serverWorld);
                    case 4 -> executeFloatingJudgmentBlades(serverWorld);
                }
            }
        }
        
        // Progress is health over max health. Example: 450 of 900 gives 0.5.
        bossBar.setProgress(this.getHealth() / this.getMaxHealth());
    }

    private void broadcastActionbar(ServerLevel world, Component text) {
        // Reaches only players in this level within 80 blocks (6400 squared); the true flag puts
        // the text on the action bar instead of in chat.
        for (ServerPlayer p : world.players()) {
            if (p.distanceToSqr(this) < 80 * 80) {
                p.sendSystemMessage(text, true);
            }
        }
    }

    private static float stepAngle(float from, float to, float maxStep) {
        // wrapDegrees folds the difference into -180 to 180, so the turn always takes the short
        // way. Example: from 170 to -170, the difference is -340, wrapped to 20, clamped to 5,
        // giving 175.
        float diff = Mth.wrapDegrees(to - from);
        float step = Mth.clamp(diff, -maxStep, maxStep);
        return from + step;
    }

    private void spawnColossalMeteorCluster(ServerLevel world, Vec3 center, double spawnY, boolean heatseeking) {
        // The list is emptied without discarding its old entries, so any earlier meteor blocks are
        // no longer tracked by the caller.
        activeMeteorBlocks.clear();
        
        // Beautiful core blocks for the meteor
        BlockState[] coreBlocks = {
            Blocks.SEA_LANTERN.defaultBlockState(),
            Blocks.OCHRE_FROGLIGHT.defaultBlockState(),
            Blocks.PEARLESCENT_FROGLIGHT.defaultBlockState(),
            Blocks.VERDANT_FROGLIGHT.defaultBlockState(),
            Blocks.GLOWSTONE.defaultBlockState(),
            Blocks.CRYING_OBSIDIAN.defaultBlockState(),
            Blocks.AMETHYST_BLOCK.defaultBlockState(),
            Blocks.BLUE_ICE.defaultBlockState(),
            Blocks.MAGMA_BLOCK.defaultBlockState()
        };
        
        // Cells of a 7×7×7 cube around the centre are kept when x² + y² + z² ≤ 14.5, a rough
        // sphere: (3, 2, 1) at 14 is in, and (3, 2, 2) at 17 is out.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    double distSq = x*x + y*y + z*z;
                    if (distSq <= 14.5) {
                        BlockPos bpos = BlockPos.containing(center.x + x, spawnY + y, center.z + z);

                        // The material comes from a fixed mix of the offsets; abs is needed
                        // because Java's % keeps the sign. Example: (1, 0, 0) and (-1, 0, 0) give
                        // 3 and -3, both index 3, a verdant froglight.
                        BlockState st = coreBlocks[Math.abs((x * 3 + y * 7 + z * 11) % coreBlocks.length)];
                        // The cell is recorded before FallingBlockEntity.fall replaces it and is
                        // then forced to air, so the death restore can put back anything that was
                        // there.
                        keepForRestore(world, bpos);
                        FallingBlockEntity fb = FallingBlockEntity.fall(world, bpos, st);
                        world.setBlock(bpos, Blocks.AIR.defaultBlockState(), 3);
                        // dropItem false and disableDrop stop a landed block from turning into an
                        // item or a placed block; time 1 resets the entity's age counter.
                        fb.dropItem = false;
                        fb.disableDrop();
                        fb.time = 1;
                        fb.setGlowingTag(true);
                        
                        // Replaces the starting velocity with a fast 1.6 downward, so the cluster
                        // comes down quickly from 39 to 45 blocks up.
                        fb.setDeltaMovement(0, -1.6, 0); // fall fast
                        activeMeteorBlocks.add(fb);
                    }
                }
            }
        }
    }

    /**
     * Damages a player, then restores most of the armor and shield durability lost to the hit.
     */
    public boolean damagePlayerWithArmorPreservation(Player player, DamageSource source, float amount) {
        // Null or dying players get nothing, and the method returns false.
        if (player == null || player.isDeadOrDying()) return false;

        // Save current armor damage values
        ItemStack[] armorPieces = new ItemStack[4];
        int[] preDamages = new int[4];
        // Slot order matches the two arrays. The stacks are held by reference, so their current
        // damage can be compared after the hit.
        EquipmentSlot[] armorSlots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        for (int i = 0; i < 4; i++) {
            ItemStack stack = player.getItemBySlot(armorSlots[i]);
            armorPieces[i] = stack;
            // Empty or non-damageable slots store 0 and are skipped later.
            preDamages[i] = !stack.isEmpty() && stack.isDamageableItem() ? stack.getDamageValue() : 0;
        }

        // Save offhand shield condition
        ItemStack offhand = player.getOffhandItem();
        int preShieldDamage = !offhand.isEmpty() && offhand.isDamageableItem() ? offhand.getDamageValue() : 0;

        // Nothing is restored when hurt returns false.
        boolean damaged = player.hurt(source, amount);

        if (damaged) {
            // Undo armor durability loss, except for a small chance to keep a single point
            for (int i = 0; i < 4; i++) {
                ItemStack stack = armorPieces[i];
                if (!stack.isEmpty() && stack.isDamageableItem()) {
                    int postDamage = stack.getDamageValue();
                    int lost = postDamage - preDamages[i];
                    if (lost > 0) {
                        // Any loss is undone, with a 15% chance of keeping one point. Example: a
                        // helmet at 10 that rises to 13 goes back to 10, or to 11 on that 15%
                        // roll.
                        int keptLoss = this.random.nextFloat() < 0.15f ? 1 : 0; // 15% chance to lose 1 point
                        stack.setDamageValue(preDamages[i] + keptLoss);
                    }
                }
            }
            // Shield keeps only 20% of its durability loss
            if (!offhand.isEmpty() && offhand.isDamageableItem() && offhand.is(Items.SHIELD)) {
                int postShield = offhand.getDamageValue();
                int lost = postShield - preShieldDamage;
                if (lost > 0) {
                    // The shield keeps 20% of its loss, rounded up. Example: 7 points lost becomes
                    // ceil(1.4) = 2, so a shield at 30 ends at 32.
                    offhand.setDamageValue(preShieldDamage + (int) Math.ceil(lost * 0.2f));
                }
            }
        }

        return damaged;
    }

    /**
     * Boss damage API: players take damage with most armor durability loss undone.
     */
    public boolean dealBossDamage(LivingEntity target, DamageSource source, float amount) {
        // Players go through the armor-preserving path, other living targets take a plain hurt,
        // and null returns false.
        if (target instanceof Player player) {
            return damagePlayerWithArmorPreservation(player, source, amount);
        } else if (target != null) {
            return target.hurt(source, amount);
        }
        return false;
    }

    /**
     * TRUE DAMAGE ENFORCEMENT SYSTEM: bypasses armor calculations and shield blocking completely, 
     * setting the player's health directly down.
     */
    public boolean dealTrueDamage(Player player, float hearts) {
        if (player == null || !player.isAlive() || player.isCreative() || player.isSpectator()) return false;
        
        // One heart is two health points.
        float damagePoints = hearts * 2.0f;
        float initialHealth = player.getHealth();
        
        // Let standard damage event trigger to apply status & visuals properly
        player.hurtTime = 0;
        boolean damaged = player.hurt(this.damageSources().magic(), damagePoints);
        
        // If damaged but the player still has more health than it should (e.g. they had an enchanted shield or absorbing hearts)
        // Reduce it back directly to ensure true damage bypass
        if (player.isAlive()) {
            // Example: 20 health and 1 heart give a floor of 18; if absorption or damage reduction
            // left the player at 19, health is set to 18. A floor at or below 0 uses a 999-point
            // magic hit instead, so the death goes through the damage system.
            float healthFloor = initialHealth - damagePoints;
            if (player.getHealth() > healthFloor) {
                float targetHp = Math.max(0.0f, healthFloor);
                if (targetHp <= 0.0f) {
                    player.hurt(this.damageSources().magic(), 999.0f);
                } else {
                    player.setHealth(targetHp);
                }
            }
        }
        // The result is the first hurt call's, even when health was lowered afterwards.
        return damaged;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Player targets take ATTACK_DAMAGE (12 at base) through the armor-preserving path instead
        // of super.doHurtTarget; other targets keep vanilla handling.
        if (target instanceof Player player) {
            float amount = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
            return damagePlayerWithArmorPreservation(player, this.damageSources().mobAttack(this), amount);
        }
        return super.doHurtTarget(target);
    }

    // Helpers for player collisions with active meteor blocks
    private void checkFallingBlockPlayerCollisions(ServerLevel world, List<FallingBlockEntity> blocks) {
        // Index loop over the list. Discarding here does not remove entries, so the callers'
        // iterators prune the dead ones.
        for (int i = 0; i < blocks.size(); i++) {
            FallingBlockEntity fb = blocks.get(i);
            if (fb == null || !fb.isAlive()) continue;
            
            // A block catches players within 0.6 of its box, skipping creative and spectator
            // players.
            List<Player> nearbyPlayers = world.getEntitiesOfClass(Player.class, fb.getBoundingBox().inflate(0.6), p -> !p.isCreative() && !p.isSpectator());
            for (Player p : nearbyPlayers) {
                // A hurtTime above 0 means the player is still in the hurt animation from an
                // earlier hit; the block then passes without being consumed.
                if (p.hurtTime <= 0) {
                    // Magic damage, preserve durability!
                    this.dealBossDamage(p, this.damageSources().magic(), 8.0f);
                    world.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5f, 1.2f);
                    world.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 2.0f, 0.7f);
                    world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), p.getX(), p.getY() + 1.0, p.getZ(), 1, 0, 0, 0, 0);
                    
                    // Throw players back away from block
                    Vec3 push = p.position().subtract(fb.position()).normalize().scale(0.8);
                    p.setDeltaMovement(push.x, 0.35, push.z);
                    p.hasImpulse = true;
                    
                    fb.discard(); // consume block on successful hit
                    break; // one hit per block
                }
            }
        }
    }

    private void executeHalfHealthMeteor(ServerLevel world) {
        // tick() zeroed phaseTick at the trigger, so the first call sees 1. Milestones: 5 warning
        // and aim, 25 thunder, 35 meteor spawn, 36–54 fall, 55 impact and phase switch, 56–194
        // breathing room, 195 hand-off.
        phaseTick++;
        
        // Trigger visual and roaring warnings
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§4§l✦ MASSIVE METEOR CATACLYSM ✦ §e— §f§lSEEK SHELTER!"));
            Player target = world.getNearestPlayer(this, 50.0);
            // With no player within 50 blocks, the meteor aims 12 blocks along the boss's look
            // direction.
            this.cachedTargetPos = target != null ? target.position() : this.position().add(this.getLookAngle().scale(12.0));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 5.0f, 0.5f);
            world.playSound(null, this.cachedTargetPos.x, this.cachedTargetPos.y, this.cachedTargetPos.z, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 4.0f, 1.0f);
        }
        
        // Horrifying warning zone tracking with lots of incoming magic particles
        if (phaseTick >= 5 && phaseTick < 55 && cachedTargetPos != null) {
            // Progress runs from 0 to 0.98 across ticks 5 to 54, widening the ring from 1 to about
            // 8.35. Example: tick 30 gives 0.5 and radius 4.75.
            double progress = (phaseTick - 5) / 50.0;
            double radius = 1.0 + (progress * 7.5);
            spawnTelegraphRing(world, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, radius, 24);
            world.sendParticles(ExampleMod.METEOR_SIGIL.get(), cachedTargetPos.x, cachedTargetPos.y + 0.15, cachedTargetPos.z, 1, 0, 0, 0, 0);
            
            // The END_ROD spread scales with the ring, at 35% of the radius on each horizontal
            // axis.
            world.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD, cachedTargetPos.x, cachedTargetPos.y + 0.15, cachedTargetPos.z, 1, radius * 0.35, 0, radius * 0.35, 0.01);
            
            if (phaseTick % 10 == 0) {
                world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 2.5f, 0.8f + (float)progress * 0.8f);
            }
        }
        
        // Thunder overhead
        if (phaseTick == 25 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 40, cachedTargetPos.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 5.0f, 0.4f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.PORTAL_TRIGGER, SoundSource.HOSTILE, 4.0f, 0.5f);
        }
        
        // Spawn falling giant asteroid blocks!
        if (phaseTick == 35 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 40, cachedTargetPos.z, SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 5.0f, 0.3f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 40, cachedTargetPos.z, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 5.0f, 0.3f);
            // The cluster spawns 42 blocks above the locked point, centred on it.
            spawnColossalMeteorCluster(world, cachedTargetPos, cachedTargetPos.y + 42, false);
        }
        
        // Track the falling meteor blocks
        if (phaseTick > 35 && phaseTick < 55 && cachedTargetPos != null) {
            // Collisions are checked before pruning, so a block that hits a player this tick is
            // discarded there and removed by the loop below.
            checkFallingBlockPlayerCollisions(world, activeMeteorBlocks);

            Iterator<FallingBlockEntity> it = activeMeteorBlocks.iterator();
            while (it.hasNext()) {
                FallingBlockEntity fb = it.next();
                if (fb == null || !fb.isAlive()) {
                    it.remove();
                    continue;
                }
                // Shatter any block that hits the ground early to avoid destroying floor
                if (fb.onGround() || fb.verticalCollision) {
                    fb.discard();
                    it.remove();
                }
            }

            // Trail particles on the meteor
            if (phaseTick % 2 == 0 && !activeMeteorBlocks.isEmpty()) {
                // Magic Octahedron following the lead meteor (Golden)
                FallingBlockEntity lead = activeMeteorBlocks.get(0);
                // Index 0 is the earliest spawned block still alive after pruning; the gold
                // octahedron follows it every second tick.
                if (lead.isAlive()) {
                    drawWynn3DOctahedron(world, lead.position(), 2.2, phaseTick * 0.25, WYNN_GOLD);
                }
                
                // Ember particles on every sixth block
                for (int i = 0; i < activeMeteorBlocks.size(); i += 6) {
                    FallingBlockEntity fb = activeMeteorBlocks.get(i);
                    if (fb.isAlive()) {
                        world.sendParticles(ExampleMod.COSMIC_EMBER.get(), fb.getX(), fb.getY(), fb.getZ(), 1, 0.2, 0.2, 0.2, 0.01);
                    }
                }
            }

            // Dramatic wind sound while the meteor falls
            if (phaseTick % 4 == 0) {
                // Every fourth tick, wind sounds play 20 blocks above the target point.
                world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 20, cachedTargetPos.z, SoundEvents.ELYTRA_FLYING, SoundSource.HOSTILE, 3.5f, 0.5f);
                world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 20, cachedTargetPos.z, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 3.0f, 0.4f);
            }
        }

        // Impact explosion!
        if (phaseTick == 55 && cachedTargetPos != null) {
            // Tick 55 is the impact, whether or not any block reached the ground.
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 5.0f, 0.4f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 5.0f, 0.5f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.5f, 0.6f);
            
            drawWynnOctagram(world, cachedTargetPos.add(0, 0.25, 0), 8.5, 0.0, WYNN_GOLD, WYNN_CRIMSON);
            drawWynnHexagram(world, cachedTargetPos.add(0, 0.35, 0), 5.0, Math.PI / 6.0, WYNN_WHITE, WYNN_MAGENTA);
            world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), cachedTargetPos.x, cachedTargetPos.y + 0.5, cachedTargetPos.z, 1, 0, 0, 0, 0);
            
            // Spawn terrain ring shockwaves!
            int impactBlocks = 36;
            // 36 shockwave blocks ring the impact, and i % 4 cycles their distance through 2.5,
            // 4.7, 6.9 and 9.1. Example: i 5 sits at 50° and 4.7 blocks out.
            for (int i = 0; i < impactBlocks; i++) {
                double angle = (Math.PI * 2.0 * i) / impactBlocks;
                double dist = 2.5 + (i % 4) * 2.2;
                double ex = cachedTargetPos.x + Math.cos(angle) * dist;
                double ez = cachedTargetPos.z + Math.sin(angle) * dist;
                spawnShockwaveBlock(world, ex, ez, 0.95 + random.nextDouble() * 0.4, 0.45);
            }
            
            // Powerful damage and launch radius for Impact
            List<Player> victims = world.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(
                cachedTargetPos.x - 18, cachedTargetPos.y - 4, cachedTargetPos.z - 18,
                cachedTargetPos.x + 18, cachedTargetPos.y + 12, cachedTargetPos.z + 18),
                p -> true);
            // Every player in a 36 × 16 × 36 box (4 below to 12 above the point) takes 14 damage
            // and is thrown 2.2 outward and 1.4 up; the filter accepts all players.
            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 14.0f);
                Vec3 blast = p.position().subtract(cachedTargetPos).normalize().scale(2.2);
                p.setDeltaMovement(blast.x, 1.4, blast.z);
                p.hasImpulse = true;
            }
            
            // Dispose active falling meteors
            for (FallingBlockEntity fb : activeMeteorBlocks) {
                // Remaining meteor blocks go with the impact.
                if (fb.isAlive()) fb.discard();
            }
            activeMeteorBlocks.clear();
            
            // Transition to Phase 2
            this.entityData.set(PHASE_2_ACTIVE, true);

            // Grant players temporary buffs after surviving the cataclysm
            for (ServerPlayer player : world.players()) {
                // Survivors within 400 blocks get Resistance II for 10 seconds and Regeneration II
                // for 7 seconds.
                if (player.distanceToSqr(this) < 400 * 400) {
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 1, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 140, 1, false, false));
                }
            }

            // ── TIME CHANGE (Phase 2) — Sky shifts to night ──
            world.setDayTime(14000L);
            // The setDayTime call just above replaces the whole day count, not only the time of
            // day; preFightTimeOfDay puts it back at the end of the fight.
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.HOSTILE, 5.0f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 4.0f, 0.5f);
            
            for (ServerPlayer player : world.players()) {
                if (player.distanceToSqr(this) < 400 * 400) {
                    // Longer title hold than the intro: 80 ticks shown.
                    player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 80, 20));
                    player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§9§l✦ MANA CONVERGENCE ✦")));
                    player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("§b§oThe spirit absorbs the surrounding mana...")));
                }
            }
            
            // Show enchanted mana sigil
            drawWynn3DOctahedron(world, this.position().add(0, 1.8, 0), 2.5, 0.0, WYNN_CYAN);
        }
        
        // Phase 2 preparation window
        if (phaseTick > 55 && phaseTick < 195) {
            // Through ticks 56 to 194 the boss hovers with a small upward drift each tick; the
            // goals stay paused because executingHalfHealthMeteor is still set.
            this.setDeltaMovement(0, 0.02, 0); // slight upward float
            this.hasImpulse = true;
            
            if (phaseTick % 4 == 0) {
                // Rotating sigil where the boss is gathering power
                drawWynn3DOctahedron(world, this.position().add(0, 1.8, 0), 2.0, phaseTick * 0.08, WYNN_CYAN);
                drawWynnHexagram(world, this.position().add(0, 0.15, 0), 4.2, -phaseTick * 0.05, WYNN_CYAN, WYNN_VIOLET);
            }
            
            if (phaseTick % 20 == 0) {
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.HOSTILE, 3.0f, 1.2f);
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_AMBIENT, SoundSource.HOSTILE, 2.5f, 0.8f);
                // Show countdown until Phase 2 fight begins
                int secondsLeft = (195 - phaseTick) / 20 + 1;
                // The countdown rounds up. Example: tick 60 shows (195 − 60) / 20 + 1 = 7, and
                // tick 180 shows 1.
                broadcastActionbar(world, Component.literal("§e§l⚠ PREPARE FOR PHASE 2 ⚠ §7— §aHeal & regroup! §7[" + secondsLeft + "s]"));
            }
        }
        
        // Transition to Phase 2
        if (phaseTick >= 195) {
            // Tick 195 ends the sequence: the flag clears, phaseTick resets and a 40-tick cooldown
            // runs before the first phase-two attack.
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 5.0f, 0.6f);
            drawWynnOctagram(world, this.position().add(0, 1, 0), 5.5, 0.0, WYNN_CYAN, WYNN_GOLD);
            
            executingHalfHealthMeteor = false;
            phaseTick = 0;
            phase2CooldownTicks = 40;
            broadcastActionbar(world, Component.literal("§c§l✦ THE VENGEFUL SPIRIT AWAKENS ✦"));
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦✦ 8 PHASE-2 MEGA ATTACKS  ✦✦
    // ══════════════════════════════════════════════════════════════════════════════════

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 1 — HEATSEEKING MASSIVE METEOR ✦
    //  Meteor homes on the CURRENT player position (not stale).
    //  The boss is staggered after the impact.
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeHeatseekingMassiveMeteor(ServerLevel world) {
        // Milestones: 5 warning and first aim, 5–69 live re-aim with a growing ring, 25 thunder,
        // 30 meteor 45 blocks up, 31–69 homing fall, 70 impact and a 70-tick stagger.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§6§l✦ HEATSEEKING METEOR ✦ §e— §f§lEVADE & SEEK COVER!"));
            Player target = world.getNearestPlayer(this, 64.0);
            cachedTargetPos = target != null ? target.position() : this.position().add(this.getLookAngle().scale(12.0));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 4.0f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PORTAL_TRAVEL, SoundSource.HOSTILE, 3.5f, 0.5f);
        }
        // Update target pos live as player moves (heatseek lead windup)
        if (phaseTick >= 5 && phaseTick < 70) {
            Player target = world.getNearestPlayer(this, 64.0);
            // The aim follows the nearest player within 64 blocks every tick; if none is found,
            // the last point is kept.
            if (target != null) cachedTargetPos = target.position();
            if (cachedTargetPos != null) {
                // The ring grows from 2 to about 9.4. Example: tick 38 gives progress 33/65 ≈ 0.51
                // and a radius of about 5.8.
                double progress = (phaseTick - 5) / 65.0;
                double radius = 2.0 + progress * 7.5;
                spawnTelegraphRing(world, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, radius, 24);
                if (phaseTick % 4 == 0) {
                    world.sendParticles(ExampleMod.METEOR_SIGIL.get(),
                            cachedTargetPos.x, cachedTargetPos.y + 0.15, cachedTargetPos.z, 1, 0, 0, 0, 0);
                }
                if (phaseTick % 12 == 0) {
                    world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z,
                            SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.HOSTILE, 1.8f, 0.6f + (float)progress);
                }
            }
        }
        if (phaseTick == 25 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 45, cachedTargetPos.z,
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 5.0f, 0.4f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 45, cachedTargetPos.z,
                    SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.5f, 0.5f);
        }
        if (phaseTick == 30 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 45, cachedTargetPos.z, SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 5.0f, 0.3f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 45, cachedTargetPos.z, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 5.0f, 0.3f);
            // The cluster is built around where the player stands at tick 30.
            spawnColossalMeteorCluster(world, cachedTargetPos, cachedTargetPos.y + 45, true);
        }
        if (phaseTick > 30 && phaseTick < 70) {
            checkFallingBlockPlayerCollisions(world, activeMeteorBlocks);
            Iterator<FallingBlockEntity> it = activeMeteorBlocks.iterator();
            while (it.hasNext()) {
                FallingBlockEntity fb = it.next();
                if (fb == null || !fb.isAlive()) { it.remove(); continue; }
                // Blocks that touch down are removed instead of settling.
                if (fb.onGround() || fb.verticalCollision) { fb.discard(); it.remove(); }
            }

            // Lead-tracking: use CURRENT player position
            Player currentTarget = world.getNearestPlayer(this, 64.0);
            // The homing goal is half a block above the nearest player's feet, else the last aim
            // point, else the boss.
            Vec3 targetDest = currentTarget != null ? currentTarget.position().add(0, 0.5, 0)
                    : (cachedTargetPos != null ? cachedTargetPos : this.position());
            if (phaseTick % 2 == 0 && !activeMeteorBlocks.isEmpty()) {
                FallingBlockEntity lead = activeMeteorBlocks.get(0);
                if (lead.isAlive()) {
                    drawWynn3DOctahedron(world, lead.position(), 2.4, phaseTick * 0.25, WYNN_CRIMSON);
                }
                for (int i = 0; i < activeMeteorBlocks.size(); i += 6) {
                    FallingBlockEntity fb = activeMeteorBlocks.get(i);
                    if (fb.isAlive()) {
                        world.sendParticles(ExampleMod.COSMIC_EMBER.get(), fb.getX(), fb.getY(), fb.getZ(), 1, 0.2, 0.2, 0.2, 0.01);
                    }
                }
            }
            if (phaseTick % 4 == 0 && cachedTargetPos != null) {
                world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 20, cachedTargetPos.z, SoundEvents.ELYTRA_FLYING, SoundSource.HOSTILE, 3.5f, 0.5f);
                world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 20, cachedTargetPos.z, SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 3.0f, 0.4f);
            }
            // Every tick: steer blocks toward current player position (lerp, not instant snap)
            for (FallingBlockEntity fb : activeMeteorBlocks) {
                if (fb.isAlive()) {
                    // The age counter is reset every tick while the block is steered.
                    fb.time = 1;
                    Vec3 curVel = fb.getDeltaMovement();
                    Vec3 toTarget = targetDest.subtract(fb.position());
                    double dist = toTarget.length();
                    if (dist > 0.001) {
                        // Smooth homing — 18% adjustment per tick keeps pressure on dodging
                        Vec3 targetDir = toTarget.normalize().scale(1.85);
                        // Each tick keeps 82% of the old velocity and adds 18% of a 1.85-speed
                        // pull toward the goal, so speed toward a still target approaches 1.85.
                        // Example: a block falling at 1.6 with the goal straight below moves to
                        // 0.82·1.6 + 0.18·1.85 ≈ 1.645 downward.
                        Vec3 guidedVel = curVel.scale(0.82).add(targetDir.scale(0.18));
                        fb.setDeltaMovement(guidedVel);
                        fb.hasImpulse = true;
                    }
                }
            }
        }
        if (phaseTick == 70) {
            // The blast centres on the last aim point, which was updated until tick 69, not on
            // where the blocks are.
            Vec3 impactCenter = cachedTargetPos != null ? cachedTargetPos : this.position();
            world.playSound(null, impactCenter.x, impactCenter.y, impactCenter.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 5.0f, 0.4f);
            world.playSound(null, impactCenter.x, impactCenter.y, impactCenter.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 5.0f, 0.5f);
            world.playSound(null, impactCenter.x, impactCenter.y, impactCenter.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 5.0f, 0.5f);
            drawWynnOctagram(world, impactCenter.add(0, 0.25, 0), 9.0, 0.0, WYNN_CRIMSON, WYNN_GOLD);
            drawWynnHexagram(world, impactCenter.add(0, 0.35, 0), 5.2, Math.PI / 6.0, WYNN_WHITE, WYNN_GOLD);
            world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), impactCenter.x, impactCenter.y + 0.5, impactCenter.z, 1, 0, 0, 0, 0);
            for (FallingBlockEntity fb : activeMeteorBlocks) { if (fb.isAlive()) fb.discard(); }
            activeMeteorBlocks.clear();
            // Shockwave spray
            int impactBlocks = 36;
            for (int i = 0; i < impactBlocks; i++) {
                double angle = (Math.PI * 2.0 * i) / impactBlocks;
                double dist = 2.5 + (i % 4) * 2.2;
                double ex = impactCenter.x + Math.cos(angle) * dist;
                double ez = impactCenter.z + Math.sin(angle) * dist;
                spawnShockwaveBlock(world, ex, ez, 0.95 + random.nextDouble() * 0.4, 0.45);
            }
            List<Player> victims = world.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(
                impactCenter.x - 18, impactCenter.y - 4, impactCenter.z - 18,
                impactCenter.x + 18, impactCenter.y + 12, impactCenter.z + 18), p -> true);
            for (Player p : victims) {
                // Same 36 × 16 × 36 box as the transition meteor, with a slightly stronger throw
                // (2.4 out, 1.5 up).
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 14.0f);
                Vec3 blast = p.position().subtract(impactCenter).normalize().scale(2.4);
                p.setDeltaMovement(blast.x, 1.5, blast.z);
                p.hasImpulse = true;
            }
            // Boss is staggered after the impact
            staggerTicks = 70;
            // From the next tick, the stagger branch in tick() takes over and returns before
            // phaseTick moves, so the attack stays at tick 70 until the stagger ends it.
            this.setDeltaMovement(0, -0.3, 0);
            this.hasImpulse = true;
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 2 — CATACLYSMIC RUPTURE (3 pulses, jump-over) ✦
    //  Dramatic 3-pulse jump-over ground AoE. Each pulse expands much wider.
    //  Only grounded (or low) players are hit.
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeCataclysmicRupture(ServerLevel world) {
        // Phase windup
        if (phaseTick == 5) {
            // Three pulses at 20, 32 and 46, each preceded by a ring marking its reach (radius 4,
            // 8.5 and 14); the attack ends after tick 100.
            broadcastActionbar(world, Component.literal("§e§l✦ CATACLYSMIC RUPTURE ✦ §e— §f§lJUMP OVER SHOCKWAVES!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 4.0f, 0.7f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 3.5f, 0.6f);
        }
        // Big slam telegraph rings — 3 expanding warning zones
        if (phaseTick >= 5 && phaseTick < 20) {
            spawnTelegraphRing(world, this.getX(), this.getY(), this.getZ(), 4.0, 20);
        }
        // Pulse 1 — hits radius 0-5.5
        if (phaseTick == 20) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 3.5f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 3.0f, 0.8f);
            drawWynnHexagram(world, position().add(0, 0.2, 0), 4.0, 0, WYNN_GOLD, WYNN_CRIMSON);
            // Launch blocks ring pulse 1
            int count = 16; double radius = 4.0;
            for (int i = 0; i < count; i++) {
                double angle = (Math.PI * 2 * i) / count;
                double rx = this.getX() + Math.cos(angle) * radius;
                double rz = this.getZ() + Math.sin(angle) * radius;
                // Shockwave blocks on the ring are launched with 0.85–1.1 upward and 0.35 outward
                // speed.
                spawnShockwaveBlock(world, rx, rz, 0.85 + random.nextDouble() * 0.25, 0.35);
            }
            // The bands meet at 5.5 and 10.5 with inclusive bounds, so a player standing exactly
            // on a boundary can be caught by both neighbouring pulses.
            checkRuptureHit(world, 0.0, 5.5);
        }
        if (phaseTick >= 20 && phaseTick < 32) {
            spawnTelegraphRing(world, this.getX(), this.getY(), this.getZ(), 8.5, 30);
        }
        // Pulse 2 — hits radius 5.5-10.5
        if (phaseTick == 32) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 4.0f, 0.5f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BELL_RESONATE, SoundSource.HOSTILE, 3.5f, 0.6f);
            drawWynnOctagram(world, position().add(0, 0.2, 0), 8.5, Math.PI / 8.0, WYNN_GOLD, WYNN_CRIMSON);
            int count = 24; double radius = 8.5;
            for (int i = 0; i < count; i++) {
                double angle = (Math.PI * 2 * i) / count;
                double rx = this.getX() + Math.cos(angle) * radius;
                double rz = this.getZ() + Math.sin(angle) * radius;
                spawnShockwaveBlock(world, rx, rz, 0.95 + random.nextDouble() * 0.3, 0.45);
            }
            checkRuptureHit(world, 5.5, 10.5);
        }
        if (phaseTick >= 32 && phaseTick < 46) {
            spawnTelegraphRing(world, this.getX(), this.getY(), this.getZ(), 14.0, 40);
        }
        // Pulse 3 — hits radius 10.5-16.5 (huge!)
        if (phaseTick == 46) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.5f, 0.5f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 4.0f, 0.4f);
            drawWynnOctagram(world, position().add(0, 0.2, 0), 14.0, 0.0, WYNN_CRIMSON, WYNN_GOLD);
            int count = 36; double radius = 14.0;
            for (int i = 0; i < count; i++) {
                double angle = (Math.PI * 2 * i) / count;
                double rx = this.getX() + Math.cos(angle) * radius;
                double rz = this.getZ() + Math.sin(angle) * radius;
                spawnShockwaveBlock(world, rx, rz, 1.1 + random.nextDouble() * 0.35, 0.55);
            }
            checkRuptureHit(world, 10.5, 16.5);
        }
    }

    // Shared hit check for rupture pulses — grounded or low players only
    private void checkRuptureHit(ServerLevel world, double minRadius, double maxRadius) {
        // The box search is only a coarse filter (reach + 2). The exact test below measures
        // horizontal distance, because the player's own Y is put into the distance.
        List<Player> players = world.getEntitiesOfClass(Player.class,
                this.getBoundingBox().inflate(maxRadius + 2), p -> true);
        for (Player p : players) {
            double dist = Math.sqrt(p.distanceToSqr(this.getX(), p.getY(), this.getZ()));
            // Jumping dodges: a hit needs the player on the ground or with feet no more than 0.6
            // above the boss's feet. Example: a player 7 blocks out and 1.2 up in mid-jump is
            // spared by the second pulse.
            if (dist >= minRadius && dist <= maxRadius && (p.onGround() || p.getY() <= this.getY() + 0.6)) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 8.0f);
                Vec3 push = p.position().subtract(this.getX(), this.getY(), this.getZ()).normalize().scale(1.5);
                p.setDeltaMovement(push.x, 1.1, push.z);
                p.hasImpulse = true;
                world.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 3 — ABYSSAL SINGULARITY ✦
    //  Summons 12 dark blocks orbiting; continuous gravity pull toward the singularity.
    //  Ends in an explosion that flings the blocks and nearby players outward.
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeAbyssalSingularity(ServerLevel world) {
        // Milestones: 5 aim, 10 twelve blocks appear, 10–64 orbit and pull, 65 burst; the attack
        // ends after tick 115.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§5§l✦ ABYSSAL SINGULARITY ✦ §e— §f§lFIGHT THE GRAVITY PULL!"));
            Player target = world.getNearestPlayer(this, 50.0);
            // Without a player within 50 blocks, the point is 8 blocks along the boss's look.
            cachedTargetPos = target != null ? target.position() : this.position().add(this.getLookAngle().scale(8.0));
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 4.0f, 0.5f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 3.0f, 0.7f);
        }
        if (phaseTick == 10 && cachedTargetPos != null) {
            singularityBlocks.clear();
            BlockState[] debris = {
                Blocks.CRYING_OBSIDIAN.defaultBlockState(),
                Blocks.PURPUR_BLOCK.defaultBlockState(),
                Blocks.MAGMA_BLOCK.defaultBlockState(),
                Blocks.OCHRE_FROGLIGHT.defaultBlockState()
            };
            // Twelve blocks at 30° steps, 3.5 out and 2.5 up, with materials cycling through the
            // four debris types.
            for (int i = 0; i < 12; i++) {
                double angle = (Math.PI * 2 * i) / 12.0;
                double sx = cachedTargetPos.x + Math.cos(angle) * 3.5;
                double sz = cachedTargetPos.z + Math.sin(angle) * 3.5;
                double sy = cachedTargetPos.y + 2.5;
                BlockPos bp = BlockPos.containing(sx, sy, sz);
                keepForRestore(world, bp);
                FallingBlockEntity fb = FallingBlockEntity.fall(world, bp, debris[i % debris.length]);
                world.setBlock(bp, Blocks.AIR.defaultBlockState(), 3);
                fb.dropItem = false; fb.disableDrop(); fb.time = 1;
                fb.setGlowingTag(true);
                singularityBlocks.add(fb);
            }
        }
        // Orbit + pull — 55 ticks
        if (phaseTick >= 10 && phaseTick < 65 && cachedTargetPos != null) {
            spawnTelegraphRing(world, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, 8.0, 28);
            double orbitAngle = phaseTick * 0.18;
            for (int i = 0; i < singularityBlocks.size(); i++) {
                FallingBlockEntity fb = singularityBlocks.get(i);
                if (fb.isAlive()) {
                    fb.time = 1;
                    double curAngle = orbitAngle + i * Math.PI * 2.0 / 12.0;
                    // Orbit radius wobbles slightly per block
                    double radius = 3.2 + Math.sin(phaseTick * 0.2 + i) * 0.5;
                    double targetX = cachedTargetPos.x + Math.cos(curAngle) * radius;
                    double targetZ = cachedTargetPos.z + Math.sin(curAngle) * radius;
                    double targetY = cachedTargetPos.y + 2.2 + Math.sin(phaseTick * 0.15 + i) * 0.6;
                    // Velocity is 45% of the gap to the moving orbit slot each tick, a
                    // proportional chase that keeps the block close behind its slot.
                    Vec3 vel = new Vec3(targetX - fb.getX(), targetY - fb.getY(), targetZ - fb.getZ()).scale(0.45);
                    fb.setDeltaMovement(vel); fb.hasImpulse = true;
                }
            }
            // The pull reaches every player in a 36 × 18 × 36 box around the point.
            List<Player> players = world.getEntitiesOfClass(Player.class,
                    new net.minecraft.world.phys.AABB(cachedTargetPos.x - 18, cachedTargetPos.y - 6, cachedTargetPos.z - 18, cachedTargetPos.x + 18, cachedTargetPos.y + 12, cachedTargetPos.z + 18),
                    p -> true);
            for (Player p : players) {
                // Each player's velocity is replaced with 0.38 toward a spot 1 block above the
                // point, with its vertical part cut to 40%; it is replaced rather than added every
                // tick.
                Vec3 pull = cachedTargetPos.add(0, 1.0, 0).subtract(p.position()).normalize().scale(0.38);
                p.setDeltaMovement(pull.x, pull.y * 0.4, pull.z);
                p.hasImpulse = true;
            }
            if (phaseTick % 3 == 0) {
                drawWynn3DOctahedron(world, cachedTargetPos.add(0, 2.2, 0), 1.6, phaseTick * 0.15, WYNN_VIOLET);
                world.sendParticles(ExampleMod.VORTEX_SWIRL.get(), cachedTargetPos.x, cachedTargetPos.y + 2.2, cachedTargetPos.z, 1, 0.2, 0.2, 0.2, 0.02);
            }
            if (phaseTick % 10 == 0) {
                world.playSound(null, cachedTargetPos.x, cachedTargetPos.y + 2.2, cachedTargetPos.z, SoundEvents.PORTAL_AMBIENT, SoundSource.HOSTILE, 2.0f, 1.2f);
            }
        }
        // EXPLODE
        if (phaseTick == 65 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.5f, 0.6f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.HOSTILE, 4.0f, 0.5f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 4.0f, 0.5f);
            // Massive explosion burst
            drawWynn3DOctahedron(world, cachedTargetPos.add(0, 2.2, 0), 4.0, 0.0, WYNN_WHITE);
            drawWynnOctagram(world, cachedTargetPos.add(0, 0.4, 0), 7.5, 0.0, WYNN_MAGENTA, WYNN_CYAN);
            world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), cachedTargetPos.x, cachedTargetPos.y + 2.0, cachedTargetPos.z, 1, 0, 0, 0, 0);
            // Throw blocks outward
            for (FallingBlockEntity fb : singularityBlocks) {
                if (fb.isAlive()) {
                    // Each block is thrown 1.4 horizontally away from the core and 0.8 up.
                    Vec3 out = fb.position().subtract(cachedTargetPos.add(0, 2.2, 0)).normalize().scale(1.4);
                    fb.setDeltaMovement(out.x, 0.8, out.z); fb.hasImpulse = true;
                }
            }
            // Clearing only forgets the blocks; they fly on under normal physics.
            singularityBlocks.clear();
            // Radial damage burst
            List<Player> victims = world.getEntitiesOfClass(Player.class,
                    new net.minecraft.world.phys.AABB(cachedTargetPos.x - 8, cachedTargetPos.y - 4, cachedTargetPos.z - 8, cachedTargetPos.x + 8, cachedTargetPos.y + 8, cachedTargetPos.z + 8),
                    p -> true);
            // The burst covers a 16 × 12 × 16 box: 12 damage and a throw of 2.5 outward and 1.2
            // up.
            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 12.0f);
                Vec3 blast = p.position().subtract(cachedTargetPos).normalize().scale(2.5);
                p.setDeltaMovement(blast.x, 1.2, blast.z);
                p.hasImpulse = true;
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 4 — DRAGON WRATH COMBO ✦
    //  4-hit sequence: Blink behind → Ground Slam → Airborne Flurry → Dragon Crush + Stagger
    //  True damage; the boss is staggered after Hit 4 (meteor slam)
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeDragonWrathCombo(ServerLevel world) {
        // Milestones: 5 blink behind, 15 sweep, 18–27 ring, 28 eruption, 34 mid-air teleport,
        // 36–47 glints, 48 cleave, 54–74 ring, 56 charge, 68 dive, 76 crush and a 75-tick stagger.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§c§l✦ RIFT-REAVER'S WRATH ✦ §e— §f§l4-HIT DRAGON COMBO!"));
            Player target = world.getNearestPlayer(this, 40.0);
            cachedTargetPos = target != null ? target.position() : this.position();
            drawWynnVerticalPolygon(world, this.position().add(0, 1.2, 0), this.getLookAngle(), 1.6, 4, Math.PI / 4.0, WYNN_VIOLET);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 4.0f, 0.8f);
            if (target != null) {
                Vec3 look = target.getLookAngle();
                // Blink BEHIND the player
                double hLen = Math.sqrt(look.x * look.x + look.z * look.z);
                // Behind is 2.2 blocks opposite the player's horizontal look. When the player
                // looks nearly straight up or down, the horizontal part is near zero and +Z is
                // used.
                double behindX = hLen > 0.01 ? -look.x / hLen * 2.2 : 0.0;
                double behindZ = hLen > 0.01 ? -look.z / hLen * 2.2 : 2.2;
                float targetYaw = target.getYRot();
                // An empty relative set means absolute coordinates. The boss takes the player's
                // yaw, so standing behind them it faces the player's back.
                this.teleportTo(world, target.getX() + behindX, target.getY(), target.getZ() + behindZ, java.util.Set.of(), targetYaw, 0.0f);
                // Current and previous rotation fields are both set, so the turn is not
                // interpolated.
                this.setYRot(targetYaw); this.yHeadRot = targetYaw; this.yHeadRotO = targetYaw;
                this.yBodyRot = targetYaw; this.yBodyRotO = targetYaw; this.setXRot(0.0f);
                this.setDeltaMovement(0, 0, 0); this.hasImpulse = true;
            }
        }
        // Hit 1 — BACK SLASH (tick 15): sweeps around the boss and knocks players back
        if (phaseTick == 15) {
            broadcastActionbar(world, Component.literal("§c§l[1/4] SHADOW BLINK STRIKE!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 3.5f, 0.7f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.HOSTILE, 3.5f, 0.8f);
            drawWynnSlashArc(world, this.position().add(0, 1.2, 0), this.getLookAngle(), 3.6, 0.15, WYNN_CRIMSON, WYNN_WHITE);
            List<Player> sweepVictims = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(4.5), p -> true);
            for (Player p : sweepVictims) {
                this.dealTrueDamage(p, 1.0f);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, false, false));
                Vec3 shove = p.position().subtract(this.position()).normalize().scale(1.2);
                p.setDeltaMovement(shove.x, 0.25, shove.z); p.hasImpulse = true;
            }
        }
        // Windup telegraph for hit 2
        if (phaseTick >= 18 && phaseTick < 28 && cachedTargetPos != null) {
            spawnTelegraphRing(world, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, 3.2, 18);
        }
        // Hit 2 — GROUND ERUPTION (tick 28): launch player high into air
        if (phaseTick == 28) {
            broadcastActionbar(world, Component.literal("§6§l[2/4] SKYWARD ERUPTION!"));
            Player target = world.getNearestPlayer(this, 35.0);
            // The eruption re-aims at the nearest player within 35 blocks, or 4 blocks ahead.
            cachedTargetPos = target != null ? target.position() : this.position().add(this.getLookAngle().scale(4.0));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 3.5f, 0.7f);
            drawWynnHexagram(world, cachedTargetPos.add(0, 0.2, 0), 3.2, 0, WYNN_GOLD, WYNN_CRIMSON);
            for (int i = 0; i < 8; i++) {
                double angle = (Math.PI * 2 * i) / 8.0;
                double px = cachedTargetPos.x + Math.cos(angle) * 1.2;
                double pz = cachedTargetPos.z + Math.sin(angle) * 1.2;
                spawnShockwaveBlock(world, px, pz, 1.6 + random.nextDouble() * 0.4, 0.15);
            }
            // An 8 × 6 × 8 box around the point; each player inside takes 1 heart and is launched
            // straight up at 1.85.
            List<Player> launchVictims = world.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(
                cachedTargetPos.x - 4, cachedTargetPos.y - 2, cachedTargetPos.z - 4,
                cachedTargetPos.x + 4, cachedTargetPos.y + 4, cachedTargetPos.z + 4), p -> true);
            for (Player p : launchVictims) {
                this.dealTrueDamage(p, 1.0f);
                p.setDeltaMovement(0, 1.85, 0); p.hasImpulse = true;
                world.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.IRON_GOLEM_ATTACK, SoundSource.HOSTILE, 3.0f, 0.7f);
            }
        }
        // Boss teleports beside player mid-air (tick 34)
        if (phaseTick == 34) {
            Player targetAir = world.getNearestPlayer(this, 40.0);
            if (targetAir != null) {
                // The boss lands 1.8 and 1.2 blocks to the side of the airborne player, half a
                // block above their feet.
                this.teleportTo(world, targetAir.getX() + 1.8, targetAir.getY() + 0.5, targetAir.getZ() + 1.2, java.util.Set.of(), this.getYRot(), 0.0f);
                this.yHeadRot = this.getYRot(); this.yHeadRotO = this.getYRot();
                this.yBodyRot = this.getYRot(); this.yBodyRotO = this.getYRot(); this.setXRot(0.0f);
                // A tiny upward velocity lets the boss hang near the player for the cleave.
                this.setDeltaMovement(0, 0.04, 0); this.hasImpulse = true;
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 3.5f, 1.3f);
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 3.0f, 1.0f);
                // Spin before strike
                drawWynnVerticalPolygon(world, this.position().add(0, 1.2, 0), this.getLookAngle(), 1.5, 4, Math.PI / 4.0, WYNN_MAGENTA);
            }
        }
        // Hit 3 — AERIAL CLEAVE (tick 48): high horizontal sweep
        if (phaseTick >= 36 && phaseTick < 48) {
            if (phaseTick % 3 == 0) world.sendParticles(ExampleMod.BLADE_GLINT.get(), this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.4, 0.3, 0.4, 0.02);
        }
        if (phaseTick == 48) {
            broadcastActionbar(world, Component.literal("§d§l[3/4] AERIAL VOID CLEAVE!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 4.0f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.HOSTILE, 3.5f, 0.7f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3.5f, 1.4f);
            // Double slash arc — X pattern
            drawWynnSlashArc(world, this.position().add(0, 1.0, 0), this.getLookAngle(), 3.8, 0.65, WYNN_MAGENTA, WYNN_WHITE);
            drawWynnSlashArc(world, this.position().add(0, 1.0, 0), this.getLookAngle(), 3.8, -0.65, WYNN_VIOLET, WYNN_CYAN);
            // Hit 3: players within 5.5 of the box take 1 heart and are pushed 1.5 outward and
            // 0.65 down.
            List<Player> airVictims = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(5.5), p -> true);
            for (Player p : airVictims) {
                this.dealTrueDamage(p, 1.0f);
                Vec3 push = p.position().subtract(this.position()).normalize().scale(1.5);
                p.setDeltaMovement(push.x, -0.65, push.z); p.hasImpulse = true;
            }
        }
        // Telegraph for hit 4
        if (phaseTick >= 54 && phaseTick < 75) {
            spawnTelegraphRing(world, this.getX(), this.getY(), this.getZ(), 7.0, 24);
        }
        // Hit 4 — BOSS DIVES DOWN (tick 68), then METEOR SLAM at landing
        if (phaseTick == 56) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 4.0f, 1.4f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 3.5f, 1.5f);
            drawWynn3DOctahedron(world, this.position().add(0, 1.2, 0), 1.8, 0.0, WYNN_CRIMSON);
        }
        if (phaseTick == 68) {
            // Tick 68 sets a strong downward velocity for the dive; the crush follows at 76
            // wherever the boss has reached.
            this.setDeltaMovement(0, -2.8, 0); this.hasImpulse = true;
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 4.0f, 0.4f);
        }
        if (phaseTick == 76) {
            broadcastActionbar(world, Component.literal("§4§l[4/4] CELESTIAL METEOR CRUSH!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 5.0f, 0.5f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 5.0f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.5f, 0.6f);
            drawWynnOctagram(world, this.position().add(0, 0.25, 0), 7.0, 0.0, WYNN_CRIMSON, WYNN_GOLD);
            world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), this.getX(), this.getY() + 0.5, this.getZ(), 1, 0, 0, 0, 0);
            // Crater spray
            int craterBlocks = 24;
            for (int i = 0; i < craterBlocks; i++) {
                double angle = (Math.PI * 2 * i) / craterBlocks;
                double dist = 2.0 + (i % 3) * 1.5;
                double cx = this.getX() + Math.cos(angle) * dist;
                double cz = this.getZ() + Math.sin(angle) * dist;
                spawnShockwaveBlock(world, cx, cz, 0.95 + random.nextDouble() * 0.35, 0.45);
            }
            // Hit 4 reaches players within 8 of the box: 1 heart and a fling of 2.2 outward and
            // 1.0 up.
            List<Player> slamVictims = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(8.0), p -> true);
            for (Player p : slamVictims) {
                this.dealTrueDamage(p, 1.0f);
                Vec3 fling = p.position().subtract(this.position()).normalize().scale(2.2);
                p.setDeltaMovement(fling.x, 1.0, fling.z); p.hasImpulse = true;
            }
            // Stagger — final hit stuns boss
            staggerTicks = 75;
            // As with the meteor, the stagger branch now closes the attack, so the 165-tick limit
            // in tick() is not what ends it.
            this.setDeltaMovement(0, -0.3, 0); this.hasImpulse = true;
        }
    }

    // ── Reset between Phase 2 attacks + set next cooldown ──
    private void finishPhase2Attack() {
        // phaseTick is reset first so the next attack starts from 1 after the cooldown, and
        // entities left by this attack are discarded.
        phaseTick = 0;
        cleanupPhaseEntities();
        phase2CooldownTicks = 50; // 2.5s pause — player can heal
        // Shuffle to random attack (avoid repeating same twice in a row)
        int next;
        // Redraws until the index differs from the current one, so each of the other seven is
        // equally likely; each draw repeats with a chance of 1/8.
        do { next = random.nextInt(8); } while (next == phase2AttackIndex);
        phase2AttackIndex = next;
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 5 — ASTRAL STARFALL ✦
    //  4 orbital beams strike near the nearest player, one every 15 ticks. Strafe to survive.
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeAstralStarfall(ServerLevel world) {
        // Four strikes: aims at 15, 30, 45 and 60, each landing 12 ticks later at 27, 42, 57 and
        // 72; the attack ends after tick 95.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§b§l✦ ASTRAL STARFALL ✦ §e— §f§lDODGE ORBITAL BEAMS!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 4.0f, 0.7f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 3.5f, 1.2f);
        }
        // Pick a new strike point near the player every 15 ticks
        if (phaseTick >= 15 && phaseTick <= 60 && (phaseTick - 15) % 15 == 0) {
            Player target = world.getNearestPlayer(this, 50.0);
            Vec3 strikeTarget;
            if (target != null) {
                // Each aim is scattered up to 1.5 blocks on each horizontal axis from the player's
                // feet.
                strikeTarget = target.position().add(random.nextDouble() * 3 - 1.5, 0, random.nextDouble() * 3 - 1.5);
            } else {
                strikeTarget = this.position();
            }
            cachedTargetPos = strikeTarget;
            world.playSound(null, strikeTarget.x, strikeTarget.y, strikeTarget.z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 2.5f, 1.5f);
        }
        // Telegraph ring persists 12 ticks before impact
        if (phaseTick >= 15 && phaseTick <= 72 && cachedTargetPos != null) {
            // One ring marks the current aim; the new aim at 30 moves it right after the impact at
            // 27.
            spawnTelegraphRing(world, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, 3.5, 18);
        }
        // Impact flash at 27, 42, 57, 72 ticks (delayed 12t after charge)
        if (phaseTick >= 27 && phaseTick <= 72 && (phaseTick - 27) % 15 == 0 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 3.5f, 0.5f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 3.0f, 0.8f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 3.0f, 0.6f);
            // Vertical light beam
            drawWynnLine(world, cachedTargetPos.add(0, 18.0, 0), cachedTargetPos, WYNN_CYAN, 0.45);
            drawWynnHexagram(world, cachedTargetPos.add(0, 0.2, 0), 3.5, phaseTick * 0.2, WYNN_CYAN, WYNN_WHITE);
            world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), cachedTargetPos.x, cachedTargetPos.y + 0.5, cachedTargetPos.z, 1, 0, 0, 0, 0);
            // Small shockwave ring
            for (int i = 0; i < 6; i++) {
                double angle = (Math.PI * 2 * i) / 6.0;
                double bx = cachedTargetPos.x + Math.cos(angle) * 2.0;
                double bz = cachedTargetPos.z + Math.sin(angle) * 2.0;
                // Six small shockwave blocks rise 2 blocks around the impact.
                spawnShockwaveBlock(world, bx, bz, 0.75 + random.nextDouble() * 0.25, 0.25);
            }
            List<Player> victims = world.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(
                cachedTargetPos.x - 3.5, cachedTargetPos.y - 2, cachedTargetPos.z - 3.5,
                cachedTargetPos.x + 3.5, cachedTargetPos.y + 4, cachedTargetPos.z + 3.5), p -> true);
            // Players in a 7 × 6 × 7 box take 6 damage and are bounced 0.6 up.
            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 6.0f);
                p.setDeltaMovement(0, 0.6, 0); p.hasImpulse = true;
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 6 — SPECTRAL PHANTOMS ✦
    //  3 phantoms appear around the target, then dash inward together with the boss.
    //  An explosion hits everyone at the meeting point. Dodge the origin point!
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executePhantomConvergentDash(ServerLevel world) {
        // Milestones: 5 three phantoms appear, 5–37 rune faces, 20–41 ring and aim lines, 38
        // charge, 42 dash, 50 explosion; the attack ends after tick 80.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§d§l✦ SPECTRAL PHANTOMS ✦ §e— §f§lCONVERGING DASH!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 4.0f, 0.8f);
            Player target = world.getNearestPlayer(this, 40.0);
            cachedTargetPos = target != null ? target.position() : this.position();
            phantomEntities.clear();
            double radius = 8.5;
            // Three stands at 120° steps, 8.5 blocks from the locked point at its height.
            for (int i = 0; i < 3; i++) {
                double angle = (Math.PI * 2.0 * i) / 3.0;
                double px = cachedTargetPos.x + Math.cos(angle) * radius;
                double pz = cachedTargetPos.z + Math.sin(angle) * radius;
                double py = cachedTargetPos.y;
                // Invisible, gravity-free, invulnerable and silent, so only the skull and the
                // particles show.
                ArmorStand phantom = new ArmorStand(world, px, py, pz);
                phantom.setInvisible(true); phantom.setNoGravity(true);
                phantom.setInvulnerable(true); phantom.setSilent(true);
                phantom.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.WITHER_SKELETON_SKULL));
                phantom.setRightArmPose(new Rotations(270.0f, 0, 0));
                // The stand is added to the level and tracked in phantomEntities, which both
                // saving and cleanup use.
                world.addFreshEntity(phantom);
                phantomEntities.add(phantom);
            }
        }
        // Rune faces on each phantom, aimed at the center
        if (phaseTick >= 5 && phaseTick < 38 && phaseTick % 4 == 0 && cachedTargetPos != null) {
            for (ArmorStand phantom : phantomEntities) {
                Vec3 toCenter = cachedTargetPos.subtract(phantom.position());
                // Each rune is a turning triangle facing the locked point.
                drawWynnVerticalPolygon(world, phantom.position().add(0, 1.2, 0), toCenter, 1.3, 3, phaseTick * 0.1, WYNN_MAGENTA);
            }
        }
        // Gather ring telegraph
        if (phaseTick >= 20 && phaseTick < 42 && cachedTargetPos != null) {
            spawnTelegraphRing(world, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, 3.5, 16);
            if (phaseTick % 3 == 0) {
                for (ArmorStand phantom : phantomEntities) {
                    drawWynnLine(world, phantom.position().add(0, 0.8, 0), cachedTargetPos.add(0, 0.8, 0), WYNN_CRIMSON, 0.45);
                }
            }
        }
        // CONVERGENT STRIKE — all phantoms + boss dash at center (tick 42)
        if (phaseTick == 38 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 4.0f, 1.8f);
        }
        if (phaseTick == 42 && cachedTargetPos != null) {
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.0f, 0.9f);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 4.0f, 0.6f);
            // Phantoms dash inward
            for (ArmorStand phantom : phantomEntities) {
                // Phantoms get a 1.8 velocity straight at the point; the boss gets 1.6
                // horizontally with a 0.2 lift.
                Vec3 dir = cachedTargetPos.subtract(phantom.position()).normalize().scale(1.8);
                phantom.setDeltaMovement(dir); phantom.hasImpulse = true;
            }
            // Boss dashes too
            Vec3 bossDir = cachedTargetPos.subtract(this.position()).normalize().scale(1.6);
            this.setDeltaMovement(bossDir.x, 0.2, bossDir.z); this.hasImpulse = true;
        }
        // Wide explosion at tick 50 when all converge
        if (phaseTick == 50 && cachedTargetPos != null) {
            drawWynnHexagram(world, cachedTargetPos.add(0, 0.5, 0), 5.0, 0.0, WYNN_MAGENTA, WYNN_WHITE);
            world.sendParticles(ExampleMod.WARP_FLASH.get(), cachedTargetPos.x, cachedTargetPos.y + 1.0, cachedTargetPos.z, 2, 0.4, 0.4, 0.4, 0.04);
            world.playSound(null, cachedTargetPos.x, cachedTargetPos.y, cachedTargetPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 4.0f, 0.6f);
            // An 11 × 6 × 11 box around the point: 8 damage and a knock of 1.8 outward and 0.8 up.
            List<Player> victims = world.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(
                cachedTargetPos.x - 5.5, cachedTargetPos.y - 2, cachedTargetPos.z - 5.5,
                cachedTargetPos.x + 5.5, cachedTargetPos.y + 4, cachedTargetPos.z + 5.5), p -> true);
            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 8.0f);
                Vec3 knock = p.position().subtract(cachedTargetPos).normalize().scale(1.8);
                p.setDeltaMovement(knock.x, 0.8, knock.z); p.hasImpulse = true;
            }
            // The phantoms end with the explosion, well before the attack's 80-tick limit.
            phantomEntities.forEach(e -> e.discard());
            phantomEntities.clear();
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 7 — VOIDFLAME TEMPEST ✦
    //  Boss roars and breathes a flame cone that tracks the nearest player.
    //  Walk laterally out of the cone or get shredded.
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeVoidflameTempest(ServerLevel world) {
        // A roar at 5, then a breath that re-aims at the nearest player every tick from 15 to 70;
        // the attack ends after tick 90.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§3§l✦ VOIDFLAME TEMPEST ✦ §e— §f§lDRAGON BREATH CONE!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 3.5f, 0.5f);
        }
        // Breath begins at tick 15
        if (phaseTick >= 15 && phaseTick <= 70) {
            Player target = world.getNearestPlayer(this, 35.0);
            Vec3 lookDir;
            if (target != null) {
                // The breath runs from eye to eye; with no player within 35 blocks it follows the
                // boss's look.
                Vec3 toTarget = target.getEyePosition().subtract(this.getEyePosition());
                lookDir = toTarget.normalize();
            } else {
                lookDir = this.getLookAngle();
            }
            // The cone starts 1.2 blocks ahead of the eyes along the aim.
            Vec3 startPos = this.getEyePosition().add(lookDir.scale(1.2));
            double range = 14.0;
            // Hexagonal rune at the mouth of the cone
            if (phaseTick % 4 == 0) {
                drawWynnVerticalPolygon(world, startPos, lookDir, 1.5, 6, phaseTick * 0.12, WYNN_CYAN);
            }
            // Beam particles along the cone length
            if (phaseTick % 2 == 0) {
                // Fire particles at 2, 5, 8, 11 and 14 blocks, with a random jitter that grows
                // with distance. Example: at 14 blocks the jitter spans 1.4 on each axis.
                for (double d = 2.0; d <= range; d += 3.0) {
                    double spread = (d / range) * 1.4;
                    double rx = (random.nextDouble() - 0.5) * spread;
                    double ry = (random.nextDouble() - 0.5) * spread;
                    double rz = (random.nextDouble() - 0.5) * spread;
                    Vec3 pPos = startPos.add(lookDir.scale(d)).add(rx, ry, rz);
                    world.sendParticles(ExampleMod.DRAGON_FIRE.get(),
                            pPos.x, pPos.y, pPos.z, 1, 0, 0, 0, 0.01);
                }
            }
            if (phaseTick % 8 == 0) {
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 2.5f, 0.8f);
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.FIRE_AMBIENT, SoundSource.HOSTILE, 2.5f, 1.0f);
            }
            // Cone hit detection using dot product of player-to-beam direction vs look
            List<Player> coneVictims = world.getEntitiesOfClass(Player.class,
                    this.getBoundingBox().inflate(range), p -> {
                // Cone test from the mouth: a distance of 1 to 14, and a cosine of the angle to
                // the aim above 0.72, a half-angle of about 44°.
                Vec3 toP = p.getEyePosition().subtract(startPos);
                double dist = toP.length();
                if (dist > range || dist < 1.0) return false;
                double dot = toP.normalize().dot(lookDir);
                return dot > 0.72;
            });
            for (Player p : coneVictims) {
                // Each tick in the cone costs 1.2 damage and 1.5 seconds of Slowness I, and the
                // player's velocity is replaced with a small push along the aim.
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 1.2f);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 0, false, false));
                // Slight push along the cone direction
                Vec3 push = lookDir.scale(0.12);
                p.setDeltaMovement(push.x, 0.02, push.z); p.hasImpulse = true;
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════════════
    //  ✦ ATTACK 8 — CELESTIAL SATELLITES ✦
    //  4 shards orbit at 3 blocks until tick 45, then launch toward the player one-by-one (8t gap).
    //  Leftover shards burst at tick 80.
    // ══════════════════════════════════════════════════════════════════════════════════
    private void executeCelestialSatellites(ServerLevel world) {
        // Milestones: 5 four shards appear, 5–44 orbit, launches at 45, 53, 61 and 69, collisions
        // 45–79, burst at 80; the attack ends after tick 95.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§9§l✦ CELESTIAL SATELLITES ✦ §e— §f§lORBITING BARRAGE!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.HOSTILE, 3.5f, 1.2f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.HOSTILE, 3.5f, 1.4f);
            satelliteBlocks.clear();
            BlockState[] satTypes = {
                Blocks.SEA_LANTERN.defaultBlockState(),
                Blocks.CRYING_OBSIDIAN.defaultBlockState(),
                Blocks.OCHRE_FROGLIGHT.defaultBlockState(),
                Blocks.VERDANT_FROGLIGHT.defaultBlockState()
            };
            for (int i = 0; i < 4; i++) {
                double angle = (Math.PI * 2 * i) / 4.0;
                // Shards start 3 blocks out at 90° steps, 1.8 above the boss's feet.
                double sx = this.getX() + Math.cos(angle) * 3.0;
                double sz = this.getZ() + Math.sin(angle) * 3.0;
                double sy = this.getY() + 1.8;
                BlockPos bp = BlockPos.containing(sx, sy, sz);
                keepForRestore(world, bp);
                FallingBlockEntity fb = FallingBlockEntity.fall(world, bp, satTypes[i]);
                world.setBlock(bp, Blocks.AIR.defaultBlockState(), 3);
                fb.dropItem = false; fb.disableDrop(); fb.time = 1;
                fb.setGlowingTag(true);
                satelliteBlocks.add(fb);
            }
        }
        // Orbit phase — 40 ticks
        if (phaseTick >= 5 && phaseTick < 45) {
            double orbitAngle = phaseTick * 0.22;
            for (int i = 0; i < satelliteBlocks.size(); i++) {
                FallingBlockEntity fb = satelliteBlocks.get(i);
                if (fb.isAlive()) {
                    fb.time = 1;
                    // The orbit angle advances 0.22 radians per tick and follows the boss as it
                    // moves; the same 45% chase as the singularity holds each shard near its slot.
                    double curAngle = orbitAngle + i * (Math.PI * 2) / 4.0;
                    double targetX = this.getX() + Math.cos(curAngle) * 3.0;
                    double targetZ = this.getZ() + Math.sin(curAngle) * 3.0;
                    double targetY = this.getY() + 1.8 + Math.sin(phaseTick * 0.15 + i) * 0.4;
                    fb.setDeltaMovement(new Vec3(targetX - fb.getX(), targetY - fb.getY(), targetZ - fb.getZ()).scale(0.45));
                    fb.hasImpulse = true;
                }
            }
        }
        // Launch shards one-by-one every 8 ticks starting at 45
        if (phaseTick >= 45 && phaseTick <= 69 && (phaseTick - 45) % 8 == 0) {
            // (phaseTick − 45) / 8 picks the shard: 45→0, 53→1, 61→2, 69→3. The bounds check skips
            // indexes the list lacks.
            int launchIndex = (phaseTick - 45) / 8;
            if (launchIndex >= 0 && launchIndex < satelliteBlocks.size()) {
                FallingBlockEntity fb = satelliteBlocks.get(launchIndex);
                if (fb.isAlive()) {
                    Player target = world.getNearestPlayer(this, 40.0);
                    // Aimed at the nearest player's eyes within 40 blocks at speed 1.75, or along
                    // the boss's look.
                    Vec3 aim = target != null ? target.getEyePosition().subtract(fb.position()).normalize().scale(1.75) : this.getLookAngle().scale(1.75);
                    fb.setDeltaMovement(aim); fb.hasImpulse = true;
                    world.playSound(null, fb.getX(), fb.getY(), fb.getZ(), SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.HOSTILE, 3.5f, 0.6f);
                    world.playSound(null, fb.getX(), fb.getY(), fb.getZ(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 3.0f, 0.8f);
                }
            }
        }
        // Check collisions while launched
        if (phaseTick >= 45 && phaseTick < 80) {
            // Every shard in the list is checked, so one not yet launched also hits a player it
            // touches.
            checkFallingBlockPlayerCollisions(world, satelliteBlocks);
            if (phaseTick % 2 == 0) {
                for (FallingBlockEntity fb : satelliteBlocks) {
                    if (fb.isAlive()) world.sendParticles(ExampleMod.COSMIC_EMBER.get(), fb.getX(), fb.getY(), fb.getZ(), 1, 0.1, 0.1, 0.1, 0.01);
                }
            }
        }
        // Cleanup at 80
        if (phaseTick == 80) {
            // Shards still flying at 80 burst with an octahedron and an explosion sound and are
            // discarded.
            for (FallingBlockEntity fb : satelliteBlocks) {
                if (fb.isAlive()) {
                    drawWynn3DOctahedron(world, fb.position(), 1.2, 0.0, WYNN_CYAN);
                    world.playSound(null, fb.getX(), fb.getY(), fb.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 3.0f, 0.7f);
                    fb.discard();
                }
            }
            satelliteBlocks.clear();
        }
    }

    /**
     * Records the block in a cell that an attack's falling block is about to empty, so the
     * death-cutscene restore puts it back. Air needs no record.
     */
    private void keepForRestore(ServerLevel world, BlockPos pos) {
        BlockState st = world.getBlockState(pos);
        if (!st.isAir()) corruptedBlocks.putIfAbsent(pos.immutable(), st);
    }

    private void corruptTerrainToEnd(ServerLevel world) {
        // Covers 29 columns: the cells within radius 3 of the boss's block in the horizontal plane
        // (dx² + dz² ≤ 9).
        BlockPos center = this.blockPosition();
        int radius = 3; // directly beneath/around its feet
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz <= radius * radius) {
                    // Each column is scanned from 2 above to 3 below the feet. The first
                    // solid-render block with air or non-solid space above it counts as the
                    // surface.
                    for (int dy = 2; dy >= -3; dy--) {
                        BlockPos p = center.offset(dx, dy, dz);
                        BlockState st = world.getBlockState(p);
                        if (!st.isAir() && st.isSolidRender(world, p)) {
                            BlockPos above = p.above();
                            BlockState aboveSt = world.getBlockState(above);
                            if (aboveSt.isAir() || !aboveSt.isSolidRender(world, above)) {
                                // Cache and clear decorations above
                                if (!aboveSt.isAir()) {
                                    // Anything above the surface that is not air and not
                                    // solid-render is recorded once and removed; containsKey keeps
                                    // the first recorded state when a cell is visited again.
                                    if (!corruptedBlocks.containsKey(above.immutable())) {
                                        corruptedBlocks.put(above.immutable(), aboveSt);
                                    }
                                    world.setBlock(above, Blocks.AIR.defaultBlockState(), 3);
                                }
                                // Cache and morph surface
                                if (!corruptedBlocks.containsKey(p.immutable())) {
                                    // The surface keeps its first recorded state, even though an
                                    // already converted block is re-rolled on later passes.
                                    corruptedBlocks.put(p.immutable(), st);
                                }
                                // Material weights: 68% end stone, 16% end stone bricks, 10%
                                // purpur and 6% crying obsidian.
                                double rnd = world.random.nextDouble();
                                BlockState corrupted;
                                if (rnd < 0.68) {
                                    corrupted = Blocks.END_STONE.defaultBlockState();
                                } else if (rnd < 0.84) {
                                    corrupted = Blocks.END_STONE_BRICKS.defaultBlockState();
                                } else if (rnd < 0.94) {
                                    corrupted = Blocks.PURPUR_BLOCK.defaultBlockState();
                                } else {
                                    corrupted = Blocks.CRYING_OBSIDIAN.defaultBlockState();
                                }
                                world.setBlock(p, corrupted, 3);
                                break; // single surface layer conversion
                            }
                        }
                    }
                }
            }
        }
    }

    private void executeGlacialIceSnake(ServerLevel world) {
        // Milestones: 5 fixes origin and heading, then a segment every second tick from 10 to 60
        // (26 segments). The attack has no finish of its own and lasts until the 240-tick rotation
        // moves on.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§b§l✦ GLACIAL ICE SNAKE ✦ §e— §f§lJUMP OVER FROST!"));
            Player target = world.getNearestPlayer(this, 35.0);
            if (target != null) {
                // The origin is the boss's position at tick 5 and does not follow it afterwards;
                // the heading points at the nearest player within 35 blocks, or along the boss's
                // look.
                cachedTargetPos = this.position();
                cachedDirection = target.position().subtract(cachedTargetPos).normalize();
            } else {
                cachedTargetPos = this.position();
                cachedDirection = this.getLookAngle();
            }
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.HOSTILE, 3.0f, 0.8f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 3.0f, 0.6f);
        }

        if (phaseTick >= 10 && phaseTick <= 60 && (phaseTick % 2 == 0) && cachedTargetPos != null
                && cachedDirection != null) {
            // step counts segments from 0 to 25. Each segment moves 1.3 blocks further along the
            // heading and sways sideways by sin(step·0.8)·1.5. Example: step 5 is 6.5 blocks out
            // and about 1.14 blocks to the side.
            int step = (phaseTick - 10) / 2;
            // Very wiggly ice snake crawler forward
            double snakeWiggle = Math.sin(step * 0.8) * 1.5;
            // perp is the heading turned 90° in the horizontal plane.
            Vec3 perp = new Vec3(-cachedDirection.z, 0, cachedDirection.x);
            double fx = cachedTargetPos.x + cachedDirection.x * (step * 1.3) + perp.x * snakeWiggle;
            double fz = cachedTargetPos.z + cachedDirection.z * (step * 1.3) + perp.z * snakeWiggle;
            double fy = this.getY(); // ground Y

            // The ground is the cell half a block below the boss's current feet height, or one
            // cell further down when that is air.
            BlockPos groundPos = BlockPos.containing(fx, fy - 0.5, fz);
            BlockState state = world.getBlockState(groundPos);
            if (state.isAir()) {
                groundPos = groundPos.below();
                state = world.getBlockState(groundPos);
            }

            // Blue and packed ice alternate by segment.
            BlockState iceBlock = (step % 2 == 0) ? Blocks.BLUE_ICE.defaultBlockState() : Blocks.PACKED_ICE.defaultBlockState();
            // Launch ice segment upward
            BlockPos spawnPos = groundPos.above();
            // The cell above the ground is recorded, replaced by a falling ice block and forced to
            // air; the block rises at 0.6.
            keepForRestore(world, spawnPos);
            FallingBlockEntity fb = FallingBlockEntity.fall(world, spawnPos, iceBlock);
            world.setBlock(spawnPos, Blocks.AIR.defaultBlockState(), 3);
            fb.dropItem = false;
            fb.disableDrop();
            fb.time = 1;
            fb.setDeltaMovement(0, 0.6, 0);

            // Particles and Sound on snake segment touch
            world.sendParticles(ExampleMod.GLACIAL_FROST.get(), fx, fy + 0.5, fz, 1, 0, 0, 0, 0);
            if (step % 2 == 0) {
                world.sendParticles(ExampleMod.ICE_SHARD.get(), fx, fy + 0.6, fz, 1, 0, 0, 0, 0);
            }
            world.playSound(null, fx, fy, fz, SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1.8f, 1.2f);
            world.playSound(null, fx, fy, fz, SoundEvents.PLAYER_HURT_FREEZE, SoundSource.HOSTILE, 1.6f, 0.9f);

            // Damage, slow and launch each player standing near the segment
            List<Player> victims = world.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(fx - 2.0, fy - 1.0, fz - 2.0, fx + 2.0, fy + 3.0, fz + 2.0), p -> true);
            // Players in a 4 × 4 × 4 box around the segment (1 below to 3 above) take 6 damage,
            // get Slowness IV for 3 seconds and are launched 0.8 up.
            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 6.0f);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 3, false, false));
                p.setDeltaMovement(0, 0.8, 0);
                p.hasImpulse = true;
            }
        }
    }

    private void executeArcanistChaosRay(ServerLevel world) {
        // With no player within 40 blocks the method returns; tick() still advances phaseTick, so
        // the skipped ticks are lost from the timeline.
        Player target = world.getNearestPlayer(this, 40.0);
        if (target == null) return;

        Vec3 bossEye = this.getEyePosition();
        Vec3 targetCenter = target.getEyePosition();
        // The aim is recomputed every tick from eye to eye, so the beam tracks the player
        // continuously.
        Vec3 beamDir = targetCenter.subtract(bossEye).normalize();

        // Ticks 0–24 charge, and ticks 25–95 fire.
        if (phaseTick < 25) {
            // Casting runes for 1.25 seconds. Warn players to move.
            if (phaseTick == 5) {
                broadcastActionbar(world, Component.literal("§c§l✦ ARCANIST CHAOS RAY ✦ §e— §f§lMOVE LATERALLY!"));
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 4.0f, 0.7f);
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 3.5f, 1.2f);
            }

            if (phaseTick % 3 == 0) {
                // A lens 2.4 blocks ahead: two triangles turning opposite ways, drawn every third
                // tick.
                Vec3 lensPos = bossEye.add(beamDir.scale(2.4));
                drawWynnVerticalPolygon(world, lensPos, beamDir, 1.6, 3, phaseTick * 0.14, WYNN_MAGENTA);
                drawWynnVerticalPolygon(world, lensPos, beamDir, 1.6, 3, -phaseTick * 0.14 + Math.PI, WYNN_CYAN);
                world.sendParticles(ExampleMod.ARCANE_LENS.get(), lensPos.x, lensPos.y, lensPos.z, 1, 0, 0, 0, 0);
            }
            if (phaseTick >= 5 && phaseTick % 3 == 0) {
                // From tick 5, a thin crimson line from 3 to 30 blocks shows the path.
                drawWynnLine(world, bossEye.add(beamDir.scale(3.0)), bossEye.add(beamDir.scale(30.0)), WYNN_CRIMSON, 0.65);
            }
        } else if (phaseTick >= 25 && phaseTick <= 95) {
            // Firing a devastating continuous hitscan for 3.5 seconds
            if (phaseTick % 12 == 0) {
                world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3.5f, 0.9f);
            }

            double maxDist = 35.0;
            if (phaseTick % 2 == 0) {
                Vec3 muzzle = bossEye.add(beamDir.scale(2.0));
                drawWynnLine(world, muzzle, bossEye.add(beamDir.scale(maxDist)), WYNN_MAGENTA, 0.55);
                if (phaseTick % 4 == 0) {
                    drawWynnVerticalPolygon(world, muzzle, beamDir, 1.4, 6, phaseTick * 0.2, WYNN_WHITE);
                }
                // Beam particles every 6 blocks from 4 to 34.
                for (double d = 4.0; d < maxDist; d += 6.0) {
                    Vec3 point = bossEye.add(beamDir.scale(d));
                    world.sendParticles(ExampleMod.CHAOS_BEAM.get(), point.x, point.y, point.z, 1, 0, 0, 0, 0);
                }
            }

            // Hit players whose eyes are close to the beam line
            List<Player> victims = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(maxDist), p -> {
                // The eye offset is projected onto the beam. It must lie 1.5 to 35 blocks along,
                // and its squared distance from the nearest beam point must be under 3, about 1.73
                // blocks. Example: 10 along and 1.5 off gives 2.25, a hit; 2 off gives 4, a miss.
                Vec3 toVictim = p.getEyePosition().subtract(bossEye);
                double proj = toVictim.dot(beamDir);
                if (proj < 1.5 || proj > maxDist) return false;
                Vec3 closestPoint = bossEye.add(beamDir.scale(proj));
                return closestPoint.distanceToSqr(p.getEyePosition()) < 3.0; // ray radius
            });

            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 1.2f); // rapid beam ticks
                // Velocity is replaced with a small 0.15 push along the beam's horizontal
                // direction.
                p.setDeltaMovement(beamDir.x * 0.15, 0.05, beamDir.z * 0.15);
                p.hasImpulse = true;
            }
        }
    }

    private void executeRiftWarpDash(ServerLevel world) {
        // A rune at 5 and a teleport slash at 25 and nothing else, so the rest of the 240-tick
        // slot is left to the melee goal.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§5§l✦ RIFT WARP DASH ✦ §e— §f§lTELEPORT SLASH!"));
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PORTAL_TRAVEL, SoundSource.HOSTILE, 3.0f, 1.4f);
            drawWynnVerticalPolygon(world, this.position().add(0, 1.2, 0), this.getLookAngle(), 1.8, 4, Math.PI/4.0, WYNN_VIOLET);
        }

        if (phaseTick == 25) {
            Player target = world.getNearestPlayer(this, 35.0);
            Vec3 oldPos = this.position();

            drawWynnVerticalPolygon(world, oldPos.add(0, 1.2, 0), this.getLookAngle(), 1.8, 4, Math.PI/4.0, WYNN_VIOLET);
            world.sendParticles(ExampleMod.RIFT_SHADOW.get(), oldPos.x, oldPos.y + 1.2, oldPos.z, 2, 0.5, 0.5, 0.5, 0.02);
            world.playSound(null, oldPos.x, oldPos.y, oldPos.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 4.0f, 0.5f);

            Vec3 dest;
            if (target != null) {
                // Four blocks behind along the player's look, horizontal part only, at the
                // player's feet height. Looking down shortens the horizontal part, so the boss
                // lands closer.
                Vec3 behind = target.getLookAngle().scale(-4.0);
                dest = target.position().add(behind.x, 0, behind.z);
            } else {
                // With no player within 35 blocks, the jump is a fixed 10 blocks on both X and Z.
                dest = oldPos.add(10.0, 0, 10.0); // fallback
            }

            // An absolute teleport that keeps the boss's own rotation; head and body fields,
            // current and previous, are lined up so the body does not swing.
            this.teleportTo(world, dest.x, dest.y, dest.z, java.util.Set.of(), this.getYRot(), this.getXRot());
            this.yHeadRot = this.getYRot();
            this.yHeadRotO = this.getYRot();
            this.yBodyRot = this.getYRot();
            this.yBodyRotO = this.getYRot();

            world.playSound(null, dest.x, dest.y, dest.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 4.0f, 0.8f);
            world.playSound(null, dest.x, dest.y, dest.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 3.5f, 0.7f);

            // Arrival rune and sweep arc
            drawWynnVerticalPolygon(world, dest.add(0, 1.2, 0), this.getLookAngle(), 1.8, 4, Math.PI/4.0, WYNN_MAGENTA);
            drawWynnSlashArc(world, dest.add(0, 1.2, 0), this.getLookAngle(), 4.2, 0.0, WYNN_MAGENTA, WYNN_WHITE);
            world.sendParticles(ExampleMod.WARP_FLASH.get(), dest.x, dest.y + 1.2, dest.z, 2, 0.6, 0.6, 0.6, 0.04);

            // Damage players struck by the sweep!
            List<Player> victims = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(8.0), p -> true);
            // Players in the box inflated by 8 take 6 damage and are pushed 2.0 away from the
            // arrival point and 0.7 up.
            for (Player p : victims) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 6.0f);
                Vec3 push = p.position().subtract(dest).normalize().scale(2.0);
                p.setDeltaMovement(push.x, 0.7, push.z);
                p.hasImpulse = true;
            }
        }
    }

    private void executeGravitationalDebrisVortex(ServerLevel world) {
        // Milestones: 5 warning, 10 fourteen blocks appear, 11–79 spiral and pull, 80 burst.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§e§l✦ GRAVITATIONAL VORTEX ✦ §e— §f§lDEBRIS HURRICANE!"));
        }

        if (phaseTick == 10) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PORTAL_TRIGGER, SoundSource.HOSTILE, 3.5f, 0.5f);
            vortexBlocks.clear();

            BlockState[] vBlocks = {
                Blocks.AMETHYST_BLOCK.defaultBlockState(),
                Blocks.BLUE_ICE.defaultBlockState(),
                Blocks.CRYING_OBSIDIAN.defaultBlockState(),
                Blocks.OBSIDIAN.defaultBlockState()
            };

            // Fourteen blocks at steps of about 25.7°, 7 out and 2 up, with materials cycling
            // through four types.
            for (int i = 0; i < 14; i++) {
                double angle = (Math.PI * 2.0 * i) / 14.0;
                double radius = 7.0;
                double bx = this.getX() + Math.cos(angle) * radius;
                double bz = this.getZ() + Math.sin(angle) * radius;
                double by = this.getY() + 2.0;

                BlockPos bPos = BlockPos.containing(bx, by, bz);
                keepForRestore(world, bPos);
                FallingBlockEntity fb = FallingBlockEntity.fall(world, bPos, vBlocks[i % vBlocks.length]);
                world.setBlock(bPos, Blocks.AIR.defaultBlockState(), 3);
                fb.dropItem = false;
                fb.disableDrop();
                fb.time = 1;
                fb.setGlowingTag(true);
                vortexBlocks.add(fb);
            }
        }

        if (phaseTick > 10 && phaseTick < 80) {
            double vortexSpeed = 0.16;
            for (int i = 0; i < vortexBlocks.size(); i++) {
                FallingBlockEntity fb = vortexBlocks.get(i);
                if (fb == null || !fb.isAlive()) continue;

                fb.time = 1;
                // Slots are spread evenly by the list size and turn 0.16 radians per tick.
                double curAngle = phaseTick * vortexSpeed + (i * Math.PI * 2.0 / vortexBlocks.size());
                // The radius shrinks by 0.035 per tick. Example: tick 11 gives 6.115 and tick 79
                // gives 3.735.
                double radius = 6.5 - (phaseTick * 0.035); // spirals inward slowly
                double targetX = this.getX() + Math.cos(curAngle) * radius;
                double targetZ = this.getZ() + Math.sin(curAngle) * radius;
                double targetY = this.getY() + 2.0 + Math.sin(phaseTick * 0.2 + i) * 1.5;

                // Velocity is 40% of the gap to the slot, and the height bobs ±1.5 around 2 above
                // the boss.
                Vec3 vel = new Vec3(targetX - fb.getX(), targetY - fb.getY(), targetZ - fb.getZ()).scale(0.4);
                fb.setDeltaMovement(vel);

                if (phaseTick % 3 == 0 && i % 2 == 0) {
                    world.sendParticles(ExampleMod.VORTEX_SWIRL.get(), fb.getX(), fb.getY() + 0.5, fb.getZ(), 1, 0.1, 0.1, 0.1, 0.01);
                }
            }

            // Drag players toward center
            List<Player> players = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(22.0), p -> true);
            for (Player p : players) {
                // Players within 22 of the box get their velocity replaced with 0.09 toward the
                // boss and a 0.02 lift each tick.
                Vec3 pull = this.position().subtract(p.position()).normalize().scale(0.09);
                p.setDeltaMovement(pull.x, 0.02, pull.z);
                p.hasImpulse = true;
            }
        }

        if (phaseTick == 80) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 4.0f, 0.5f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 4.0f, 0.8f);
            drawWynnOctagram(world, this.position().add(0, 1, 0), 8.0, 0.0, WYNN_VIOLET, WYNN_CYAN);

            for (int i = 0; i < vortexBlocks.size(); i++) {
                FallingBlockEntity fb = vortexBlocks.get(i);
                if (fb == null || !fb.isAlive()) continue;
                double angle = (i * Math.PI * 2.0) / vortexBlocks.size();
                // At the burst, each block leaves along its own slot's spawn angle at 1.3
                // horizontally and 0.5 up.
                fb.setDeltaMovement(Math.cos(angle) * 1.3, 0.5, Math.sin(angle) * 1.3);
            }

            // Radial damage burst
            List<Player> nearby = world.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(10.0), p -> true);
            // Players within 10 of the box take 6 damage and are thrown 1.6 out and 0.6 up.
            for (Player p : nearby) {
                this.dealBossDamage(p, this.damageSources().mobAttack(this), 6.0f);
                Vec3 blast = p.position().subtract(this.position()).normalize().scale(1.6);
                p.setDeltaMovement(blast.x, 0.6, blast.z);
                p.hasImpulse = true;
            }

            // The flung blocks are forgotten, not discarded.
            vortexBlocks.clear();
        }
    }

    private void executeFloatingJudgmentBlades(ServerLevel world) {
        // Milestones: 5 warning, 10 six blades appear, 11–69 circle the boss, 70 strike, 85
        // removal.
        if (phaseTick == 5) {
            broadcastActionbar(world, Component.literal("§a§l✦ JUDGMENT BLADES ✦ §e— §f§lSUMMONED SWORDS!"));
        }

        if (phaseTick == 10) {
            floatingBlades.clear();
            for (int i = 0; i < 6; i++) {
                // Each blade is an invisible, gravity-free, invulnerable stand holding a netherite
                // sword, starting 5 above the boss.
                ArmorStand blade = new ArmorStand(world, this.getX(), this.getY() + 5.0, this.getZ());
                blade.setInvisible(true);
                blade.setNoGravity(true);
                blade.setInvulnerable(true);
                blade.setSilent(true);
                blade.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_SWORD));
                blade.setRightArmPose(new Rotations(180.0f, 0, 0));
                world.addFreshEntity(blade);
                floatingBlades.add(blade);
            }
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.HOSTILE, 3.0f, 1.2f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 3.0f, 1.4f);
        }

        if (phaseTick > 10 && phaseTick < 70 && !floatingBlades.isEmpty()) {
            for (int i = 0; i < floatingBlades.size(); i++) {
                ArmorStand blade = floatingBlades.get(i);
                // Blades sit 60° apart on a 5-block circle turning 0.12 radians per tick, 4 above
                // the boss with a ±0.8 bob.
                double angle = phaseTick * 0.12 + (i * Math.PI * 2.0 / 6.0);
                double bx = this.getX() + Math.cos(angle) * 5.0;
                double bz = this.getZ() + Math.sin(angle) * 5.0;
                double by = this.getY() + 4.0 + Math.sin(phaseTick * 0.2 + i) * 0.8;

                // Moved by teleport every tick, so they keep pace with the boss directly.
                blade.teleportTo(bx, by, bz);
                blade.setYRot((float) Math.toDegrees(-angle));

                // Vertical tilt sway
                blade.setRightArmPose(new Rotations(phaseTick * 25, 0, 0));

                if (phaseTick % 3 == 0) {
                    world.sendParticles(ExampleMod.BLADE_GLINT.get(), bx, by + 1.0, bz, 1, 0.05, 0.05, 0.05, 0);
                }
            }
        }

        if (phaseTick == 70) {
            Player target = world.getNearestPlayer(this, 35.0);
            if (target != null) {
                world.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 3.0f, 0.7f);
                world.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.HOSTILE, 3.0f, 1.3f);

                // Strike blades perfectly into the player
                for (ArmorStand blade : floatingBlades) {
                    // All six blades snap to 1.2 above the target's feet for the strike visual.
                    blade.teleportTo(target.getX(), target.getY() + 1.2, target.getZ());
                }

                // Blade Slash Arcs
                Vec3 dir = target.position().subtract(this.position());
                drawWynnSlashArc(world, target.position().add(0, 1.0, 0), dir, 2.6, 0.5, WYNN_CYAN, WYNN_WHITE);
                drawWynnSlashArc(world, target.position().add(0, 1.0, 0), dir, 2.6, -0.5, WYNN_GOLD, WYNN_WHITE);
                drawWynnHexagram(world, target.position().add(0, 0.2, 0), 2.8, 0.0, WYNN_CYAN, WYNN_GOLD);

                // Only the nearest player within 35 blocks is hit, once for 6 damage, however many
                // blades there are.
                this.dealBossDamage(target, this.damageSources().mobAttack(this), 6.0f);
            }
        }

        if (phaseTick == 85) {
            // Blades linger 15 ticks after the strike before removal.
            floatingBlades.forEach(e -> e.discard());
            floatingBlades.clear();
        }
    }

    private void spawnShockwaveBlock(ServerLevel world, double x, double z, double upwardVel, double outwardVel) {
        // Scans the column at (x, z) from 2 above the boss's feet down through 7 cells for the
        // first non-air, fluid-free, solid-render block; floor keeps negative coordinates in the
        // right cell.
        int startY = (int)Math.floor(this.getY()) + 2;
        BlockPos foundGround = null;
        for (int y = startY; y >= startY - 6; y--) {
            BlockPos check = new BlockPos((int)Math.floor(x), y, (int)Math.floor(z));
            BlockState st = world.getBlockState(check);
            if (!st.isAir() && world.getFluidState(check).isEmpty() && st.isSolidRender(world, check)) {
                foundGround = check;
                break;
            }
        }
        if (foundGround != null) {
            BlockState groundState = world.getBlockState(foundGround);
            BlockPos spawnPos = foundGround.above();
            // Only an air cell above the ground is used, so the ground block is copied into a
            // flying block and left in place.
            if (world.getBlockState(spawnPos).isAir()) {
                FallingBlockEntity fb = FallingBlockEntity.fall(world, spawnPos, groundState);
                world.setBlock(spawnPos, Blocks.AIR.defaultBlockState(), 3);
                fb.dropItem = false;
                fb.disableDrop();
                fb.time = 1;
                // The outward direction is the horizontal offset from the boss, normalised; a
                // point right on the boss uses +X. Example: 4 blocks east with outward speed 0.45
                // gives (0.45, upward, 0).
                double dx = x - this.getX();
                double dz = z - this.getZ();
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist < 0.001) {
                    dx = 1.0;
                    dist = 1.0;
                }
                fb.setDeltaMovement((dx / dist) * outwardVel, upwardVel, (dz / dist) * outwardVel);
            }
        }
    }

    private void cleanupPhaseEntities() {
        // Discards and forgets every tracked block and stand in all six lists; savedStands is left
        // to tick()'s lookup.
        floatingBlades.forEach(e -> e.discard());
        floatingBlades.clear();
        vortexBlocks.forEach(e -> e.discard());
        vortexBlocks.clear();
        // Phase 2 mega attack cleanup
        activeMeteorBlocks.forEach(e -> e.discard());
        activeMeteorBlocks.clear();
        singularityBlocks.forEach(e -> e.discard());
        singularityBlocks.clear();
        satelliteBlocks.forEach(e -> e.discard());
        satelliteBlocks.clear();
        phantomEntities.forEach(e -> e.discard());
        phantomEntities.clear();
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar is shown exactly to the players that track this entity.
        this.bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossBar.removePlayer(player);
    }

    public void startDeathCutscene() {
        // The counter doubles as a re-entry guard, so repeated lethal hits or die calls during the
        // cutscene do not restart it.
        if (this.deathCutsceneTicks > 0) return;
        this.deathCutsceneTicks = 1;
        this.entityData.set(DEATH_CUTSCENE_TICKS, 1);
        // Health 1 keeps the boss alive for the cutscene. Invulnerability, no AI and no gravity
        // stop it from being hit, moving on its own or falling.
        this.setHealth(1.0F);
        this.setInvulnerable(true);
        this.setNoAi(true);
        this.setNoGravity(true);
        this.bossBar.setProgress(0.0f);
        this.bossBar.setName(Component.literal("§8§m✦ DRAGONS' SOUL — VANQUISHED ✦"));
        // Attack entities are discarded at once; the blocks they displaced wait for the cutscene's
        // restore.
        cleanupPhaseEntities();
        
        if (this.level() instanceof ServerLevel serverWorld) {
            serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0f, 0.5f);
            serverWorld.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.HOSTILE, 4.0f, 0.6f);
        }
    }

    private void executeDeathCutscene(ServerLevel world) {
        // The counter is incremented first, so the first call after startDeathCutscene sees 2.
        // Milestones: octagram rings at 20, 65, 110 and 155, gradual restore from 40 to 190, day
        // time and full restore at 195, victory and removal at 200.
        deathCutsceneTicks++;
        this.entityData.set(DEATH_CUTSCENE_TICKS, deathCutsceneTicks);
        // The flags are reapplied every tick, so nothing else can restore damage, AI or gravity
        // mid-scene.
        this.setInvulnerable(true);
        this.setNoAi(true);
        this.setNoGravity(true);
        this.noPhysics = true;

        // Float up gently as it dissolves
        this.setDeltaMovement(0, 0.035, 0);
        this.hasImpulse = true;

        // Protect nearby players during the cutscene
        for (ServerPlayer player : world.players()) {
            // Same protection as the intro: Resistance V refreshed every tick and fall distance
            // cleared for players within 400 blocks.
            if (player.distanceToSqr(this) < 400 * 400) {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 4, false, false));
                player.fallDistance = 0;
            }
        }

        // ── LIGHT PARTICLES ──
        if (deathCutsceneTicks % 3 == 0) {
            double rot = deathCutsceneTicks * 0.08;
            // Rotating soul sigils
            drawWynn3DOctahedron(world, this.position().add(0, 1.5, 0), 2.0, rot, WYNN_CYAN);
            drawWynnHexagram(world, this.position().add(0, 0.2, 0), 3.6, -rot * 0.7, WYNN_GOLD, WYNN_VIOLET);
        }

        if (deathCutsceneTicks % 20 == 0) {
            // Pitch rises with progress. Example: at tick 100 the first sound plays at 0.8 +
            // 0.5·0.5 = 1.05.
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.HOSTILE, 3.5f, 0.8f + deathCutsceneTicks / 200.0f * 0.5f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 3.0f, 0.7f + deathCutsceneTicks / 200.0f * 0.4f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.HOSTILE, 3.0f, 1.2f);
        }

        // Spin ring shields
        if (deathCutsceneTicks == 20) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0f, 0.6f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.CONDUIT_ACTIVATE, SoundSource.HOSTILE, 3.5f, 0.8f);
            drawWynnOctagram(world, this.position().add(0, 1.5, 0), 4.5, 0.0, WYNN_VIOLET, WYNN_CYAN);
        }

        if (deathCutsceneTicks == 65) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 4.0f, 0.7f);
            drawWynnOctagram(world, this.position().add(0, 1.5, 0), 5.0, Math.PI / 8.0, WYNN_CYAN, WYNN_GOLD);
        }

        if (deathCutsceneTicks == 110) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 3.5f, 0.5f);
            drawWynnOctagram(world, this.position().add(0, 1.5, 0), 5.5, 0.0, WYNN_CRIMSON, WYNN_GOLD);
        }

        if (deathCutsceneTicks == 155) {
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BELL_RESONATE, SoundSource.HOSTILE, 4.0f, 0.8f);
            drawWynnOctagram(world, this.position().add(0, 1.5, 0), 6.0, Math.PI / 8.0, WYNN_GOLD, WYNN_WHITE);
        }

        // Restore blocks gradually in waves (from tick 40 to tick 190)
        if (deathCutsceneTicks >= 40 && deathCutsceneTicks <= 190 && !corruptedBlocks.isEmpty()) {
            // Runs only while the map still has entries; nothing new is added, because tick()
            // returns into this method before any corruption.
            purifyTerrainWave(world);
        }

        // Flash Complete and restore time
        if (deathCutsceneTicks == 195) {
            // Skipped if the day time was never captured (-1).
            if (preFightTimeOfDay != -1L) {
                world.setDayTime(preFightTimeOfDay);
            }
            // Force instant clean restore of any remaining blocks
            restoreAllRemainingBlocks(world);
        }

        // ── DEATH / VICTORY COMPLETION ──
        if (deathCutsceneTicks >= 200) {
            // Tick 200 is the last: isDeathCutsceneActive stops counting after it, and the entity
            // is discarded below.
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 5.0f, 1.0f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 5.0f, 0.8f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 4.0f, 1.0f);
            world.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.END_PORTAL_SPAWN, SoundSource.HOSTILE, 3.5f, 1.2f);

            drawWynnOctagram(world, this.position().add(0, 1.8, 0), 8.5, 0.0, WYNN_GOLD, WYNN_CYAN);
            drawWynnHexagram(world, this.position().add(0, 1.8, 0), 5.5, Math.PI / 6.0, WYNN_WHITE, WYNN_MAGENTA);
            drawWynn3DOctahedron(world, this.position().add(0, 1.8, 0), 3.5, 0.0, WYNN_GOLD);
            world.sendParticles(ExampleMod.ASTRAL_BLAST.get(), this.getX(), this.getY() + 2.0, this.getZ(), 2, 0.5, 0.5, 0.5, 0.02);

            for (ServerPlayer player : world.players()) {
                if (player.distanceToSqr(this) < 400 * 400) {
                    player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 80, 20));
                    player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§6§l✦ V I C T O R Y ✦")));
                    player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("§bThe Dragons' Soul has been put to rest.")));
                    
                    // Victory buffs for nearby players
                    player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 1200, 0, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 1, false, false));
                }
            }

            // Core reward payouts
            this.spawnAtLocation(ExampleMod.OMEGA_CORE.get());
            // Rewards spawn at the boss: the OMEGA_CORE item just above, an enchanted golden
            // apple, a netherite ingot, 4 diamonds, 2 dragon breath and 3000 experience.
            this.spawnAtLocation(Items.ENCHANTED_GOLDEN_APPLE);
            this.spawnAtLocation(Items.NETHERITE_INGOT);
            for (int i = 0; i < 4; i++) this.spawnAtLocation(Items.DIAMOND);
            for (int i = 0; i < 2; i++) this.spawnAtLocation(Items.DRAGON_BREATH);
            ExperienceOrb.award(world, this.position(), 3000);

            broadcastActionbar(world, Component.literal("§6§l✦ DRAGONS' SOUL HAS BEEN PUT TO REST ✦ §e— §f§lVICTORY!"));

            // onBossDefeated runs before discard, while the entity is still in the level.
            ExampleMod.onBossDefeated(world);
            // discard removes the entity without calling die, so dropCustomDeathLoot and the
            // vanilla death drops do not run on this path.
            this.discard();
        }
    }

    private void broadcastTitles(ServerLevel world, String title, String subtitle) {
        // Sends titles to players within 400 blocks, with a 10-tick fade-in, 45 ticks shown and a
        // 10-tick fade-out.
        for (ServerPlayer player : world.players()) {
            if (player.distanceToSqr(this) < 400 * 400) {
                player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 45, 10));
                player.connection.send(new ClientboundSetTitleTextPacket(Component.literal(title)));
                player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(subtitle)));
            }
        }
    }

    private void purifyTerrainWave(ServerLevel world) {
        // The budget is recomputed from the remaining size on each call, so batches shrink as the
        // map empties. Example: 300 entries restore 20, then 280 / 15 = 18, and so on; once fewer
        // than 30 remain, one per tick.
        int maxPerTick = Math.max(1, corruptedBlocks.size() / 15); // restore over 15 ticks
        Iterator<Map.Entry<BlockPos, BlockState>> it = corruptedBlocks.entrySet().iterator();
        int restoredThisTick = 0;
        // Entries come out in hash order, so the restoration follows no spatial pattern.
        while (it.hasNext() && restoredThisTick < maxPerTick) {
            Map.Entry<BlockPos, BlockState> entry = it.next();
            BlockPos pos = entry.getKey();
            BlockState originalState = entry.getValue();
            
            // Flag 3 updates neighbours and sends the change to clients.
            world.setBlock(pos, originalState, 3);
            world.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0.02);
            
            // Removing through the iterator is the only change made to the map during this loop.
            it.remove();
            restoredThisTick++;
        }
    }

    private void restoreAllRemainingBlocks(ServerLevel world) {
        // Puts every remaining cell back at once, then empties the map; called at cutscene tick
        // 195 and from die.
        for (Map.Entry<BlockPos, BlockState> entry : corruptedBlocks.entrySet()) {
            world.setBlock(entry.getKey(), entry.getValue(), 3);
            world.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, entry.getKey().getX() + 0.5, entry.getKey().getY() + 1.1, entry.getKey().getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0.02);
        }
        corruptedBlocks.clear();
    }

    @Override
    public void die(DamageSource source) {
        // A first die call starts the cutscene instead of dying, and the boss stays alive at 1
        // health. Only a die call while the cutscene runs reaches vanilla death, followed by
        // entity cleanup, the day-time reset and the full block restore.
        if (!isDeathCutsceneActive()) {
            startDeathCutscene();
        } else {
            super.die(source);
            cleanupPhaseEntities(); // final failsafe clean!
            if (this.level() instanceof ServerLevel serverWorld) {
                if (preFightTimeOfDay != -1L) {
                    serverWorld.setDayTime(preFightTimeOfDay);
                }
                restoreAllRemainingBlocks(serverWorld);
            }
        }
    }
}
