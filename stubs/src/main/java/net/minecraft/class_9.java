// Stand-in for Minecraft's path node (class_9): only what this mod uses.
package net.minecraft;

public class class_9 {
    public final int field_40;
    public final int field_39;
    public final int field_38;

    public class_9(int x, int y, int z) {
        this.field_40 = x;
        this.field_39 = y;
        this.field_38 = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9 n && n.field_40 == this.field_40 && n.field_39 == this.field_39
                && n.field_38 == this.field_38;
    }

    @Override
    public int hashCode() {
        // Minecraft packs the coordinate bits into this hash, but this 31-based mix gives
        // different values.
        return (this.field_40 * 31 + this.field_39) * 31 + this.field_38;
    }
}
