// Stand-in for GeckoLib's GeoRenderer: only what this mod uses; nothing is drawn.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    // Takes any animatable (not T) so that renderers can override it with a GeoAnimatable parameter.
    class_2960 getTextureLocation(GeoAnimatable animatable);

    // Draws the model again with another render type: a drawing call, so it does nothing here.
    default void reRender(BakedGeoModel model, class_4587 poseStack, class_4597 bufferSource, T animatable,
                          class_1921 renderType, class_4588 buffer, float partialTick, int packedLight,
                          int packedOverlay, int colour) {
    }
}
