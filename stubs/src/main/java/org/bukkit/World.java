// Stand-in for the Bukkit API: a flat world with a border, game rules, difficulty and blocks kept by position.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class World {
    /** The flat ground is solid up to this height. */
    public static final int GROUND = 63;

    private final String name;
    private final WorldBorder border = new WorldBorder();
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public WorldBorder getWorldBorder() { return border; }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        Bukkit.getServer().out("[" + name + "] game rule " + rule.getName() + " = " + value);
        return true;
    }

    public void setDifficulty(Difficulty difficulty) { Bukkit.getServer().out("[" + name + "] difficulty " + difficulty); }

    public Location getSpawnLocation() { return new Location(this, 0, GROUND + 1, 0); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public BlockData getBlockData(int x, int y, int z) {
        BlockData data = blocks.get(List.of(x, y, z));
        return data != null ? data : (y <= GROUND ? Material.DIRT : Material.AIR).createBlockData();
    }

    public void setBlockData(int x, int y, int z, BlockData data) { blocks.put(List.of(x, y, z), data); }

    public int getHighestBlockYAt(Location location) {
        int x = location.getBlockX(), z = location.getBlockZ();
        int y = blocks.keySet().stream().filter(k -> k.get(0) == x && k.get(2) == z).mapToInt(k -> k.get(1)).max().orElse(GROUND);
        for (y = Math.max(y, GROUND); y > GROUND - 64 && getBlockData(x, y, z).getMaterial() == Material.AIR; y--) { }
        return y;
    }

    /**
     * Only logs the drop and returns nothing, unlike Bukkit, which spawns an item entity and
     * returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) { Bukkit.getServer().out("[" + name + "] dropped " + item + " at " + location); }
}
