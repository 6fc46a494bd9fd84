/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/** Used on a block, puts an entity of its type on the face that was clicked. */
public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(props);
        this.type = type;
    }

    public EntityType<?> getType() { return type.get(); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos at = context.getClickedPos().relative(context.getClickedFace());
        Entity e = type.get().create(level);
        e.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, context.getPlayer() == null ? 0.0f : context.getPlayer().getYRot() + 180.0f, 0.0f);
        level.addFreshEntity(e);
        return InteractionResult.CONSUME;
    }
}
