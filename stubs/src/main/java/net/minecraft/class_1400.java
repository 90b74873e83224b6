// Stand-in for Minecraft's active-target goal (class_1400): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public class class_1400<T extends class_1309> extends class_1405 {
    protected final Class<T> field_6643;
    protected final int field_6641;
    @Nullable
    protected class_1309 field_6644;
    @Nullable
    private final Predicate<class_1309> predicate;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, 10, checkVisibility, false, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility,
                      @Nullable Predicate<class_1309> targetPredicate) {
        this(mob, targetClass, 10, checkVisibility, false, targetPredicate);
    }

    /**
     * checkCanNavigate is ignored in this stub, unlike Minecraft, where true makes the goal accept
     * a target only if a path to it can be found.
     */
    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
                      boolean checkCanNavigate, @Nullable Predicate<class_1309> targetPredicate) {
        super(mob, checkVisibility);
        this.field_6643 = targetClass;
        this.field_6641 = method_38848(reciprocalChance);
        this.predicate = targetPredicate;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (this.field_6641 > 0 && this.field_6660.method_59922().method_43048(this.field_6641) != 0) {
            return false;
        }
        this.method_18415();
        return this.field_6644 != null;
    }

    protected void method_18415() {
        double range = this.method_6326();
        class_1309 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (T e : this.field_6660.method_37908().method_8390(this.field_6643,
                this.field_6660.method_5829().method_1009(range, 4.0, range), e -> true)) {
            if (!this.method_6328(e) || (this.predicate != null && !this.predicate.test(e))) {
                continue;
            }
            double d = this.field_6660.method_5858(e);
            if (d < bestDistance && d <= range * range) {
                bestDistance = d;
                best = e;
            }
        }
        this.field_6644 = best;
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(this.field_6644);
        super.method_6269();
    }

}
