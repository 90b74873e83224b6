// Stand-in for GeckoLib's GeoEntityRenderer: ticks the entity's animations, fires the pre-render event and runs the layers; draws nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.event.GeoRenderEvent;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.Color;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        this.renderLayers.add(renderLayer);
        return this;
    }

    // Scale only shapes what is drawn, so it is not kept here.
    public GeoEntityRenderer<T> withScale(float scale) {
        return this;
    }

    @Override
    public class_2960 method_3931(T animatable) {
        return this.model.getTextureResource(animatable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public class_2960 getTextureLocation(GeoAnimatable animatable) {
        return method_3931((T) animatable);
    }

    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }

    public class_1921 getRenderType(T animatable, class_2960 texture, @Nullable class_4597 bufferSource, float partialTick) {
        return class_1921.method_23578(texture);
    }

    protected void applyRotations(T animatable, class_4587 poseStack, float ageInTicks, float rotationYaw,
                                  float partialTick, float nativeScale) {
        // Only turns by yaw in this stub, whereas GeckoLib's default also applies the rotations
        // for sleeping, dying and similar poses.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f - rotationYaw));
    }

    public void scaleModelForRender(float widthScale, float heightScale, class_4587 poseStack, T animatable,
                                    BakedGeoModel model, boolean isReRender, float partialTick, int packedLight,
                                    int packedOverlay) {
        poseStack.method_22905(widthScale, heightScale, widthScale);
    }

    // Draws one bone and its children: a drawing call, so it does nothing here.
    public void renderRecursively(class_4587 poseStack, T animatable, GeoBone bone, class_1921 renderType,
                                  class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick,
                                  int packedLight, int packedOverlay, int colour) {
    }

    // A frame: the pre-render listeners may cancel it; otherwise the animations tick, the model's buffer is taken
    // (its bones draw nothing), the layers' pre-render hooks run, each layer renders in the order added after the
    // model, then the vanilla part runs.
    @Override
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        if (!GeoRenderEvent.Entity.Pre.EVENT.fire(new GeoRenderEvent.Entity.Pre(entity, poseStack, partialTick))) return;
        boolean moving = entity.method_23317() != entity.field_6014 || entity.method_23321() != entity.field_5969;
        BakedGeoModel baked = this.model.getBakedModel(this.model.getModelResource(entity));
        // This render path never calls applyRotations or scaleModelForRender, whereas GeckoLib's
        // renderer applies both to the pose stack before drawing the model.
        this.model.handleAnimations(entity, entity.method_5628(), new AnimationState<>(partialTick, moving));
        class_1921 renderType = getRenderType(entity, method_3931(entity), bufferSource, partialTick);
        class_4588 buffer = bufferSource.getBuffer(renderType);
        int overlay = class_4608.field_21444;
        for (GeoRenderLayer<T> layer : this.renderLayers) {
            layer.preRender(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
        }
        // Layers' renderForBone hooks are never called in this stub, whereas GeckoLib calls them
        // for each bone as it draws, so items held at bones are never reached here.
        for (GeoRenderLayer<T> layer : this.renderLayers) {
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
        }
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
