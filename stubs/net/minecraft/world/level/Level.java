/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A dimension: its blocks (absent means air), its entities and its day time. */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> END = key("the_end");
    public static final int MIN_Y = -64, MAX_Y = 320;

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace(name));
    }

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> blocks, List<Entity> entities) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.blocks = blocks;
        this.entities = entities;
    }

    /** A view of another level's blocks and entities, as the client has of the server's. */
    protected Level(Level viewed, boolean clientSide) { this(viewed.dimension, clientSide, viewed.blocks, viewed.entities); }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public DamageSources damageSources() { return damageSources; }
    public abstract long getDayTime();
    public abstract List<? extends Player> players();

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /**
     * Flags are ignored and nothing is notified, unlike the game, whose flags choose neighbour and
     * client updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) return blocks.remove(pos) != null;
        return blocks.put(pos.immutable(), state) != state;
    }

    /** The stand-in's one registry is its blocks', found by name in the game's namespace. */
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
        // Every registry key gets the block lookup here, whereas the game keeps a separate lookup
        // for each registry.
        return key -> Optional.ofNullable((T) Block.byName(key.location().getPath())).map(value -> new Holder.Reference<>(key, value));
    }

    public ChunkAccess getChunk(int chunkX, int chunkZ) { return new ChunkAccess(chunkX, chunkZ); }

    /** One above the highest solid block of the column, or the bottom of the world. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and the column is scanned downward, where the game reads a
        // stored heightmap.
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (getBlockState(new BlockPos(x, y, z)).isSolid()) return y + 1;
        }
        return MIN_Y;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always true here, whereas the game refuses an entity whose UUID is already in the level.
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        return players().stream()
                .filter(p -> p.isAlive() && !p.isSpectator() && p.distanceToSqr(from) <= maxDistance * maxDistance)
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(from))).orElse(null);
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /** True when no solid block overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only solid blocks count, each as a full cube, whereas the game also checks block shapes
        // and entity boxes.
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++)
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) return false;
        return true;
    }

    /** The first solid block on the segment, tested every twentieth of a block. */
    public BlockHitResult clip(ClipContext ctx) {
        // Hits always report the UP face and the block and fluid modes are ignored, whereas the
        // game traces exactly and reports the face struck.
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) * 20));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (getBlockState(pos).isSolid()) return new BlockHitResult(p, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }
}
