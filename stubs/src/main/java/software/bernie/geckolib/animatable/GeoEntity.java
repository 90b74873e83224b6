// Stand-in for GeckoLib's GeoEntity: only what this mod uses.
package software.bernie.geckolib.animatable;

import net.minecraft.class_1297;

import org.jetbrains.annotations.Nullable;

public interface GeoEntity extends GeoAnimatable {
    // Server and client share one process here, so the trigger goes straight to the entity's manager.
    default void triggerAnim(@Nullable String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((class_1297) this).method_5628())
                .tryTriggerAnimation(controllerName, animName);
    }

    default void stopTriggeredAnim(@Nullable String controllerName, @Nullable String animName) {
        getAnimatableInstanceCache().getManagerForId(((class_1297) this).method_5628())
                .stopTriggeredAnimation(controllerName, animName);
    }
}
