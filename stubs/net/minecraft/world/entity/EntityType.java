/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Player> PLAYER = Builder.<Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f).build("player");
    public static final EntityType<ArmorStand> ARMOR_STAND = Builder.<ArmorStand>of(null, MobCategory.MISC).sized(0.5f, 1.975f).build("armor_stand");
    public static final EntityType<EnderDragon> ENDER_DRAGON = Builder.of(EnderDragon::new, MobCategory.MONSTER).sized(16.0f, 8.0f).build("ender_dragon");
    public static final EntityType<Entity> FALLING_BLOCK = Builder.of(null, MobCategory.MISC).sized(0.98f, 0.98f).build("falling_block");
    public static final EntityType<Entity> ITEM = Builder.of(null, MobCategory.MISC).sized(0.25f, 0.25f).build("item");
    public static final EntityType<Entity> EXPERIENCE_ORB = Builder.of(null, MobCategory.MISC).sized(0.5f, 0.5f).build("experience_orb");

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String name;

    private EntityType(EntityFactory<T> factory, float width, float height, String name) {
        this.factory = factory; this.width = width; this.height = height; this.name = name;
    }

    /**
     * Only ENDER_DRAGON has a factory here; for the other types create throws a
     * NullPointerException, while the game builds the armor stand, item and so on.
     */
    public T create(Level level) { return factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public Component getDescription() {
        var id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    @Override public String toString() { return name; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float w, float h) { width = w; height = h; return this; }
        public EntityType<T> build(String name) { return new EntityType<>(factory, width, height, name); }
    }
}
