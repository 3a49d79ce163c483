// Stand-in for the Bukkit API: the state of an end portal frame.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class EndPortalFrame extends BlockData {
    private BlockFace facing = BlockFace.NORTH;
    private boolean eye;

    public EndPortalFrame() { super(Material.END_PORTAL_FRAME); }

    public void setFacing(BlockFace facing) { this.facing = facing; }

    public void setEye(boolean eye) { this.eye = eye; }
}
