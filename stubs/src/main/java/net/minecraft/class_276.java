// Stand-in for Minecraft's framebuffer (class_276): only what this mod uses; keeps its size, draws nothing.
package net.minecraft;

public abstract class class_276 {
    public int field_1482;
    public int field_1481;
    public int field_1480;
    public int field_1477;

    public void method_1234(int width, int height, boolean getError) {
        this.field_1480 = width;
        this.field_1477 = height;
        this.field_1482 = width;
        this.field_1481 = height;
    }

    public void method_1236(float red, float green, float blue, float alpha) {
    }

    public void method_1230(boolean getError) {
    }

    public void method_29329(class_276 framebuffer) {
    }

    public void method_1235(boolean setViewport) {
    }

    public void method_22594(int width, int height, boolean disableBlend) {
    }
}
