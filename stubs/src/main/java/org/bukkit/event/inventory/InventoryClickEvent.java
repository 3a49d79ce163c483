// Stand-in for the Bukkit API: a click on a raw slot of an inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ItemStack current;

    public InventoryClickEvent(InventoryView view, Player who, int rawSlot, ItemStack current) {
        super(view, who);
        this.rawSlot = rawSlot;
        this.current = current;
    }

    public int getRawSlot() { return rawSlot; }

    /** The clicked slot's stack, null for an empty slot. */
    public ItemStack getCurrentItem() { return current; }
}
