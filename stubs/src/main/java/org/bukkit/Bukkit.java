// Stand-in for the Bukkit API: static access to the running stand-in server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInServer;

public final class Bukkit {
    private static StandInServer server;

    private Bukkit() { }

    public static void setServer(StandInServer server) { Bukkit.server = server; }

    public static StandInServer getServer() { return server; }

    public static List<World> getWorlds() { return server.worlds; }

    /**
     * Returns a new modifiable list, unlike Bukkit, whose collection is an unmodifiable view of
     * the online players.
     */
    public static Collection<Player> getOnlinePlayers() { return new ArrayList<>(server.players.values()); }

    public static int broadcastMessage(String message) {
        server.players.values().forEach(p -> p.sendMessage(message));
        server.console.sendMessage(message);
        return server.players.size();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(owner, size, title); }

    public static Advancement getAdvancement(NamespacedKey key) { return server.advancements.get(key); }

    public static UnsafeValues getUnsafe() { return new UnsafeValues(); }
}
