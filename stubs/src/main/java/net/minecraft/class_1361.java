// Stand-in for Minecraft's look-at-entity goal (class_1361): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1361 extends class_1352 {
    protected final class_1308 field_6486;
    @Nullable
    protected class_1297 field_6484;
    protected final float field_6482;
    private int lookTime;
    protected final float field_6487;
    protected final Class<? extends class_1309> field_6485;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this(mob, targetType, range, 0.02F);
    }

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range, float chance) {
        this.field_6486 = mob;
        this.field_6485 = targetType;
        this.field_6482 = range;
        this.field_6487 = chance;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (this.field_6486.method_59922().method_43057() >= this.field_6487) {
            return false;
        }
        if (this.field_6486.method_5968() != null) {
            this.field_6484 = this.field_6486.method_5968();
        } else {
            class_1309 best = null;
            double bestDistance = Double.MAX_VALUE;
            // Minecraft filters candidates through a target predicate and finds players by a
            // separate closest-player lookup; this stub takes any other living entity of the type
            // within range.
            for (class_1309 e : this.field_6486.method_37908().method_8390(this.field_6485,
                    this.field_6486.method_5829().method_1009(this.field_6482, 3.0, this.field_6482),
                    e -> e != this.field_6486 && e.method_5805())) {
                double d = this.field_6486.method_5858(e);
                if (d < bestDistance && d <= this.field_6482 * this.field_6482) {
                    bestDistance = d;
                    best = e;
                }
            }
            this.field_6484 = best;
        }
        return this.field_6484 != null;
    }

    @Override
    public boolean method_6266() {
        if (this.field_6484 == null || !this.field_6484.method_5805()) {
            return false;
        }
        return this.field_6486.method_5858(this.field_6484) <= this.field_6482 * this.field_6482 && this.lookTime > 0;
    }

    @Override
    public void method_6269() {
        this.lookTime = this.method_38847(40 + this.field_6486.method_59922().method_43048(40));
    }

    @Override
    public void method_6270() {
        this.field_6484 = null;
    }

    @Override
    public void method_6268() {
        if (this.field_6484 != null && this.field_6484.method_5805()) {
            this.field_6486.method_5988().method_6230(this.field_6484.method_23317(), this.field_6484.method_23320(),
                    this.field_6484.method_23321(), 10.0F, 40.0F);
            this.lookTime--;
        }
    }
}
