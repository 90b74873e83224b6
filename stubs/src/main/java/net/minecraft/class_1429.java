// Stand-in for Minecraft's animal entity (class_1429): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1429 extends class_1296 {
    private int loveTicks;

    protected class_1429(class_1299<? extends class_1429> type, class_1937 world) {
        super(type, world);
    }

    public abstract boolean method_6481(class_1799 stack);

    public boolean method_6482() {
        return this.loveTicks <= 0;
    }

    /**
     * The player is ignored here; Minecraft records it as the cause of the love and shows hearts.
     */
    public void method_6480(@Nullable class_1657 player) {
        this.loveTicks = 600;
    }

    public boolean method_6479() {
        return this.loveTicks > 0;
    }

    public void method_6477() {
        this.loveTicks = 0;
    }

    public boolean method_6474(class_1429 other) {
        return other != this && other.getClass() == this.getClass() && this.method_6479() && other.method_6479();
    }

    /** Makes a young one of the pair; both parents wait 6000 ticks before the next. */
    public void method_24650(class_3218 world, class_1429 other) {
        // Unlike Minecraft, a birth here gives no experience orbs and counts no stats.
        class_1296 child = this.method_5613(world, other);
        if (child == null) {
            return;
        }
        child.method_7217(true);
        child.method_5808(this.method_23317(), this.method_23318(), this.method_23321(), 0.0F, 0.0F);
        this.method_5614(6000);
        other.method_5614(6000);
        this.method_6477();
        other.method_6477();
        world.method_8649(child);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (this.method_6481(stack)) {
            if (!this.method_37908().field_9236 && this.method_5618() == 0 && this.method_6482()) {
                if (!player.method_31549().field_7477) {
                    stack.method_7934(1);
                }
                this.method_6480(player);
                return class_1269.field_5812;
            }
            if (this.method_6109()) {
                if (!player.method_31549().field_7477) {
                    stack.method_7934(1);
                }
                this.method_5615(10);
                return class_1269.method_29236(this.method_37908().field_9236);
            }
            if (this.method_37908().field_9236) {
                return class_1269.field_21466;
            }
        }
        return super.method_5992(player, hand);
    }

    @Override
    protected void method_5958() {
        if (this.method_5618() != 0) {
            this.loveTicks = 0;
        }
        super.method_5958();
    }

    /** While in love, walks to the nearest partner in love and breeds when close. */
    @Override
    public void method_6007() {
        super.method_6007();
        if (this.loveTicks > 0) {
            this.loveTicks--;
            // Minecraft looks for mates through a separate mate goal, not in this tick, so here
            // any animal in love searches, whatever goals it has.
            if (this.method_37908() instanceof class_3218 world && this.loveTicks % 10 == 0) {
                class_1429 mate = null;
                double best = Double.MAX_VALUE;
                for (class_1429 other : world.method_8390(class_1429.class, this.method_5829().method_1014(8.0),
                        o -> this.method_6474(o))) {
                    double d = this.method_5858(other);
                    if (d < best) {
                        best = d;
                        mate = other;
                    }
                }
                if (mate != null) {
                    if (best < 9.0) {
                        this.method_24650(world, mate);
                    } else {
                        this.method_5942().method_6335(mate, 1.0);
                    }
                }
            }
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("InLove", this.loveTicks);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.loveTicks = nbt.method_10550("InLove");
    }
}
