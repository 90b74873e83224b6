// Stand-in for a vanilla block class of Minecraft (class_2258) that this mod tests with instanceof.
package net.minecraft;

public class class_2258 extends class_2248 {

    public class_2258(class_4970.class_2251 settings) {
        super(settings);
    }
}
