// Stand-in for the game's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

/**
 * toString rounds to two decimals, unlike the game's, which prints full doubles.
 */
public class Vec3 {
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 other) { return add(other.x, other.y, other.z); }
    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }
    public double distanceToSqr(Vec3 other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceTo(Vec3 other) { return Math.sqrt(distanceToSqr(other)); }

    @Override public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
