// Stand-in for Minecraft's block (class_2248): only what this mod uses.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_2248 extends class_4970 implements class_1935 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);
    /** Raw ids of every block state, in creation order. */
    private static final Map<class_2680, Integer> RAW_IDS = new IdentityHashMap<>();

    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 field_10646;
    @Nullable
    private String field_10641;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        this.method_9515(builder);
        this.field_10647 = builder.method_11668(class_2248::method_9564, class_2680::new);
        this.method_9590(this.field_10647.method_11664());
        synchronized (RAW_IDS) {
            for (class_2680 state : this.field_10647.method_11662()) {
                // Ids follow construction order here, so a block built but never registered still
                // gets ids; Minecraft numbers states in block registry order.
                RAW_IDS.put(state, RAW_IDS.size());
            }
        }
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return field_10647;
    }

    public final class_2680 method_9564() {
        return field_10646;
    }

    protected final void method_9590(class_2680 state) {
        this.field_10646 = state;
    }

    @Nullable
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        return new class_1799(this);
    }

    @Override
    public class_1792 method_8389() {
        return class_1792.method_7867(this);
    }

    public String method_9539() {
        if (field_10641 == null) {
            class_2960 id = class_7923.field_41175.method_10221(this);
            field_10641 = "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return field_10641;
    }

    public class_5250 method_9518() {
        return class_2561.method_43471(method_9539());
    }

    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.method_1081(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    /** True when the shape fills the whole unit cube. */
    public static boolean method_9614(class_265 shape) {
        return covers(shape, 0, 0, 0, 1, 1, 1);
    }

    /** True when the shape's face on the given side is a full square. */
    public static boolean method_20045(class_265 shape, class_2350 side) {
        double x = side.method_10148(), y = side.method_10164(), z = side.method_10165();
        // The face is the thin slab of the unit cube touching that side.
        return covers(shape,
                x > 0 ? 1 : 0, y > 0 ? 1 : 0, z > 0 ? 1 : 0,
                x < 0 ? 0 : 1, y < 0 ? 0 : 1, z < 0 ? 0 : 1);
    }

    /**
     * Two boxes that fill the region only together give false here, unlike Minecraft, which tests
     * the combined shape.
     */
    private static boolean covers(class_265 shape, double x1, double y1, double z1, double x2, double y2, double z2) {
        // Covered when one box of the shape spans the region (shapes here are unions of boxes).
        for (class_238 box : shape.method_1090()) {
            if (box.field_1323 <= x1 && box.field_1322 <= y1 && box.field_1321 <= z1
                    && box.field_1320 >= x2 && box.field_1325 >= y2 && box.field_1324 >= z2) {
                return true;
            }
        }
        return false;
    }

    public static int method_9507(@Nullable class_2680 state) {
        if (state == null) {
            return 0;
        }
        synchronized (RAW_IDS) {
            return RAW_IDS.getOrDefault(state, 0);
        }
    }

    /** Without loot tables, a block drops its own item (nothing for air or a block with no item). */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos,
                                              @Nullable class_2586 blockEntity, @Nullable class_1297 entity, class_1799 tool) {
        List<class_1799> drops = new ArrayList<>();
        class_1792 item = state.method_26204().method_8389();
        if (!state.method_26215() && item != class_1802.field_8162) {
            drops.add(new class_1799(item));
        }
        return drops;
    }

    public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
        if (world instanceof class_3218 server) {
            // Minecraft also runs the state's after-drop hook (for experience) at this point; this
            // stub only drops the stacks.
            for (class_1799 stack : method_9609(state, server, pos, world.method_8321(pos), null, class_1799.field_8037)) {
                method_9577(world, pos, stack);
            }
        }
    }

    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) {
            return;
        }
        // Unlike Minecraft, the item sits at the exact block centre with no random offset, and the
        // block-drops game rule is never checked.
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        item.method_6988();
        world.method_8649(item);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
