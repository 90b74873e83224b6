// Stand-in for Minecraft's game options (class_315): only what this mod uses, with the game's defaults.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1832 = new class_304("key.keyboard.left.shift");
    /**
     * Unlike the game's options, nothing here sets the perspective, so it keeps this default.
     */
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Boolean> hideLightningFlashes = new class_7172<>("options.hideLightningFlashes", false);
    private final class_7172<Double> distortionEffectScale = new class_7172<>("options.screenEffectScale", 1.0);
    private final class_7172<Integer> viewDistance = new class_7172<>("options.renderDistance", 12);

    public class_5498 method_31044() {
        return perspective;
    }

    public class_7172<Boolean> method_41784() {
        return hideLightningFlashes;
    }

    public class_7172<Double> method_42453() {
        return distortionEffectScale;
    }

    public class_7172<Integer> method_42503() {
        return viewDistance;
    }
}
