package com.example.item;

import net.minecraft.world.item.Item;

/** The omega core: the trophy the boss drops when it is put to rest. */
public class OmegaCoreItem extends Item {
    public OmegaCoreItem(Item.Properties properties) {
        super(properties);
    }
}
