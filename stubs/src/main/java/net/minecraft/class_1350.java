// Stand-in for Minecraft's follow-owner goal (class_1350): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1350 extends class_1352 {
    private final class_1321 tameable;
    @Nullable
    private class_1309 owner;
    private final double speed;
    private int updateCountdownTicks;
    private final float maxDistance;
    private final float minDistance;
    private float oldWaterPathfindingPenalty;

    /**
     * This stub accepts any tameable mob, unlike Minecraft, which throws an
     * IllegalArgumentException when the mob's navigation is neither ground nor bird navigation.
     */
    public class_1350(class_1321 tameable, double speed, float minDistance, float maxDistance) {
        this.tameable = tameable;
        this.speed = speed;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1309 candidate = this.tameable.method_35057();
        if (candidate == null || this.tameable.method_60715()
                || this.tameable.method_5858(candidate) < (double) (this.minDistance * this.minDistance)) {
            return false;
        }
        this.owner = candidate;
        return true;
    }

    @Override
    public boolean method_6266() {
        if (this.tameable.method_5942().method_6357() || this.tameable.method_60715() || this.owner == null) {
            return false;
        }
        return this.tameable.method_5858(this.owner) > (double) (this.maxDistance * this.maxDistance);
    }

    @Override
    public void method_6269() {
        this.updateCountdownTicks = 0;
        this.oldWaterPathfindingPenalty = this.tameable.method_5944(class_7.field_18);
        this.tameable.method_5941(class_7.field_18, 0.0F);
    }

    @Override
    public void method_6270() {
        this.owner = null;
        this.tameable.method_5942().method_6340();
        this.tameable.method_5941(class_7.field_18, this.oldWaterPathfindingPenalty);
    }

    @Override
    public void method_6268() {
        if (this.owner == null) {
            return;
        }
        boolean teleport = this.tameable.method_60714();
        if (!teleport) {
            this.tameable.method_5988().method_6226(this.owner, 10.0F, (float) this.tameable.method_5978());
        }
        if (--this.updateCountdownTicks <= 0) {
            this.updateCountdownTicks = this.method_38847(10);
            if (teleport) {
                this.tameable.method_60713();
            } else {
                this.tameable.method_5942().method_6335(this.owner, this.speed);
            }
        }
    }
}
