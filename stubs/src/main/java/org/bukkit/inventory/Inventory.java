// Stand-in for the Bukkit API: numbered slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }

    public int getSize() { return items.length; }

    public String getTitle() { return title; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /**
     * Fills similar stacks up to the material's stack size, then empty slots; returns what did not fit, by argument index.
     * Like a real server, a stack that overflows a similar stack keeps only the rest as its amount.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int total = stacks[i].getAmount(), amount = total, max = stacks[i].getType().getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                if (pass == 1 && amount > 0) stacks[i].setAmount(amount);
                for (int slot = 0; slot < items.length && amount > 0; slot++) {
                    ItemStack here = items[slot];
                    if (pass == 0 ? here == null || !here.isSimilar(stacks[i]) : here != null) continue;
                    if (here == null) items[slot] = here = stacks[i].clone(0);
                    int moved = Math.min(amount, max - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    amount -= moved;
                }
            }
            int added = total - amount;
            if (added > 0 && holder instanceof Player p) Bukkit.getServer().out("[" + p.getName() + "] got " + stacks[i].clone(added));
            if (amount > 0) left.put(i, stacks[i].clone(amount));
        }
        return left;
    }
}
