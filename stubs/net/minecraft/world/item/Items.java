/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.item;

/**
 * Items are made here without registering them, unlike the game, which registers each item under
 * its name.
 */
public final class Items {
    private Items() {}

    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item DRAGON_BREATH = new Item(new Item.Properties());
    public static final Item ENCHANTED_GOLDEN_APPLE = new Item(new Item.Properties().rarity(Rarity.EPIC));
    public static final Item NETHERITE_INGOT = new Item(new Item.Properties().fireResistant());
    public static final Item NETHERITE_SWORD = new Item(new Item.Properties().durability(2031).fireResistant());
    public static final Item SHIELD = new Item(new Item.Properties().durability(336));
    public static final Item WITHER_SKELETON_SKULL = new Item(new Item.Properties().rarity(Rarity.UNCOMMON));
}
