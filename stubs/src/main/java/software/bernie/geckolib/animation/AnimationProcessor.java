// Stand-in for GeckoLib's AnimationProcessor: the bones of the active model and the controller ticks.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public void setActiveModel(BakedGeoModel model) {
        this.bones.clear();
        for (GeoBone bone : model.topLevelBones()) {
            registerBone(bone);
        }
    }

    private void registerBone(GeoBone bone) {
        bone.saveInitialSnapshot();
        this.bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) {
            registerBone(child);
        }
    }

    public Collection<GeoBone> getRegisteredBones() {
        return this.bones.values();
    }

    @Nullable
    public GeoBone getBone(String boneName) {
        return this.bones.get(boneName);
    }

    /**
     * Only runs each controller's predicate in this stub, whereas GeckoLib also applies the
     * resulting keyframes to the registered bones and resets unanimated bones to their snapshots.
     */
    public void tickAnimation(AnimatableManager<T> manager, AnimationState<T> state) {
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(state);
        }
    }

    public record QueuedAnimation(Animation animation, boolean loop) {
    }
}
