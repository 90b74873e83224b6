/*
 * Draws a debris entity as a spinning block with a glowing square behind it. The block from
 * getMaterial() is drawn after two age-driven rotations, a per-entity scale and a centering shift.
 * A separate pose section then turns to field_4676's rotation and emits one quad in HALO, whose
 * size pulses with age and shrinks once the debris is launched.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TatsumakiDebrisEntity;

import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public final class TatsumakiDebrisRenderer extends class_897<TatsumakiDebrisEntity> {
    private static final class_1921 HALO = class_1921.method_42600(
            class_2960.method_60655("solvolia", "textures/vfx/soft_glow.png"));

    public TatsumakiDebrisRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(TatsumakiDebrisEntity debris, float yaw, float pt, class_4587 poses,
                            class_4597 buffers, int light) {
        // Adding pt makes rotation and pulse advance smoothly between ticks; for example,
        // field_6012 = 40 and pt = 0.25 give 40.25.
        float age = debris.field_6012 + pt;
        poses.method_22903();
        // method_5628() * 23 gives each debris its own starting angle: at age 10 with a value of
        // 2, the turn is 110 + 46 = 156 degrees.
        poses.method_22907(class_7833.field_40716.rotationDegrees(age * 11.0F + debris.method_5628() * 23.0F));
        poses.method_22907(class_7833.field_40718.rotationDegrees(18.0F + age * 4.0F));
        float scale = debris.getScale();
        poses.method_22905(scale, scale, scale);
        // The half-unit shift comes after scaling, so the drawn block's point (0.5, 0.5, 0.5) sits
        // on the pivot, and the scale and rotations act about it.
        poses.method_22904(-0.5D, -0.5D, -0.5D);
        class_310.method_1551().method_1541().method_3353(
                debris.getMaterial(), poses, buffers, light, class_4608.field_21444);
        poses.method_22909();

        // Camera-facing glow quad behind the block
        poses.method_22903();
        poses.method_22907(field_4676.method_24197());
        float glow = (debris.isLaunched() ? 0.57F : 0.74F) + 0.07F * class_3532.method_15374(age * 0.52F);
        // With scale 1 and a zero method_15374 term, unlaunched debris gets 0.74 / 0.48 ≈ 1.54,
        // and launched debris gets 0.57 / 0.48 ≈ 1.19; the quad's side is twice that.
        float halfSize = glow * scale / 0.48F;
        int rgb = debris.getColor();
        class_4588 halo = buffers.getBuffer(HALO);
        // v is 1 on the lower edge and 0 on the upper edge, so the texture's top row lands at
        // positive y.
        vertex(halo, poses.method_23760(), -halfSize, -halfSize, 0.0F, 1.0F, rgb);
        vertex(halo, poses.method_23760(), halfSize, -halfSize, 1.0F, 1.0F, rgb);
        vertex(halo, poses.method_23760(), halfSize, halfSize, 1.0F, 0.0F, rgb);
        vertex(halo, poses.method_23760(), -halfSize, halfSize, 0.0F, 0.0F, rgb);
        poses.method_22909();
        super.method_3936(debris, yaw, pt, poses, buffers, light);
    }

    private static void vertex(class_4588 buffer, class_4587.class_4665 pose, float x, float y,
                               float u, float v, int rgb) {
        // Each vertex sits at z = -0.47 with normal (0, 0, 1) and alpha 0xCE. Red, green and blue
        // come from the low three bytes of rgb, so 0x3366FF gives 0x33, 0x66, 0xFF and any top
        // byte is dropped.
        buffer.method_22918(pose.method_23761(), x, y, -0.47F)
                .method_1336((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, 0xCE)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(15728880)
                .method_60831(pose, 0.0F, 0.0F, 1.0F);
    }

    @Override
    public class_2960 method_3931(TatsumakiDebrisEntity entity) {
        // This value is the same for every debris; the halo ignores it and uses the texture baked
        // into HALO.
        return class_1059.field_5275;
    }
}
