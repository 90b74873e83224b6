// Stand-in for Minecraft's buffer renderer (class_286): only what this mod uses; drawing does nothing.
package net.minecraft;

public class class_286 {
    public static void method_43433(class_9801 buffer) {
        buffer.close();
    }

    public static void method_43437(class_9801 buffer) {
        buffer.close();
    }
}
