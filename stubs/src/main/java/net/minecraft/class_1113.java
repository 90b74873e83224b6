// Stand-in for Minecraft's sound instance (class_1113): only what this mod's callers need.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    class_3419 method_4774();

    boolean method_4786();

    float method_4781();

    float method_4782();

    double method_4784();

    double method_4779();

    double method_4778();

    enum class_1114 {
        field_5478, field_5476
    }
}
