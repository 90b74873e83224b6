// Stand-in for Minecraft's server player interaction manager (class_3225): the player's use and break actions.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** Use a stack on a block: Fabric's callback, then the block (with the item, then bare), then the item. */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (callback != class_1269.field_5811) return callback;
        class_2680 state = world.method_8320(hit.method_17777());
        boolean bothHandsEmpty = player.method_6047().method_7960() && player.method_6079().method_7960();
        if (!player.method_5715() || bothHandsEmpty) {
            class_9062 withItem = state.method_55780(player.method_5998(hand), world, player, hand, hit);
            if (withItem.method_55645().method_23665()) return withItem.method_55645();
            if (withItem == class_9062.field_47731 && hand == class_1268.field_5808) {
                class_1269 bare = state.method_55781(world, player, hit);
                if (bare.method_23665()) return bare;
            }
        }
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7981(new class_1838(player, hand, hit));
    }

    /** Use the stack in a hand (right click in the air); the hand gets the stack the item hands back. */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        class_1799 after = result.method_5466() == class_1269.field_5811 ? stack : result.method_5467();
        if (after != player.method_5998(hand)) player.method_6122(hand, after);
        return result.method_5466();
    }

    /** Break a block as this player: drops unless creative, and counts the mined stat. */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        if (!world.method_8651(pos, !player.method_7337(), player)) return false;
        if (!player.method_7337()) player.method_7259(class_3468.field_15427.method_14956(state.method_26204()));
        return true;
    }
}
