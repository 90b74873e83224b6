// Stand-in for GeckoLib's GeoItem: only what this mod uses.
package software.bernie.geckolib.animatable;

public interface GeoItem extends GeoAnimatable {
}
