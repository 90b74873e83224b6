// Stand-in for Minecraft's world border (class_2784): a square centred on the origin.
package net.minecraft;

public class class_2784 {
    private double size = 5.9999968E7;

    public boolean method_11952(class_2338 pos) {
        double half = size / 2;
        return pos.method_10263() + 1 > -half && pos.method_10263() < half && pos.method_10260() + 1 > -half && pos.method_10260() < half;
    }

    public boolean method_11966(class_238 box) {
        double half = size / 2;
        return box.field_1320 > -half && box.field_1323 < half && box.field_1324 > -half && box.field_1321 < half;
    }
}
