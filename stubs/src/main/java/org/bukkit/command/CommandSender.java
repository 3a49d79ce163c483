// Stand-in for the Bukkit API: whoever sends a command; as such it is the server console, which holds every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    public void sendMessage(String message) { Bukkit.getServer().out("[" + name + "] " + message); }

    public boolean hasPermission(String permission) { return true; }
}
