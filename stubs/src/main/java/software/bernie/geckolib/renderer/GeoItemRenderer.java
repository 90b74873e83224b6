// Stand-in for GeckoLib's GeoItemRenderer: a builtin item renderer that draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    // The scale only shapes what is drawn, so it is not kept here.
    public GeoItemRenderer<T> withScale(float scaleWidth, float scaleHeight) {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public class_2960 getTextureLocation(GeoAnimatable animatable) {
        return this.model.getTextureResource((T) animatable);
    }

    // A drawing call: nothing is drawn.
    public void method_3166(class_1799 stack, class_811 transformType, class_4587 poseStack, class_4597 bufferSource,
                            int packedLight, int packedOverlay) {
    }
}
