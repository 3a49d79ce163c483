// Stand-in for the Bukkit API: a player picks up an item from the ground.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class EntityPickupItemEvent {
    private final Player entity;
    private final Item item;

    public EntityPickupItemEvent(Player entity, Item item) {
        this.entity = entity;
        this.item = item;
    }

    public Player getEntity() { return entity; }

    public Item getItem() { return item; }
}
