// Stand-in for the Bukkit API: a typed game rule.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> NATURAL_REGENERATION = new GameRule<>("naturalRegeneration");

    private final String name;

    private GameRule(String name) { this.name = name; }

    public String getName() { return name; }
}
