/*
 * An immutable parsed stage holding its identifiers, timing and the layer list that the renderers
 * walk.
 */
package com.solvolia.vfx;

import java.util.List;

/** Un escenario parseado. */
public final class VfxStage {

    public final String effectId;
    public final String stage;
    public final String tier;
    public final float duration;
    public final float at;
    public final List<VfxLayer> layers;

    public VfxStage(String effectId, String stage, String tier, float duration, float at,
                    List<VfxLayer> layers) {
        this.effectId = effectId;
        this.stage = stage;
        this.tier = tier;
        this.duration = duration;
        this.at = at;
        this.layers = layers;
    }

    /** Tope de partículas vivas para este escenario (deriva del tier). */
    public int particleCap() {
        // The tier picks a base, then 1.5x headroom is added: S gives 60, M 225, XL 1800, and any
        // other tier 600. A null tier throws in the switch.
        int base = switch (tier) {
            case "S" -> 40;
            case "M" -> 150;
            case "XL" -> 1200;
            default -> 400;
        };
        return (int) (base * 1.5f);
    }
}
