// Stand-in for GeckoLib's baked animation: a clip name; no keyframes load here (no animation files ship).
package software.bernie.geckolib.animation;

public record Animation(String name) {
}
