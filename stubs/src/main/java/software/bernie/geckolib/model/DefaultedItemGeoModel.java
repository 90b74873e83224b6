// Stand-in for GeckoLib's DefaultedItemGeoModel: resources under geo/item, textures/item and animations/item.
package software.bernie.geckolib.model;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Paths are fixed at construction; GeckoLib's version can swap them with withAltModel,
 * withAltAnimations and withAltTexture.
 */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 modelPath;
    private final class_2960 texturePath;
    private final class_2960 animationsPath;

    public DefaultedItemGeoModel(class_2960 assetSubpath) {
        String namespace = assetSubpath.method_12836();
        String path = assetSubpath.method_12832();
        this.modelPath = class_2960.method_60655(namespace, "geo/item/" + path + ".geo.json");
        this.texturePath = class_2960.method_60655(namespace, "textures/item/" + path + ".png");
        this.animationsPath = class_2960.method_60655(namespace, "animations/item/" + path + ".animation.json");
    }

    @Override
    public class_2960 getModelResource(T animatable) {
        return this.modelPath;
    }

    @Override
    public class_2960 getTextureResource(T animatable) {
        return this.texturePath;
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return this.animationsPath;
    }
}
