// Stand-in for Minecraft's world chunk (class_2818): a 16-wide view of its world's block map.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2818 implements class_1922 {
    private final class_1937 world;
    private final int chunkX;
    private final int chunkZ;

    public class_2818(class_1937 world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    @Override
    public int method_31607() {
        return world.method_31607();
    }

    @Override
    public int method_31605() {
        return world.method_31605();
    }

    public class_2826 method_38259(int index) {
        return new class_2826(world, chunkX, method_31604(index), chunkZ);
    }

    /** The positions of this chunk's block entities. */
    public java.util.Set<class_2338> method_12021() {
        java.util.Set<class_2338> out = new java.util.HashSet<>();
        for (class_2338 pos : world.blockEntities.keySet()) {
            if (pos.method_10263() >> 4 == chunkX && pos.method_10260() >> 4 == chunkZ) out.add(pos);
        }
        return out;
    }

    /**
     * Positions outside this chunk are answered from the whole world here, and the same holds for
     * the block state below, while Minecraft's chunk looks only at its own blocks and block
     * entities.
     */
    @Nullable
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return world.method_8321(pos);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return world.method_8320(pos);
    }
}
