// Stand-in for Minecraft's structure start (class_3449): only what this mod reads.
package net.minecraft;

public class class_3449 {
    public static final class_3449 field_16713 = new class_3449();

    public boolean method_16657() {
        return false;
    }
}
