// Stand-in for Minecraft's abstract furnace block (class_2363): its state, its menu on use and its block entity's ticks.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2363 extends class_2237 {
    public static final class_2753 field_11104 = class_2383.field_11177;
    public static final class_2746 field_11105 = class_2741.field_12548;

    protected class_2363(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_11104, class_2350.field_11043).method_11657(field_11105, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11104, field_11105);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** Opens the furnace's menu for the player. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!world.field_9236 && world.method_8321(pos) instanceof class_2609 furnace) {
            player.method_17355(furnace);
        }
        return class_1269.method_29236(world.field_9236);
    }

    /** On the server the block entity burns and smelts every tick. */
    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return world.field_9236 ? null : (w, pos, s, be) -> class_2609.method_31651(w, pos, s, (class_2609) be);
    }
}
