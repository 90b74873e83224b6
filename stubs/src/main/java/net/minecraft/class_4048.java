// Stand-in for Minecraft's entity dimensions (class_4048): only what this mod uses.
package net.minecraft;

/**
 * Has no entity attachments component, unlike the game's record.
 */
public record class_4048(float comp_2185, float comp_2186, float comp_2187, boolean comp_2189) {
    public static class_4048 method_18384(float width, float height) {
        return new class_4048(width, height, height * 0.85F, false);
    }

    public class_4048 method_55685(float eyeHeight) {
        return new class_4048(this.comp_2185, this.comp_2186, eyeHeight, this.comp_2189);
    }

    public class_238 method_30757(class_243 pos) {
        return this.method_30231(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_238 method_30231(double x, double y, double z) {
        float half = this.comp_2185 / 2.0F;
        return new class_238(x - half, y, z - half, x + half, y + this.comp_2186, z + half);
    }
}
