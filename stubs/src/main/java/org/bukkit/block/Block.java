// Stand-in for the Bukkit API: one block position of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setType(Material type) { world.setBlockData(x, y, z, type.createBlockData()); }

    /** A copy: changes show in the world only through setBlockData. */
    public BlockData getBlockData() { return world.getBlockData(x, y, z).clone(); }

    public void setBlockData(BlockData data) { world.setBlockData(x, y, z, data.clone()); }
}
