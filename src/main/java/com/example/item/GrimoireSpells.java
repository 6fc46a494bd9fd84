/*
 * Runs the grimoire's spell effects on the server. A cast method sets up each spell, and a
 * per-tick driver animates the spells that last over time. castMeteor and castSingularity mostly
 * record an Active entry in the shared ACTIVE list, plus an opening sigil and sounds. castBlink
 * resolves its teleport, path damage and gates at once, then queues a DECOY entry at the departure
 * point. tick() must be called once per server tick: it ages each entry, dispatches it to its
 * handler and removes it once age reaches duration, which is also the tick on which the meteor
 * impact, singularity detonation and decoy pulse fire. Every shape is built from drawLine, and
 * isHostileTarget filters every damage, pull and lure.
 */
package com.example.item;

import com.example.ExampleMod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The tomes' spells: METEOR, ASTRAL BLINK and SINGULARITY, plus a cosmetic book-cast flash,
 * drawn as sacred-geometry particle sigils.
 *
 * Everything animates over time inside the server tick so the geometry turns,
 * morphs and detonates rather than appearing as one static frame.
 */
public final class GrimoireSpells {
    /**
     * Only static members are used; the private constructor prevents instances.
     */
    private GrimoireSpells() {}

    // ---------- dust colours ----------
    private static final DustParticleOptions DUST_CRIMSON = new DustParticleOptions(new Vector3f(1.0F, 0.18F, 0.35F), 0.58F);
    /**
     * Like the crimson entry above, each colour is an RGB triple in the 0 to 1 range followed by
     * the particle size.
     */
    private static final DustParticleOptions DUST_GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.78F, 0.22F), 0.55F);
    private static final DustParticleOptions DUST_CYAN = new DustParticleOptions(new Vector3f(0.0F, 0.90F, 1.0F), 0.54F);
    private static final DustParticleOptions DUST_VIOLET = new DustParticleOptions(new Vector3f(0.62F, 0.18F, 1.0F), 0.56F);
    private static final DustParticleOptions DUST_WHITE = new DustParticleOptions(new Vector3f(0.95F, 0.98F, 1.0F), 0.48F);

    // ---------- animated spell runtime ----------
    private enum Kind { METEOR, SINGULARITY, DECOY }

    /**
     * One running spell. pos is the meteor target, singularity centre or decoy spot. start differs
     * from pos only for METEOR, where it is the sky point the fall begins from. tick() advances
     * age before the handler runs, so handlers first see age 1, and duration is the age at which
     * tick() drops the entry. meteorEntity stays null unless castMeteor managed to spawn the
     * falling block.
     */
    private static final class Active {
        final ServerLevel world;
        final Kind kind;
        final Vec3 pos;
        final Vec3 start;
        /**
         * Kept as a UUID and resolved through getPlayerByUUID on each use. When that lookup gives
         * null, damage falls back to unattributed magic and isHostileTarget runs without an owner.
         */
        final UUID owner;
        final int duration;
        int age = 0;
        FallingBlockEntity meteorEntity = null;

        Active(ServerLevel world, Kind kind, Vec3 pos, Vec3 start, UUID owner, int duration) {
            this.world = world; this.kind = kind; this.pos = pos; this.start = start;
            this.owner = owner; this.duration = duration;
        }
    }

    /**
     * Shared by every level, since each entry carries its own ServerLevel. The cast methods add
     * entries, and entries leave only through the iterator inside tick().
     */
    private static final List<Active> ACTIVE = new ArrayList<>();
    /**
     * Each of these constants is also passed as the Active duration. The handler's age >= constant
     * branch therefore runs on the same tick that tick() removes the entry, so impact, detonation
     * and decoy pulse each happen once.
     */
    private static final int METEOR_FALL_TICKS = 22;   // ~1.1s strike delay
    private static final int SINGULARITY_TICKS = 70;   // ~3.5s hold + detonation
    private static final int DECOY_TICKS = 60;         // ~3s misdirection

    // ============================================================
    //  LINE / POLYGON (2D) / 3D-SHAPE PARTICLE HELPERS
    // ============================================================

    private static void drawLine(ServerLevel w, Vec3 a, Vec3 b, ParticleOptions effect, int steps) {
        // Emits steps + 1 evenly spaced single particles, both endpoints included; steps 5 gives t
        // = 0, 0.2, … 1.0. Math.max(1, steps) stops steps 0 from dividing by zero, and that case
        // draws one particle at a.
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) Math.max(1, steps);
            Vec3 p = a.lerp(b, t);
            w.sendParticles(effect, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Places regular-polygon vertices flat in the XZ plane, with the first vertex at angle rotY,
     * then joins each vertex to the next; the modulo wraps the last vertex back to the first. For
     * sides 3 and rotY 0 the vertices sit at 0, 120 and 240 degrees. Neighbouring edges share a
     * vertex, so each corner gets two particles.
     */
    private static void drawPolygon(ServerLevel w, Vec3 center, double r, int sides, double rotY, ParticleOptions effect, int stepsPerEdge) {
        Vec3[] v = new Vec3[sides];
        for (int i = 0; i < sides; i++) {
            double a = rotY + i * 2.0 * Math.PI / sides;
            v[i] = center.add(Math.cos(a) * r, 0, Math.sin(a) * r);
        }
        for (int i = 0; i < sides; i++) {
            drawLine(w, v[i], v[(i + 1) % sides], effect, stepsPerEdge);
        }
    }

    /**
     * Two triangles overlap into a six-pointed star, the second turned by 60 degrees (PI/3).
     */
    private static void drawHexagram(ServerLevel w, Vec3 center, double r, double rotY, ParticleOptions effect, int stepsPerEdge) {
        drawPolygon(w, center, r, 3, rotY, effect, stepsPerEdge);
        drawPolygon(w, center, r, 3, rotY + Math.PI / 3.0, effect, stepsPerEdge);
    }

    /**
     * Two squares offset by 45 degrees form an eight-pointed star.
     */
    private static void drawOctagram(ServerLevel w, Vec3 center, double r, double rotY, ParticleOptions effect, int stepsPerEdge) {
        drawPolygon(w, center, r, 4, rotY, effect, stepsPerEdge);
        drawPolygon(w, center, r, 4, rotY + Math.PI / 4.0, effect, stepsPerEdge);
    }

    /** A true 3D 8-point star (octahedron): top + bottom apices and an equatorial diamond. Spun about Y. */
    private static void draw3DOctahedron(ServerLevel w, Vec3 center, double r, double rotY, ParticleOptions effect) {
        // The apices sit 1.35 times farther out than the equator corners, which stretches the
        // shape vertically; with r 1.15 they are about 1.55 above and below the centre. Twelve
        // edges of four particles each make 48 particles per call.
        Vec3 top = center.add(0, r * 1.35, 0);
        Vec3 bot = center.add(0, -r * 1.35, 0);
        Vec3[] eq = new Vec3[4];
        for (int i = 0; i < 4; i++) {
            double a = rotY + i * Math.PI / 2.0;
            eq[i] = center.add(Math.cos(a) * r, 0, Math.sin(a) * r);
        }
        for (int i = 0; i < 4; i++) {
            drawLine(w, top, eq[i], effect, 3);
            drawLine(w, bot, eq[i], effect, 3);
            drawLine(w, eq[i], eq[(i + 1) % 4], effect, 3);
        }
    }

    /**
     * A vertical diamond gate rendered in particles: an outer diamond and a smaller inner one.
     * It stands upright and faces the {@code forward} direction.
     */
    private static void drawVerticalDiamondGate(ServerLevel w, Vec3 center, Vec3 forward,
                                                double width, double height,
                                                ParticleOptions outerEffect, ParticleOptions innerEffect) {
        // Turning forward 90 degrees about Y gives the horizontal axis the gate spans, so the
        // gate's face points along forward; for example, forward (1,0,0) gives (0,0,1). A
        // near-vertical forward has almost no horizontal part, so the X axis is used instead of
        // normalizing a near-zero vector.
        Vec3 horiz = new Vec3(-forward.z, 0, forward.x);
        if (horiz.lengthSqr() < 1.0e-4) horiz = new Vec3(1, 0, 0);
        else horiz = horiz.normalize();

        // outer bright diamond
        Vec3 top = center.add(0, height, 0);
        Vec3 bot = center.add(0, -height, 0);
        Vec3 left = center.add(horiz.scale(-width));
        Vec3 right = center.add(horiz.scale(width));
        drawLine(w, top, right, outerEffect, 5);
        drawLine(w, right, bot, outerEffect, 5);
        drawLine(w, bot, left, outerEffect, 5);
        drawLine(w, left, top, outerEffect, 5);

        // inner smaller diamond
        Vec3 topIn = center.add(0, height * 0.55, 0);
        Vec3 botIn = center.add(0, -height * 0.55, 0);
        Vec3 leftIn = center.add(horiz.scale(-width * 0.55));
        Vec3 rightIn = center.add(horiz.scale(width * 0.55));
        drawLine(w, topIn, rightIn, innerEffect, 3);
        drawLine(w, rightIn, botIn, innerEffect, 3);
        drawLine(w, botIn, leftIn, innerEffect, 3);
        drawLine(w, leftIn, topIn, innerEffect, 3);
    }

    /** A tilted 3D orbit ring (used for planetary/orbital rings inside the singularity). */
    private static void drawTiltedRing(ServerLevel w, Vec3 center, double r, double tiltX, double rotY, int points, ParticleOptions effect) {
        // Each point starts on a flat circle, is rotated about X by tiltX, then about Y by rotY.
        // With tiltX 0.62, the point at a = 90 degrees (z0 = r) drops to y of about -0.58r. The
        // singularity's two rings therefore tilt opposite ways because they use opposite signs.
        double cosT = Math.cos(tiltX), sinT = Math.sin(tiltX);
        double cosY = Math.cos(rotY), sinY = Math.sin(rotY);
        for (int i = 0; i < points; i++) {
            double a = i * 2.0 * Math.PI / points;
            // point on circle in XZ
            double x0 = Math.cos(a) * r;
            double z0 = Math.sin(a) * r;
            // tilt about X axis
            double y1 = -z0 * sinT;
            double z1 = z0 * cosT;
            // spin about Y axis
            double x2 = x0 * cosY - z1 * sinY;
            double z2 = x0 * sinY + z1 * cosY;
            w.sendParticles(effect, center.x + x2, center.y + y1, center.z + z2, 1, 0, 0, 0, 0);
        }
    }

    // ============================================================
    //  CAST BEGINNINGS
    // ============================================================

    /** METEOR SIGIL: a falling cataclysm marked by a rotating ground hexagram. */
    public static boolean castMeteor(ServerLevel w, Player p) {
        // Aims at whatever is hit within 64 blocks, ignoring fluids. On a miss it aims 40 blocks
        // along the look direction, moved to the top motion-blocking surface of that column.
        HitResult hit = p.pick(64.0, 1.0F, false);
        Vec3 target;
        if (hit.getType() == HitResult.Type.MISS) {
            Vec3 far = p.getEyePosition().add(p.getLookAngle().scale(40.0));
            int top = w.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(far.x), (int) Math.floor(far.z));
            target = new Vec3(far.x, top, far.z);
        } else {
            target = hit.getLocation();
        }

        // Streak down steeply from the sky toward the impact (high, angled start).
        Vec3 look = p.getLookAngle();
        // Only the horizontal look direction matters. Normalized, it places the start 12 blocks
        // behind the target and 28 above; for example, looking along +Z gives start = target + (0,
        // 28, -12). The 0.001 floor keeps a straight-down look from dividing by zero.
        double hLen = Math.max(0.001, Math.sqrt(look.x * look.x + look.z * look.z));
        Vec3 start = target.add(-look.x / hLen * 12.0, 28.0, -look.z / hLen * 12.0);

        Active a = new Active(w, Kind.METEOR, target, start, p.getUUID(), METEOR_FALL_TICKS);
        // Try to drop a real (harmless) meteor block for the visual fall.
        try {
            // The block is spawned only when the start cell is air. Drops are disabled and gravity
            // is off because tickMeteor moves the block itself. Any exception leaves meteorEntity
            // null, and the Active entry still runs the whole spell.
            BlockPos spawnBp = BlockPos.containing(start.x, start.y, start.z);
            if (w.getBlockState(spawnBp).isAir()) {
                FallingBlockEntity fb = FallingBlockEntity.fall(w, spawnBp, Blocks.CRYING_OBSIDIAN.defaultBlockState());
                w.setBlock(spawnBp, Blocks.AIR.defaultBlockState(), 3);
                fb.dropItem = false;
                fb.disableDrop();
                fb.setNoGravity(true);
                fb.setGlowingTag(true);
                // time is the entity's age counter; tickMeteor pins it at 1 on every tick as well.
                fb.time = 1;
                a.meteorEntity = fb;
            }
        } catch (Exception ignored) {
            // visual only; the spell works without the falling block
        }
        ACTIVE.add(a);

        // Strike-gate sigil at the meteor's starting point + cast sounds.
        drawVerticalDiamondGate(w, start, target.subtract(start), 2.6, 3.2, DUST_CRIMSON, DUST_GOLD);
        w.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 1.4F, 0.75F);
        w.playSound(null, target.x, target.y, target.z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.PLAYERS, 2.2F, 0.65F);
        p.displayClientMessage(Component.literal("§6§l☄ §eA Sacred Geometry Meteor tears through the sky-rift!"), true);
        return true;
    }

    /** ASTRAL BLINK: a vertical diamond warp-gate with a lightning-streak arc to the destination. Returns success. */
    public static boolean castBlink(ServerLevel w, ServerPlayer p) {
        Vec3 origin = p.position();
        Vec3 look = p.getLookAngle();

        Vec3 dest = null;
        // Tries distances from 12 down to 1.5 blocks in 0.5 steps. At each distance it tries the
        // same height, one block up, then one block down. It keeps the first spot where the
        // player's shifted bounding box hits nothing and a block-collider ray from the current
        // eyes to the new eye position misses; fluids do not block that ray. The farthest valid
        // spot therefore wins.
        for (double d = 12.0; d >= 1.5; d -= 0.5) {
            Vec3 cand = origin.add(look.scale(d));
            for (double dy : new double[]{0.0, 1.0, -1.0}) {
                Vec3 c = cand.add(0, dy, 0);
                AABB moved = p.getBoundingBox().move(c.subtract(origin));
                if (w.noCollision(p, moved)) {
                    Vec3 eyeFrom = p.getEyePosition();
                    Vec3 eyeTo = c.add(0, p.getEyeHeight(), 0);
                    var los = w.clip(new net.minecraft.world.level.ClipContext(eyeFrom, eyeTo,
                            net.minecraft.world.level.ClipContext.Block.COLLIDER,
                            net.minecraft.world.level.ClipContext.Fluid.NONE, p));
                    if (los.getType() == HitResult.Type.MISS) {
                        dest = c;
                        break;
                    }
                }
            }
            // The inner break only leaves the dy loop, so this check stops the distance loop.
            if (dest != null) break;
        }
        // On failure nothing has been drawn, queued or moved yet, and false is returned.
        if (dest == null) {
            p.displayClientMessage(Component.literal("§c✖ The rift is blocked — no space to warp."), true);
            return false;
        }

        // --- departure: full vertical diamond warp-gate at the origin ---
        Vec3 dir = dest.subtract(origin);
        // horizPerp is the sideways axis of the path, used to zigzag the arc. It falls back to X
        // when the move is almost purely vertical.
        Vec3 horizPerp = new Vec3(-dir.z, 0, dir.x);
        if (horizPerp.lengthSqr() < 1.0e-4) horizPerp = new Vec3(1, 0, 0);
        else horizPerp = horizPerp.normalize();
        drawVerticalDiamondGate(w, origin.add(0, 1.05, 0), dir, 0.95, 1.35, DUST_VIOLET, DUST_CYAN);

        // --- jagged LIGHTNING-STREAK arc along the warp path ---
        int segments = 6;
        Vec3 prevPt = origin.add(0, 1.0, 0);
        // Six segments run from origin to destination at a height of 1 block. Intermediate points
        // alternate 0.42 sideways and 0.18 vertically: odd i goes to the negative side and down,
        // even i to the positive side and up. The final point stays exactly on the destination, so
        // the streak ends there.
        for (int i = 1; i <= segments; i++) {
            double t = i / (double) segments;
            Vec3 nextPt = origin.lerp(dest, t).add(0, 1.0, 0);
            if (i < segments) {
                double sideOffset = ((i % 2 == 0) ? 1 : -1) * 0.42;
                nextPt = nextPt.add(horizPerp.scale(sideOffset)).add(0, (i % 2 == 0) ? 0.18 : -0.18, 0);
            }
            drawLine(w, prevPt, nextPt, DUST_CYAN, 4);
            w.sendParticles(DUST_WHITE, nextPt.x, nextPt.y, nextPt.z, 1, 0, 0, 0, 0);
            prevPt = nextPt;
        }

        // --- phase-through damage along the warp path ---
        DamageSource src = w.damageSources().indirectMagic(p, p);
        // The path's box, grown by 2, is only a coarse prefilter. The exact test below keeps
        // targets whose mid-body lies within 2.2 of the path segment raised by 1 block. Each
        // target hit takes 14 damage plus Slowness with amplifier 2 for 60 ticks.
        AABB sweep = new AABB(origin, dest).inflate(2.0);
        for (LivingEntity e : w.getEntitiesOfClass(LivingEntity.class, sweep,
                e -> isHostileTarget(e, p))) {
            Vec3 c = e.position().add(0, e.getBbHeight() * 0.5, 0);
            Vec3 pathStart = origin.add(0, 1.0, 0);
            Vec3 pathEnd = dest.add(0, 1.0, 0);
            if (distToSegment(c, pathStart, pathEnd) <= 2.2) {
                e.hurt(src, 14.0F);
                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
                draw3DOctahedron(w, c, 0.75, 0.4, DUST_CYAN); // struck sigil
            }
        }

        // --- a transient star-sigil decoy to misdirect nearby hostiles toward the old position ---
        ACTIVE.add(new Active(w, Kind.DECOY, origin, origin, p.getUUID(), DECOY_TICKS));

        // Sounds at departure.
        w.playSound(null, origin.x, origin.y, origin.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.3F, 0.65F);
        w.playSound(null, origin.x, origin.y, origin.z, SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.PLAYERS, 1.1F, 1.25F);

        // --- arrival: teleport + a full diamond warp-gate at the destination ---
        p.teleportTo(w, dest.x, dest.y, dest.z, Set.of(), p.getYRot(), p.getXRot());
        // Clears fall distance built up before the jump, so it does not turn into fall damage
        // after arrival.
        p.fallDistance = 0;
        drawVerticalDiamondGate(w, dest.add(0, 1.05, 0), dir, 1.05, 1.45, DUST_CYAN, DUST_WHITE);
        w.playSound(null, dest.x, dest.y, dest.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.3F, 1.35F);
        return true;
    }

    /** SINGULARITY: a held 3D octahedron+rings zone that collapses hostiles in, then detonates. */
    public static boolean castSingularity(ServerLevel w, Player p) {
        // The centre is 1.6 above the hit point within 28 blocks, or 16 blocks ahead of the eyes
        // on a miss. This cast always returns true.
        HitResult hit = p.pick(28.0, 1.0F, false);
        Vec3 center = (hit.getType() == HitResult.Type.MISS)
                ? p.getEyePosition().add(p.getLookAngle().scale(16.0))
                : hit.getLocation().add(0, 1.6, 0);
        ACTIVE.add(new Active(w, Kind.SINGULARITY, center, center, p.getUUID(), SINGULARITY_TICKS));
        // immediate nucleus + cast sound
        draw3DOctahedron(w, center, 1.4, 0.0, DUST_VIOLET);
        w.playSound(null, center.x, center.y, center.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.2F, 0.55F);
        w.playSound(null, center.x, center.y, center.z, SoundEvents.PORTAL_TRIGGER, SoundSource.PLAYERS, 0.7F, 1.6F);
        p.displayClientMessage(Component.literal("§9§l◉ §bAn Arcane Astrolabe Singularity unfolds!"), true);
        return true;
    }

    /** Cosmetic-only cast flash for the book. */
    public static void bookCastFx(ServerLevel w, Player p, InteractionHand hand) {
        // The off hand sits on the side opposite the main arm, so its arm is the mirror of
        // getMainArm().
        HumanoidArm arm = (hand == InteractionHand.MAIN_HAND)
                ? p.getMainArm()
                : (p.getMainArm() == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT);
        double side = arm == HumanoidArm.RIGHT ? 1.0 : -1.0;
        // From the body yaw, (fx, fz) is the facing direction in Minecraft's convention and (rx,
        // rz) points toward the chosen arm's side. With yaw 0 (facing +Z) and the right arm, the
        // flash point sits 0.45 toward -X, 0.55 forward and 1.3 above the feet.
        double yaw = Math.toRadians(p.yBodyRot);
        double rx = -Math.cos(yaw) * side;
        double rz = -Math.sin(yaw) * side;
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);
        double x = p.getX() + rx * 0.45 + fx * 0.55;
        double y = p.getY() + 1.3;
        double z = p.getZ() + rz * 0.45 + fz * 0.55;
        // a hexagram at the feet (sacred geometry, foot-anchored)
        Vec3 footCenter = new Vec3(p.getX(), p.getY() + 0.06, p.getZ());
        // The star is rotated by the negated body yaw, so its orientation follows the player's
        // facing.
        drawHexagram(w, footCenter, 1.35, -yaw, DUST_CYAN, 4);
        w.sendParticles(ExampleMod.SPELL_CIRCLE.get(), p.getX(), p.getY() + 0.05, p.getZ(), 1, 0, 0, 0, 0);
        w.sendParticles(ExampleMod.MANA_SPARK.get(), x, y, z, 4, 0.12, 0.12, 0.12, 0.02);
        w.playSound(null, x, y, z, SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.4F, 0.7F);
        w.playSound(null, x, y, z, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.1F, 0.85F);
    }

    // ============================================================
    //  PER-SERVER-TICK ANIMATION
    // ============================================================

    public static void tick() {
        if (ACTIVE.isEmpty()) return;
        // Every duration and cadence counts ticks, so this must run once per server tick. A
        // handler exception discards a live meteor block and forces age to duration, which ends
        // that effect on this pass instead of retrying it. Removal goes through the iterator, so
        // the list is never changed mid-loop by index.
        Iterator<Active> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Active a = it.next();
            a.age++;
            try {
                switch (a.kind) {
                    case METEOR -> tickMeteor(a);
                    case SINGULARITY -> tickSingularity(a);
                    case DECOY -> tickDecoy(a);
                }
            } catch (Exception ignored) {
                if (a.meteorEntity != null && a.meteorEntity.isAlive()) a.meteorEntity.discard();
                a.age = a.duration;
            }
            if (a.age >= a.duration) {
                // This final discard ensures the falling block never outlives its entry, whichever
                // way the entry ends.
                if (a.meteorEntity != null && a.meteorEntity.isAlive()) a.meteorEntity.discard();
                it.remove();
            }
        }
    }

    private static void tickMeteor(Active a) {
        ServerLevel w = a.world;
        Vec3 t = a.pos;
        // Squaring prog eases the fall in. At age 11 of 22, prog is 0.5 but the meteor is only a
        // quarter of the way down, so it covers the remaining three quarters in the second half.
        double prog = Math.min(1.0, a.age / (double) METEOR_FALL_TICKS);
        Vec3 cur = a.start.lerp(t, prog * prog); // accelerating fall
        if (a.meteorEntity != null && a.meteorEntity.isAlive()) {
            // Pinning the entity's age counter at 1 keeps its own age-based checks from ending the
            // fall.
            a.meteorEntity.time = 1;
            // nudge it along its accelerating path by adjusting motion + position each tick
            Vec3 nextPos = a.start.lerp(t, Math.min(1.0, (a.age + 1) / (double) METEOR_FALL_TICKS)
                    * Math.min(1.0, (a.age + 1) / (double) METEOR_FALL_TICKS));
            a.meteorEntity.setPos(cur.x, cur.y, cur.z);
            // Velocity is set to the step toward next tick's position so the motion matches the
            // placed path. hurtMarked makes the server send that motion to clients.
            a.meteorEntity.setDeltaMovement(nextPos.subtract(cur));
            a.meteorEntity.hurtMarked = true;
        }

        // A SPINNING 3D CRYSTAL TRAVELS DOWN — 8-point octahedron tumbling as it falls.
        if (a.age % 2 == 0) {
            // Redrawn only on even ages, so the crystal is drawn 11 times over the 22-tick fall.
            draw3DOctahedron(w, cur, 1.15, a.age * 0.35, DUST_GOLD);
            w.sendParticles(ExampleMod.COSMIC_EMBER.get(), cur.x, cur.y, cur.z, 2, 0.15, 0.15, 0.15, 0.01);
        }
        // The ground sigil ROTATES and a timing square SHRINKS toward the impact (counter-spin for dynamism).
        if (a.age % 3 == 0) {
            Vec3 groundCenter = t.add(0, 0.12, 0);
            drawHexagram(w, groundCenter, 4.8, a.age * 0.06, DUST_CRIMSON, 5);
            // The gold square shrinks linearly with time, not with the eased position: from 4.8
            // down to the 0.4 floor, with radius 2.4 at prog 0.5. It spins opposite to the
            // hexagram.
            double timingRadius = Math.max(0.4, 4.8 * (1.0 - prog));
            drawPolygon(w, groundCenter.add(0, 0.04, 0), timingRadius, 4, -a.age * 0.1, DUST_GOLD, 4);
        }
        // Age 1 is the first tick the handler sees, so this sigil particle spawns exactly once.
        if (a.age == 1) {
            w.sendParticles(ExampleMod.METEOR_SIGIL.get(), t.x, t.y + 0.12, t.z, 1, 0, 0, 0, 0);
        }

        // Reached at age 22, the same tick tick() removes the entry.
        if (a.age >= METEOR_FALL_TICKS) {
            // remove the visual entity + fire the 3D impact geometry burst
            if (a.meteorEntity != null && a.meteorEntity.isAlive()) a.meteorEntity.discard();

            Vec3 impactPos = t.add(0, 0.18, 0);
            // big stationary ground sigils at the impact (octagram + hexagram star)
            drawOctagram(w, impactPos, 6.2, 0, DUST_CRIMSON, 6);
            drawHexagram(w,impactPos.add(0, 0.15, 0), 3.8, Math.PI / 6.0, DUST_GOLD, 5);
            // a radial 3D burst of starfire spokes shooting up into the sky
            for (int i = 0; i < 6; i++) {
                // Six spokes at 60-degree steps start 1.4 out from the impact and end 3.8 out and
                // 3.6 up.
                double ang = i * Math.PI / 3.0;
                Vec3 base = impactPos.add(Math.cos(ang) * 1.4, 0, Math.sin(ang) * 1.4);
                Vec3 tip = impactPos.add(Math.cos(ang) * 3.8, 3.6, Math.sin(ang) * 3.8);
                drawLine(w, base, tip, DUST_WHITE, 5);
            }
            w.sendParticles(ExampleMod.ASTRAL_BLAST.get(), t.x, t.y + 0.8, t.z, 3, 0.5, 0.3, 0.5, 0.02);
            // massive layered impact audio
            w.playSound(null, t.x, t.y, t.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 2.2F, 0.70F);
            w.playSound(null, t.x, t.y, t.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 2.5F, 0.55F);
            w.playSound(null, t.x, t.y, t.z, SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.8F, 0.85F);

            // area damage + knockback (scales with distance so it's a real AoE burst)
            Player owner = (a.owner != null) ? w.getPlayerByUUID(a.owner) : null;
            DamageSource src = owner != null
                    ? w.damageSources().indirectMagic(owner, owner)
                    : w.damageSources().magic();
            // The query box is a cube, and the distance check trims it to a 7.5 sphere. With
            // falloff = max(0.35, 1 - dist/8.5), dist 0 takes 34 damage, 4.25 takes 17, and beyond
            // about 5.5 the floor holds damage at 11.9.
            for (LivingEntity e : w.getEntitiesOfClass(LivingEntity.class,
                    new AABB(t, t).inflate(7.5), e -> isHostileTarget(e, owner))) {
                double dist = Math.sqrt(e.distanceToSqr(t));
                if (dist > 7.5) continue;
                float falloff = (float) Math.max(0.35, 1.0 - dist / 8.5);
                e.hurt(src, 34.0F * falloff);
                Vec3 kb = e.position().subtract(t);
                Vec3 h = new Vec3(kb.x, 0, kb.z);
                // The push is horizontal, away from the impact, at 1.6 x falloff, and the lift is
                // 0.75 x falloff + 0.25. A target straight above the centre gets an unscaled +Z
                // push instead of a normalized zero vector.
                h = (h.lengthSqr() < 1.0e-4) ? new Vec3(0, 0, 1) : h.normalize().scale(1.6 * falloff);
                e.setDeltaMovement(e.getDeltaMovement().add(h.x, 0.75 * falloff + 0.25, h.z));
                e.hurtMarked = true;
            }
        }
    }

    private static void tickSingularity(Active a) {
        ServerLevel w = a.world;
        Vec3 c = a.pos;
        // The owner is resolved every tick, so the damage attribution follows whether the player
        // is currently findable.
        Player owner = (a.owner != null) ? w.getPlayerByUUID(a.owner) : null;
        DamageSource src = owner != null
                ? w.damageSources().indirectMagic(owner, owner)
                : w.damageSources().magic();

        // ---- 3D SINGULARITY: spinning octahedron nucleus + two tilted planetary rings + event-horizon cage ----
        if (a.age % 3 == 0) {
            // rot grows by 0.36 per drawn frame. The rings spin at 0.8 of it in opposite
            // directions, and the floor hexagon sits 1.45 below at 0.3 of it.
            double rot = a.age * 0.12;
            draw3DOctahedron(w, c, 0.95, rot, DUST_VIOLET);                  // nucleus
            drawTiltedRing(w, c, 2.6, 0.62, rot * 0.8, 18, DUST_CYAN);       // orbital ring A
            drawTiltedRing(w, c, 2.6, -0.62, -rot * 0.8, 18, DUST_VIOLET);   // orbital ring B
            // slowly rotating hexagon floor cage below the core
            drawPolygon(w, new Vec3(c.x, c.y - 1.45, c.z), 5.5, 6, rot * 0.3, DUST_VIOLET, 4);
        }
        if (a.age % 12 == 0) {
            w.playSound(null, c.x, c.y, c.z, SoundEvents.PORTAL_AMBIENT, SoundSource.PLAYERS, 1.1F, 1.45F);
            w.playSound(null, c.x, c.y, c.z, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.3F, 0.65F);
        }

        // pull nearby hostiles toward the center (gravity well)
        List<LivingEntity> targets = w.getEntitiesOfClass(LivingEntity.class,
                new AABB(c, c).inflate(9.5), e -> isHostileTarget(e, owner));
        // This tick's targets list is reused by the detonation below. Distance is taken from each
        // mob's mid-body. Pull strength is min(0.45, 0.18 + (9.5 - dist) x 0.03): 0.18 at the rim,
        // rising to the 0.45 cap within 0.5 of the centre. Targets within 0.05 are skipped so a
        // zero vector is never normalized.
        for (LivingEntity e : targets) {
            Vec3 ec = e.position().add(0, e.getBbHeight() * 0.5, 0);
            Vec3 to = c.subtract(ec);
            double dist = to.length();
            if (dist > 9.5 || dist < 0.05) continue;
            Vec3 pull = to.normalize().scale(Math.min(0.45, 0.18 + (9.5 - dist) * 0.03));
            // Existing velocity is damped to 55% each tick before the pull is added, so the pull
            // outweighs built-up motion. Clearing fallDistance stops the lift from turning into
            // fall damage.
            e.setDeltaMovement(e.getDeltaMovement().scale(0.55).add(pull));
            e.hurtMarked = true;
            e.fallDistance = 0;
            // tether rays from the captured mob back to the core (converging gravity web)
            if (a.age % 6 == 0) drawLine(w, c, ec, DUST_CYAN, 4);
            // At 4 damage every 10 ticks, a target held for all 70 ticks is hit 7 times, 28 damage
            // in all.
            if (a.age % 10 == 0) e.hurt(src, 4.0F); // slow attritional gravity damage
        }

        // detonate at the end: outward gravity shockwave + a ringing 3D octagram burst
        if (a.age >= SINGULARITY_TICKS) {
            draw3DOctahedron(w, c, 3.2, 0, DUST_WHITE);                       // flaring nova core
            drawOctagram(w, c, 5.5, 0, DUST_CYAN, 5);                         // shockwave ring
            for (int i = 0; i < 6; i++) {                                     // outward spokes
                double ang = i * Math.PI / 3.0;
                drawLine(w, c, c.add(Math.cos(ang) * 5.5, 0, Math.sin(ang) * 5.5), DUST_WHITE, 5);
            }
            w.sendParticles(ExampleMod.ASTRAL_BLAST.get(), c.x, c.y, c.z, 2, 0.3, 0.3, 0.3, 0.01);
            w.playSound(null, c.x, c.y, c.z, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.PLAYERS, 2.2F, 0.55F);
            w.playSound(null, c.x, c.y, c.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.8F, 1.15F);
            // The 36.0 squared-distance test keeps targets within 6 blocks of the centre, measured
            // from their feet. Each takes 18 damage and an outward push of 1.1 plus 0.45 upward;
            // +X is used when a target sits directly above or below.
            for (LivingEntity e : targets) {
                if (e.distanceToSqr(c) > 36.0) continue;
                e.hurt(src, 18.0F);
                Vec3 out = e.position().subtract(c);
                Vec3 h = new Vec3(out.x, 0, out.z);
                h = (h.lengthSqr() < 1.0e-4) ? new Vec3(1, 0, 0) : h.normalize().scale(1.1);
                e.setDeltaMovement(e.getDeltaMovement().add(h.x, 0.45, h.z));
                e.hurtMarked = true;
            }
        }
    }

    private static void tickDecoy(Active a) {
        ServerLevel w = a.world;
        Vec3 c = a.pos;
        Player owner = (a.owner != null) ? w.getPlayerByUUID(a.owner) : null;

        // spinning decoy star-sigil + a triangle on the ground
        if (a.age % 3 == 0) {
            // Every third tick the star turns by 0.42, and the ground triangle turns the opposite
            // way.
            double rot = a.age * 0.14;
            draw3DOctahedron(w, c.add(0, 1.1, 0), 0.72, rot, DUST_VIOLET);
            drawPolygon(w, c.add(0, 0.08, 0), 1.25, 3, -rot, DUST_CYAN, 4);
        }
        // hostiles drop the player as their target and walk to the decoy
        if (a.age % 5 == 0) {
            for (Mob mob : w.getEntitiesOfClass(Mob.class, new AABB(c, c).inflate(10.0),
                    m -> isHostileTarget(m, owner))) {
                if (mob.getTarget() == owner) mob.setTarget(null);
                mob.getNavigation().moveTo(c.x, c.y, c.z, 1.25);
            }
        }
        // The final pulse at age 60 hits a 4-block cube around the decoy: 12 damage and Blindness
        // for 50 ticks.
        if (a.age >= DECOY_TICKS) {
            // final pulse when the decoy expires
            DamageSource src = owner != null
                    ? w.damageSources().indirectMagic(owner, owner)
                    : w.damageSources().magic();
            drawHexagram(w,c.add(0, 0.2, 0), 3.4, 0, DUST_CYAN, 5);
            draw3DOctahedron(w, c.add(0, 1.1, 0), 1.8, 0.4, DUST_WHITE);
            w.playSound(null, c.x, c.y, c.z, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.PLAYERS, 1.8F, 0.65F);
            w.playSound(null, c.x, c.y, c.z, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.4F, 0.80F);
            // damage + blindness to nearby hostiles
            for (LivingEntity e : w.getEntitiesOfClass(LivingEntity.class, new AABB(c, c).inflate(4.0), e -> isHostileTarget(e, owner))) {
                e.hurt(src, 12.0F);
                e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 50, 0));
            }
        }
    }

    public static boolean isHostileTarget(Entity e, Player owner) {
        // Entities that are not living, dead or spectating are excluded first, then the owner,
        // every player and tamed animals. What remains counts as hostile if it is a Monster, or
        // any other Mob that currently has a target. A null owner only skips the owner check.
        if (!(e instanceof LivingEntity le) || !le.isAlive() || e.isSpectator()) return false;
        if (owner != null && e.getUUID().equals(owner.getUUID())) return false;
        if (e instanceof Player) return false;
        if (e instanceof net.minecraft.world.entity.TamableAnimal t && t.isTame()) return false;
        return e instanceof Monster || (e instanceof Mob m && m.getTarget() != null);
    }

    /** Shortest distance from point p to the segment a-b. */
    private static double distToSegment(Vec3 p, Vec3 a, Vec3 b) {
        // Projects p onto the line through a and b and clamps the parameter to [0, 1], so points
        // past an end measure to that endpoint. For a (0,0,0), b (10,0,0) and p (12,3,0), t = 1.2
        // clamps to 1 and the distance is 3.61. A segment shorter than 0.001 is treated as the
        // point a.
        Vec3 ab = b.subtract(a);
        double len2 = ab.lengthSqr();
        if (len2 < 1.0e-6) return p.distanceTo(a);
        double t = Math.max(0.0, Math.min(1.0, p.subtract(a).dot(ab) / len2));
        return p.distanceTo(a.add(ab.scale(t)));
    }
}
