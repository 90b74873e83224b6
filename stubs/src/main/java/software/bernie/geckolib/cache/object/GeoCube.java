// Stand-in for GeckoLib's GeoCube.
package software.bernie.geckolib.cache.object;

public record GeoCube(GeoQuad[] quads) {
}
