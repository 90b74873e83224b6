package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;

import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Base layer that renders the waifu's main-hand item on one of her arm
 * bones, so it follows the arm's animation.
 *
 * <p>The item is placed at the bone's pivot, moved down by {@link #handDrop}
 * to the palm and turned upright. When {@link #glowing} matches, it is drawn
 * at full brightness without the hurt overlay.
 *
 * @param <T> the waifu entity type
 */
public class WaifuHandItemLayer<T extends AbstractWaifuEntity & GeoAnimatable>
        extends BlockAndItemGeoLayer<T> {

    /**
     * Used in place of packedLight when glowing matches, so the item ignores the light at the
     * entity's position.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Compared with equals, so it must match the bone name exactly, case included.
     */
    private final String handBone;

    /** Distance from the arm bone pivot down to the palm. */
    private final float handDrop;

    /** Whether the held item is drawn at full brightness. */
    private final Predicate<T> glowing;

    /**
     * glowing is tested again on every render call, so its result can change from frame to frame.
     */
    public WaifuHandItemLayer(GeoRenderer<T> renderer, String handBone,
                              float handDrop, Predicate<T> glowing) {
        super(renderer);
        this.handBone = handBone;
        this.handDrop = handDrop;
        this.glowing = glowing;
    }

    @Override
    protected class_1799 getStackForBone(GeoBone bone, T animatable) {
        // Only the named bone gets a stack. Every other bone gets null and draws nothing.
        return handBone.equals(bone.getName()) ? animatable.method_6047() : null;
    }

    @Override
    protected class_811 getTransformTypeForStack(GeoBone bone, class_1799 stack, T animatable) {
        // Every stack gets the same transform type, whatever the item.
        return class_811.field_4320;
    }

    @Override
    public void renderForBone(class_4587 poseStack, T animatable, GeoBone bone, class_1921 renderType,
                              class_4597 bufferSource, class_4588 buffer,
                              float partialTick, int packedLight, int packedOverlay) {
        class_1799 stack = getStackForBone(bone, animatable);

        // Returns before the push, so the pose stack is never left unbalanced.
        if (stack == null || stack.method_7960()) {
            return;
        }
        boolean glow = glowing.test(animatable);

        poseStack.method_22903();
        // The drop comes after the pivot move, so it runs along the bone's own axes and follows
        // the arm's animation.
        RenderUtil.translateToPivotPoint(poseStack, bone);
        // Drop from the arm pivot to the palm, then turn the item upright.
        poseStack.method_46416(0.0f, -handDrop, 0.0f);
        // The turn comes after the drop, so the item turns about the palm, not the arm pivot.
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90.0f));

        // Light and overlay are swapped together, so a glowing item is both fully lit and free of
        // the hurt overlay.
        renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick,
                glow ? FULL_BRIGHT : packedLight,
                glow ? class_4608.field_21444 : packedOverlay);

        // Pops the push above, so later bones keep their own transform.
        poseStack.method_22909();
    }
}
