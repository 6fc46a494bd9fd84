/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * A level on the server. The particles and sounds it emits are kept in order, and reach the
 * client when the local player is in this level. Biomes are set per chunk column.
 */
public class ServerLevel extends Level {
    public record SentParticles(ParticleOptions options, double x, double y, double z, int count) {}
    public record PlayedSound(SoundEvent sound, double x, double y, double z, SoundSource source, float volume, float pitch) {}

    public final List<SentParticles> sentParticles = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final MinecraftServer server;
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private final Holder<Biome> defaultBiome = Holder.direct(new Biome());
    private long dayTime;
    private final BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, new HashMap<>(), new ArrayList<>());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public BlockPos getSharedSpawnPos() { return spawnPos; }

    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    /** Ticks every entity present at the start of the tick. */
    public void tick() {
        // Only entities are ticked here, so day time stays as set, unlike the game, where it
        // advances each tick.
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && e.level() == this) e.tick();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        for (ServerPlayer p : players()) if (p != entity) entity.startSeenByPlayer(p);
        if (entity instanceof ServerPlayer joined) for (Entity e : new ArrayList<>(entities)) if (e != joined) e.startSeenByPlayer(joined);
        // Always true, unlike the game, which gives false when the entity is not added, such as on
        // a duplicate UUID.
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        for (ServerPlayer p : players()) entity.stopSeenByPlayer(p);
        if (entity instanceof ServerPlayer left) for (Entity e : new ArrayList<>(entities)) e.stopSeenByPlayer(left);
    }

    private Minecraft viewer() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.level != null && mc.level.isViewOf(this) ? mc : null;
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, x, y, z, source, volume, pitch));
        Minecraft mc = viewer();
        // The except player is ignored, unlike the game, which sends the sound to nearby players
        // other than that one.
        if (mc != null) mc.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(options, x, y, z, count));
        Minecraft mc = viewer();
        if (mc != null) {
            if (count == 0) {
                mc.particleEngine.createParticle(options, x, y, z, dx * speed, dy * speed, dz * speed);
            } else {
                for (int i = 0; i < count; i++) {
                    // Offsets here are uniform within each spread and speeds within half the speed
                    // either way, unlike the game's Gaussian draws.
                    mc.particleEngine.createParticle(options, x + random.nextDouble() * 2 * dx - dx, y + random.nextDouble() * 2 * dy - dy,
                            z + random.nextDouble() * 2 * dz - dz, (random.nextDouble() - 0.5) * speed, (random.nextDouble() - 0.5) * speed, (random.nextDouble() - 0.5) * speed);
                }
            }
        }
        // Returns the count, unlike the game, which returns how many players were sent the
        // particles.
        return count;
    }

    private static long column(int x, int z) { return ((long) (x >> 4) << 32) ^ ((z >> 4) & 0xffffffffL); }

    public void setBiome(BlockPos pos, Holder<Biome> biome) { biomes.put(column(pos.getX(), pos.getZ()), biome); }
    public Holder<Biome> getBiome(BlockPos pos) { return biomes.getOrDefault(column(pos.getX(), pos.getZ()), defaultBiome); }

    /**
     * Searches square rings around the origin, one step further out each time up to the radius, at
     * each height step from the bottom of the world; the nearest ring with a match wins.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> test, BlockPos origin, int radius, int horizontalStep, int verticalStep) {
        for (int ring = 0; ring * horizontalStep <= radius; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz += (Math.abs(dx) == ring ? 1 : 2 * ring)) {
                    for (int y = MIN_Y; y < MAX_Y; y += verticalStep) {
                        BlockPos p = new BlockPos(origin.getX() + dx * horizontalStep, y, origin.getZ() + dz * horizontalStep);
                        Holder<Biome> b = getBiome(p);
                        if (test.test(b)) return Pair.of(p, b);
                    }
                }
            }
        }
        return null;
    }
}
