// Stand-in for Minecraft's window (class_1041): a size and a GUI scale, no native window.
package net.minecraft;

public final class class_1041 {
    private final int width;
    private final int height;
    private final double scaleFactor;

    public class_1041(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    public int method_4486() {
        int scaled = (int) (width / scaleFactor);
        return width / scaleFactor > scaled ? scaled + 1 : scaled;
    }

    public int method_4502() {
        int scaled = (int) (height / scaleFactor);
        return height / scaleFactor > scaled ? scaled + 1 : scaled;
    }
}
