/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
    private final Item item;
    private int damage;

    public ItemStack(ItemLike item) { this.item = item == null ? null : item.asItem(); }

    /**
     * Empty only when there is no item; the game's stack is also empty for air or a count below
     * one, and this stub keeps no count.
     */
    public boolean isEmpty() { return item == null; }
    public Item getItem() { return item; }
    public boolean is(Item other) { return item == other; }
    public boolean isDamageableItem() { return item != null && item.getMaxDamage() > 0; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int d) { damage = Math.max(0, Math.min(d, item.getMaxDamage())); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return item.use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return item.useOn(context); }
    @Override public String toString() { return isEmpty() ? "empty" : String.valueOf(item); }
}
