// Stand-in for Minecraft's campfire cooking recipe (class_3920).
package net.minecraft;

public class class_3920 extends class_1874 {
    public class_3920(class_1856 ingredient, class_1799 result, int cookingTime) {
        super(class_3956.field_17549, ingredient, result, cookingTime);
    }
}
