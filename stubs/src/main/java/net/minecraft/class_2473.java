// Stand-in for Minecraft's sapling block (class_2473, SaplingBlock): stands on dirt; bone meal grows it into a tree of its wood.
package net.minecraft;

public class class_2473 extends class_2248 implements class_2256 {
    private final class_2248 log;
    private final class_2248 leaves;

    public class_2473(class_2248 log, class_2248 leaves, class_4970.class_2251 settings) {
        super(settings);
        this.log = log;
        this.leaves = leaves;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return world.method_8320(pos.method_10074()).method_26164(class_3481.field_29822);
    }

    /** A trunk of five logs under a round crown of (natural, not persistent) leaves, the shape of a small oak. */
    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        for (int dy = 2; dy <= 5; dy++) {
            int r = dy < 4 ? 2 : 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 at = pos.method_10069(dx, dy, dz);
                    if ((Math.abs(dx) < r || Math.abs(dz) < r) && world.method_8320(at).method_26215()) {
                        world.method_8652(at, leaves.method_9564(), 3);
                    }
                }
            }
        }
        for (int dy = 0; dy < 5; dy++) world.method_8652(pos.method_10086(dy), log.method_9564(), 3);
    }
}
