// Stand-in for the Bukkit API: a world's border, centre and size.
package org.bukkit;

public class WorldBorder {
    private double centerX, centerZ;
    private double size = 6.0E7;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }

    public void setSize(double size) {
        this.size = size;
        Bukkit.getServer().out("[border] size " + size + " centred on " + centerX + "," + centerZ);
    }

    public double getSize() { return size; }
}
