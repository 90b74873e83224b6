/*
 * Declares a class_1792 subclass that is also a GeckoLib GeoItem with no animation controllers.
 */
package com.solvolia.item;

import net.minecraft.class_1792;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BateBeisbolItem extends class_1792 implements GeoItem {

    /**
     * Created once per instance from this, and getAnimatableInstanceCache always returns this same
     * cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BateBeisbolItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Left empty, so no controllers are registered.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
