// Stand-in for GeckoLib's GeoModel: resource paths, the active model's bones and the animation tick.
package software.bernie.geckolib.model;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    // No geo files ship, so no model is ever loaded: the active model has no bones.
    public BakedGeoModel getBakedModel(class_2960 location) {
        if (this.currentModel == null) {
            this.currentModel = new BakedGeoModel(List.of());
            this.processor.setActiveModel(this.currentModel);
        }
        return this.currentModel;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return this.processor;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(this.processor.getBone(name));
    }

    // Ticks the instance's controllers, then lets the model pose its bones.
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        this.processor.tickAnimation(manager, animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
