// Stand-in for Minecraft's world view (class_4538, with the collision view's members): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface class_4538 extends class_1922 {
    class_6880<class_1959> method_23753(class_2338 pos);

    boolean method_8393(int chunkX, int chunkZ);

    int method_8624(class_2902.class_2903 heightmap, int x, int z);

    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    @Deprecated
    default boolean method_22340(class_2338 pos) {
        return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    default boolean method_22351(class_2338 pos) {
        return method_8320(pos).method_27852(class_2246.field_10382);
    }

    default boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    /** Non-air blocks are unit cubes: these are the block boxes that intersect the given box. */
    default Iterable<class_265> method_20812(@Nullable class_1297 entity, class_238 box) {
        // Unlike Minecraft, each non-air block is a full cube here and entity is ignored.
        List<class_265> shapes = new ArrayList<>();
        int x0 = (int) Math.floor(box.field_1323), x1 = (int) Math.floor(box.field_1320 - 1.0E-7);
        int y0 = (int) Math.floor(box.field_1322), y1 = (int) Math.floor(box.field_1325 - 1.0E-7);
        int z0 = (int) Math.floor(box.field_1321), z1 = (int) Math.floor(box.field_1324 - 1.0E-7);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    if (!method_8320(new class_2338(x, y, z)).method_26215()) {
                        shapes.add(class_259.method_1081(x, y, z, x + 1, y + 1, z + 1));
                    }
                }
        return shapes;
    }

    default boolean method_8587(@Nullable class_1297 entity, class_238 box) {
        return !method_20812(entity, box).iterator().hasNext();
    }

    default boolean method_22345(class_238 box) {
        return method_8587(null, box);
    }

    default boolean method_8628(class_2680 state, class_2338 pos, class_3726 context) {
        // Minecraft tests the state's collision shape against entities; this stub passes air, else
        // checks the cell at pos against blocks.
        return state.method_26215() || method_8587(null, new class_238(pos));
    }
}
