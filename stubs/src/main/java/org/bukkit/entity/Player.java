// Stand-in for the Bukkit API: an online player; an operator holds every permission, others none.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender implements InventoryHolder {
    private final boolean op;
    private final Location location;
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private double health = 20, maxHealth = 20;
    private InventoryView openView;

    public Player(String name, boolean op, Location location) {
        super(name);
        this.op = op;
        this.location = location;
    }

    /**
     * Ignores the permission name, so an operator gets true for every node and anyone else false,
     * unlike Bukkit, where permission defaults and attachments decide.
     */
    @Override public boolean hasPermission(String permission) { return op; }

    public Spigot spigot() { return new Spigot(); }

    /** Chat components, as the Spigot API sends them. */
    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            out(position.name().toLowerCase().replace('_', ' ') + ": " + BaseComponent.toPlainText(components));
        }
    }

    public void sendActionBar(String message) { spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message)); }

    /**
     * Only prints the sound's name; location, volume and pitch are ignored, where Bukkit plays the
     * sound to the player there.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) { out("sound " + sound); }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but was " + health);
        this.health = health;
        out("health " + health + "/" + maxHealth);
    }

    public double getMaxHealth() { return maxHealth; }

    /** Health above the new maximum drops to it. */
    public void setMaxHealth(double maxHealth) {
        // Lacks Bukkit's check that the maximum is above zero, so a negative value is stored
        // before setHealth throws.
        this.maxHealth = maxHealth;
        setHealth(Math.min(health, maxHealth));
    }

    @Override public Inventory getInventory() { return inventory; }

    /** The view open now, or the player's own inventory when none is. */
    public InventoryView getOpenInventory() { return openView != null ? openView : new InventoryView(inventory, inventory, "Crafting"); }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, inventory, top.getTitle());
        out("opened \"" + top.getTitle() + "\" of " + top.getSize() + " slots");
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item != null) out("  slot " + slot + ": " + item);
        }
        return openView;
    }

    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(this, a));
    }

    private void out(String line) { Bukkit.getServer().out("[" + getName() + "] " + line); }
}
