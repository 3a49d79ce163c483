// Stand-in for the Bukkit API: a stack of one material, with an optional name and lore.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /** A copy: changes show on the stack only through setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }

    public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); }

    public boolean isSimilar(ItemStack other) { return type == other.type && String.valueOf(meta).equals(String.valueOf(other.meta)); }

    @Override public ItemStack clone() { return clone(amount); }

    /** The same item with another amount. */
    public ItemStack clone(int amount) {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override public String toString() { return type + " x" + amount + (meta == null ? "" : " " + meta); }
}
