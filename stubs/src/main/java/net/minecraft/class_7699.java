// Stand-in for Minecraft's feature set (class_7699, FeatureSet): only what this mod and the stand-ins use.
package net.minecraft;

public final class class_7699 {
    private final long mask;

    public class_7699(long mask) {
        this.mask = mask;
    }

    public boolean method_45400(class_7699 other) {
        return (other.mask & ~mask) == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_7699 other && other.mask == mask;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mask);
    }
}
