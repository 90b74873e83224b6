// Stand-in for Minecraft's structure accessor (class_5138): no structures generate in the stand-in worlds.
package net.minecraft;

public class class_5138 {
    public class_3449 method_57560(class_2338 pos, class_6862<class_3195> tag) {
        return class_3449.field_16713;
    }
}
