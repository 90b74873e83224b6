// Stand-in for GeckoLib's RenderUtil: only what this mod uses.
package software.bernie.geckolib.util;

import net.minecraft.class_4587;

import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtil {
    private RenderUtil() {}

    // Bone pivots are in model pixels (1/16 of a block).
    public static void translateToPivotPoint(class_4587 poseStack, GeoBone bone) {
        poseStack.method_46416(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }
}
