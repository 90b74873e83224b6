// Stand-in for Minecraft's block item (class_1747, BlockItem): only what this mod uses.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    public class_2248 method_7711() {
        return block;
    }

    /** Places the block as the placement context resolves it, then lets the block react. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        if (!placement.method_7717()) return class_1269.field_5814;
        class_2680 state = block.method_9605(placement);
        class_1937 world = placement.method_8045();
        class_2338 pos = placement.method_8037();
        if (state == null || !state.method_26184(world, pos)) return class_1269.field_5814;
        // On the client this stub reports success without placing; Minecraft's BlockItem places
        // there too, checks collisions and plays the place sound.
        if (world.field_9236) return class_1269.field_5812;
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_1657 player = placement.method_8036();
        class_1799 stack = placement.method_8041();
        block.method_9567(world, pos, state, player, stack);
        if (player == null || !player.method_31549().field_7477) stack.method_7934(1);
        return class_1269.field_5812;
    }

    @Override
    public String method_7876() {
        return block.method_9539();
    }
}
