// Stand-in for Minecraft's chunk section position (class_4076): the coordinate helpers this mod uses.
package net.minecraft;

public final class class_4076 {
    private class_4076() {
    }

    public static int method_18688(int sectionCoord) {
        return sectionCoord << 4;
    }
}
