// Stand-in for Minecraft's chunk section (class_2826): a 16x16x16 view of its world's block map.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public class class_2826 {
    private final class_1937 world;
    private final int baseX;
    private final int baseY;
    private final int baseZ;

    class_2826(class_1937 world, int chunkX, int sectionY, int chunkZ) {
        this.world = world;
        this.baseX = chunkX << 4;
        this.baseY = sectionY << 4;
        this.baseZ = chunkZ << 4;
    }

    public class_2680 method_12254(int x, int y, int z) {
        return world.method_8320(new class_2338(baseX + x, baseY + y, baseZ + z));
    }

    public boolean method_38292() {
        return !method_19523(state -> !state.method_26215());
    }

    /** Whether any state in the section passes; air counts as present where nothing was set. */
    public boolean method_19523(Predicate<class_2680> predicate) {
        int stored = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (Map.Entry<Integer, class_2680> e : world.columnView(baseX + x, baseZ + z).entrySet()) {
                    int y = e.getKey();
                    if (y < baseY || y >= baseY + 16) continue;
                    stored++;
                    if (predicate.test(e.getValue())) return true;
                }
            }
        }
        return stored < 4096 && predicate.test(class_2246.field_10124.method_9564());
    }
}
