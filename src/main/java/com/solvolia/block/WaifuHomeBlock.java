/*
 * Block whose block entity stores a block that the home imitates. Placing it, or using it when no
 * item path handles the click, gives the placing player's waifus this position as home through
 * `WaifuRecallHandler.setHome`, and then reports through `WaifuWork.homeReport`. A held block item
 * changes the imitated block, either through `method_55765` or, while sneaking, through the static
 * `onUseBlock`. Replacing the block with a different block clears this home from every matching
 * waifu of the players in the server's player list.
 */
package com.solvolia.block;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuRecallHandler;
import com.solvolia.entity.work.WaifuWork;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

/**
 * Casa de las waifus. Colocarla o usarla con la mano vacía la asigna como casa a las
 * waifus del jugador. Usarla con un bloque en la mano hace que imite ese bloque.
 * Romperla deja sin casa a las waifus que la tenían.
 */
public class WaifuHomeBlock extends class_2237 {

    /**
     * Built from the constructor by `method_54094`; `method_53969` hands this same instance back.
     */
    public static final MapCodec<WaifuHomeBlock> CODEC = method_54094(WaifuHomeBlock::new);

    public WaifuHomeBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public MapCodec<WaifuHomeBlock> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placed home gets its own `WaifuHomeBlockEntity`, which the mimic paths look up by
        // position.
        return new WaifuHomeBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // Assignment happens only on the server; the client returns early without changing
        // anything.
        if (level.field_9236) {
            return class_1269.field_5812;
        }
        // Only a `class_3222` player can own waifus here; any other player gets `field_5814`.
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5814;
        }
        assign(serverPlayer, pos);
        return class_1269.field_21466;
    }

    @Override
    protected class_9062 method_55765(class_1799 heldItem, class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hitResult) {
        // Con un bloque en la mano, la casa pasa a imitarlo.
        if (!(heldItem.method_7909() instanceof class_1747 blockItem)
                || !(level.method_8321(pos) instanceof WaifuHomeBlockEntity home)) {
            // The item path steps aside unless the held item is a block item and a home block
            // entity sits at `pos`.
            return class_9062.field_47731;
        }
        class_2248 mimic = blockItem.method_7711();
        // The client only predicts success with `isMimicable`; the actual change and its message
        // happen on the server.
        if (level.field_9236) {
            return WaifuHomeBlockEntity.isMimicable(mimic)
                    ? class_9062.method_55644(true)
                    : class_9062.field_47731;
        }
        // `setMimic` returns false only for a block that can't be imitated. Choosing the block
        // already imitated still counts as success and still sends the message.
        if (!home.setMimic(mimic)) {
            return class_9062.field_47731;
        }
        player.method_7353(class_2561.method_43469("solvolia.home_block.mimic", new Object[]{home.mimicName()}), true);
        return class_9062
                .field_47729;
    }

    /** Con shift, usar un bloque sobre la casa cambia el bloque que imita. */
    public static class_1269 onUseBlock(class_1657 player, class_1937 level, class_1268 hand, class_3965 hitResult) {
        // Without sneaking this callback returns `field_5811` and leaves the click to the normal
        // handling.
        if (!player.method_21823()) {
            return class_1269.field_5811;
        }
        if (level.method_8321(hitResult.method_17777()) instanceof WaifuHomeBlockEntity home) {
            class_1799 stack = player.method_5998(hand);
            if (stack.method_7909() instanceof class_1747 blockItem) {
                // Same client-side prediction as in `method_55765`: the result comes from
                // `isMimicable` alone.
                if (level.field_9236) {
                    return WaifuHomeBlockEntity.isMimicable(blockItem.method_7711())
                            ? class_1269.field_5812
                            : class_1269.field_5811;
                }
                if (!home.setMimic(blockItem.method_7711())) {
                    return class_1269.field_5811;
                }
                player.method_7353(
                        class_2561.method_43469("solvolia.home_block.mimic", new Object[]{home.mimicName()}), true);
                return class_1269.field_21466;
            }
            return class_1269.field_5811;
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Placement by a non-server player, or any client-side placement, assigns nothing.
        if (level.field_9236 || !(placer instanceof class_3222 player)) {
            return;
        }
        assign(player, pos);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Homes are cleared only when the block becomes a different block, not when only its state
        // changes, and only on a server level.
        if (!state.method_27852(newState.method_26204()) && level instanceof class_3218 serverLevel) {
            MinecraftServer server = serverLevel.method_8503();
            for (class_3222 owner : server.method_3760().method_14571()) {
                int cleared = 0;
                for (AbstractWaifuEntity waifu : WaifuRecallHandler.waifusOf(server, owner.method_5667())) {
                    // Both the position and the dimension must match, so a home at the same
                    // coordinates in another dimension is kept.
                    if (pos.equals(waifu.homePos())
                            && serverLevel.method_27983().equals(waifu.homeDimension())) {
                        // The home is nulled on the waifu and the waifu is also dropped from
                        // `WaifuRecallHandler`.
                        waifu.setHome(null, null);
                        WaifuRecallHandler.forget(waifu);
                        cleared++;
                    }
                }
                // The owner is told only if something was cleared; for example, two matching
                // waifus send the "broken" message with 2.
                if (cleared > 0) {
                    owner.method_7353(
                            class_2561.method_43469("solvolia.home_block.broken", new Object[]{cleared}), true);
                }
            }
        }
        // The superclass handling runs in every case, after any clearing.
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    /** Asigna esta casa a las waifus del jugador y le informa del resultado. */
    private static void assign(class_3222 player, class_2338 pos) {
        // `set` is the number of waifus that got this home. With 0, the player sees "none" and no
        // hint, but `homeReport` still runs.
        int set = WaifuRecallHandler.setHome(player, pos, null);
        player.method_7353(class_2561.method_43471(set > 0
                        ? "solvolia.home_block.set"
                        : "solvolia.home_block.none"),
                true);
        if (set > 0) {
            player.method_7353(
                    class_2561.method_43471("solvolia.home_block.hint"), true);
        }
        WaifuWork.homeReport(player, pos);
    }
}
