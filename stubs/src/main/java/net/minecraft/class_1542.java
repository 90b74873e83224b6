// Stand-in for Minecraft's item entity (class_1542): only what this mod uses.
package net.minecraft;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int itemAge;
    private int pickupDelay;
    private int health = 5;
    @Nullable
    private UUID owner;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(world, x, y, z, stack, world.field_9229.method_43058() * 0.2 - 0.1, 0.2,
                world.field_9229.method_43058() * 0.2 - 0.1);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy,
                      double vz) {
        this(class_1299.field_6052, world);
        this.method_5814(x, y, z);
        this.method_18800(vx, vy, vz);
        this.method_6979(stack);
    }

    public class_1799 method_6983() {
        return this.stack;
    }

    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }

    public void method_6988() {
        this.pickupDelay = 10;
    }

    public void method_6982(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    public boolean method_6977() {
        return this.pickupDelay > 0;
    }

    public void method_35190() {
        this.itemAge = -32768;
    }

    public void method_48349(@Nullable UUID owner) {
        this.owner = owner;
    }

    @Nullable
    public class_1297 method_24921() {
        return this.owner != null && this.method_37908() instanceof class_3218 world ? world.method_14190(this.owner) : null;
    }

    @Override
    protected double method_7490() {
        return 0.04;
    }

    /** Falls, then sits; gone after five minutes unless it never despawns. */
    @Override
    public void method_5773() {
        if (this.stack.method_7960()) {
            this.method_31472();
            return;
        }
        super.method_5773();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) {
            this.pickupDelay--;
        }
        if (!this.method_24828()) {
            double g = this.method_55709();
            this.method_18799(this.method_18798().method_1031(0.0, -g, 0.0));
        }
        // Unlike Minecraft, nearby equal stacks never merge here, and water and lava do not move
        // the item.
        this.method_5784(class_1313.field_6308, this.method_18798());
        float drag = this.method_24828() ? 0.6F * 0.98F : 0.98F;
        this.method_18799(this.method_18798().method_18805(drag, 0.98, drag));
        if (this.itemAge != -32768) {
            this.itemAge++;
        }
        if (!this.method_37908().field_9236 && this.itemAge >= 6000) {
            this.method_31472();
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Minecraft also spares an item whose stack resists the damage, such as a nether star from
        // explosions; this stub checks only the source.
        if (this.method_5679(source) || this.method_37908().field_9236) {
            return false;
        }
        this.health = (int) (this.health - amount);
        if (this.health <= 0) {
            this.method_31472();
        }
        return true;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Health is not saved here, unlike Minecraft, so a reloaded item starts again at 5.
        nbt.method_10575("Age", (short) this.itemAge);
        nbt.method_10575("PickupDelay", (short) this.pickupDelay);
        if (this.owner != null) {
            nbt.method_25927("Owner", this.owner);
        }
        if (!this.stack.method_7960()) {
            nbt.method_10566("Item", this.stack.method_57358(this.method_56673()));
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        this.itemAge = nbt.method_10568("Age");
        this.pickupDelay = nbt.method_10568("PickupDelay");
        this.owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        if (nbt.method_10573("Item", 10)) {
            this.method_6979(class_1799.method_57359(this.method_56673(), nbt.method_10562("Item")));
        } else {
            this.method_6979(class_1799.field_8037);
        }
        if (this.stack.method_7960()) {
            this.method_31472();
        }
    }
}
