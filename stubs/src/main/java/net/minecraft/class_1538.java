// Stand-in for Minecraft's lightning bolt (class_1538): only what this mod uses.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1538 extends class_1297 {
    private int ambientTick = 2;
    private boolean cosmetic;
    private final Set<class_1297> struckEntities = new HashSet<>();

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean cosmetic) {
        this.cosmetic = cosmetic;
    }

    /** Strikes the entities around it once and fades after a few ticks. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (this.ambientTick == 2 && !this.method_37908().field_9236) {
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    class_3417.field_14865, class_3419.field_15252, 10000.0F, 0.8F);
        }
        this.ambientTick--;
        if (this.ambientTick < 0) {
            this.method_31472();
            return;
        }
        // Unlike Minecraft's bolt, this one sets no fire and never flashes again, so it is removed
        // on its third tick.
        if (!this.cosmetic && this.method_37908() instanceof class_3218 world) {
            class_238 box = new class_238(this.method_23317() - 3.0, this.method_23318() - 3.0, this.method_23321() - 3.0,
                    this.method_23317() + 3.0, this.method_23318() + 9.0, this.method_23321() + 3.0);
            for (class_1297 e : world.method_8333(this, box, class_1297::method_5805)) {
                if (this.struckEntities.add(e)) {
                    e.method_5800(world, this);
                }
            }
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
