package com.solvolia.entity.client;

import com.solvolia.client.bust.WaifuBustPlayerModel;
import com.solvolia.entity.JaneDoeEntity;

import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;

/**
 * Player-style model with a two-part tail: {@code tail_base} and {@code tail_tip}
 * are rotated every frame by an idle wag, a walk-cycle swing and an airborne
 * offset, with the tip lagging behind the base.
 */
public class JaneDoeModel extends WaifuBustPlayerModel<JaneDoeEntity> {

    /**
     * Layer key "solvolia:jane_doe" / "main". createBodyLayer must be registered under it, or
     * the root lacks the parts the constructor looks up.
     */
    public static final class_5601 LAYER_LOCATION =
            new class_5601(class_2960.method_60655("solvolia", "jane_doe"), "main");

    private static final float WAG_AMP = 0.14f;
    /**
     * Radians per tick. One full wag takes 2π / 0.09 ≈ 70 ticks, about 3.5 seconds at 20 ticks a
     * second.
     */
    private static final float WAG_SPEED = 0.09f;
    private static final float TIP_LAG = 0.9f;      // phase offset of the tip
    private static final float TIP_AMP = 0.20f;
    private static final float LIFT_AMP = 0.05f;
    // Swing with the walk cycle, and offset the tail while airborne.
    private static final float STRIDE_AMP = 0.12f;
    /**
     * While off the ground, the base pitch drops by 0.14 and the tip gets half of it (0.07) added
     * back.
     */
    private static final float AIR_LIFT = 0.14f;

    private final class_630 tailBase;
    private final class_630 tailTip;

    public JaneDoeModel(class_630 root) {
        super(root, true, 3.0f);
        // Names must match createBodyLayer exactly. getChild throws on an unknown name, so
        // renaming one side alone fails on construction.
        class_630 body = root.method_32086("body");
        this.tailBase = body.method_32086("tail_base");
        this.tailTip = tailBase.method_32086("tail_tip");
    }

    @Override
    public void method_17087(JaneDoeEntity entity, float limbSwing, float limbSwingAmount,
                             float ageInTicks, float netHeadYaw, float headPitch) {
        // The body pose is set first. The tail rotations written below come after it and are the
        // final values for this frame.
        super.method_17087(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        float wag = class_3532.method_15374(ageInTicks * WAG_SPEED) * WAG_AMP;
        float lift = class_3532.method_15362(ageInTicks * WAG_SPEED) * LIFT_AMP;
        // Scaled by limbSwingAmount, so standing still gives stride 0 and only the idle wag and
        // lift remain.
        float stride = class_3532.method_15374(limbSwing * 0.5f) * STRIDE_AMP * limbSwingAmount;
        // A flat step with no easing: the tail jumps by the full offset on the first tick off the
        // ground.
        float air = entity.method_24828() ? 0f : AIR_LIFT;

        // Tail base: yaw follows the idle wag plus walk swing, pitch the idle lift minus the air offset.
        tailBase.field_3675 = wag + stride * 0.5f;
        tailBase.field_3654 = lift - air;
        // Lagging tip — out of phase with the base, with its own amplitude.
        float tipWag = class_3532.method_15374(ageInTicks * WAG_SPEED - TIP_LAG) * TIP_AMP;
        // The tip is a child of the base and inherits its yaw. Subtracting 35% of the base wag
        // cancels part of that swing.
        tailTip.field_3675 = tipWag - wag * 0.35f;
        // Example while airborne and standing: pitch is lift*0.6 + 0.07, against the base's lift -
        // 0.14.
        tailTip.field_3654 = lift * 0.6f + air * 0.5f + stride * 0.4f;
    }

    public static class_5607 createBodyLayer() {
        class_5609 mesh = class_591.method_32028(class_5605.field_27715, true);
        class_5610 root = mesh.method_32111();
        class_5610 body = root.method_32116("body");
        // Pitched 0.7853982 rad (45°) about its pivot (0, 3.79, -2). The UV (0, 121) needs the
        // 128-high sheet.
        body.method_32117("breasts", class_5606.method_32108()
                .method_32101(0, 121).method_32097(-4f, -1.5f, -1.5f, 8f, 3f, 3f),
                class_5603.method_32091(0f, 3.79f, -2f, 0.7853982f, 0f, 0f));
        // Pivot (0, 13.5, 2) on the body. The third cube, a cross-bar, spans x -8.5 to -0.5, and
        // tail_tip hangs from its left end.
        class_5610 tailBase = body.method_32117("tail_base", class_5606.method_32108()
                .method_32101(5, 69).method_32097(-0.5f, -0.5f, 0f, 1f, 1f, 4f)
                .method_32101(8, 72).method_32097(-0.5f, -3.5f, 4f, 1f, 4f, 1f)
                .method_32101(1, 72).method_32097(-8.5f, -3.5f, 4f, 8f, 1f, 1f),
                class_5603.method_32090(0f, 13.5f, 2f));
        // Pivot (-8.5, -3, 4.5) is the centre of the cross-bar's end face, so the tip swings from
        // there.
        tailBase.method_32117("tail_tip", class_5606.method_32108()
                .method_32101(29, 97).method_32097(0f, 0f, -5.5f, 1f, 0f, 2f)
                .method_32101(29, 97).method_32097(-2f, 0f, -5.5f, 1f, 0f, 2f)
                .method_32101(30, 97).method_32097(-0.5f, 0.5f, -5.5f, 0f, 1f, 2f)
                .method_32101(30, 97).method_32097(-0.5f, -1.5f, -5.5f, 0f, 1f, 2f)
                .method_32101(27, 90).method_32097(-1f, -0.5f, -7.5f, 1f, 1f, 4f)
                .method_32101(5, 69).method_32097(-1f, -0.5f, -3.5f, 1f, 1f, 4f),
                class_5603.method_32090(-8.5f, -3f, 4.5f));
        // Sheet is 64 by 128. UV offsets above go down to row 121, past a 64-high texture.
        return class_5607.method_32110(mesh, 64, 128);
    }
}
