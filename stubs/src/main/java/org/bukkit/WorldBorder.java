// Stand-in for the Bukkit API: a world's border, centre and size.
package org.bukkit;

public class WorldBorder {
    private double centerX, centerZ;
    private double size = 6.0E7;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }

    /** Like a real server, refuses a size below 1 or above 6.0E7. */
    public void setSize(double size) {
        if (size < 1.0 || size > 6.0E7) throw new IllegalArgumentException("newSize must be between 1.0 and 6.0E7, but was " + size);
        this.size = size;
        Bukkit.getServer().out("[border] size " + size + " centred on " + centerX + "," + centerZ);
    }

    public double getSize() { return size; }
}
