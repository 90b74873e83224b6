package com.solvolia.item;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuRecallHandler;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

/**
 * Summons your own released waifus to you.
 *
 * Using it on a waifu you own recalls just that one. Using it on open air
 * recalls ALL of your out-in-world waifus — the "get over here" button for
 * when one wanders off to wrestle a skeleton out of sight.
 */
public class WaifuBeaconItem extends class_1792 {

    /** How far you need to be aiming to direct a single waifu. */
    private static final double PICK_RANGE = 6.0;

    public WaifuBeaconItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /** Used on a waifu: recall her. */
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 target,
                                  class_1268 hand) {
        // Only a waifu target is handled. Client calls and non-class_3222 players fall through
        // without acting, so the recall runs once, on the server.
        if (!(target instanceof AbstractWaifuEntity waifu)) return class_1269.field_5811;
        if (player.method_37908().field_9236) return class_1269.field_5811;
        if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
        return recallOne(sp, waifu);
    }

    /** Aiming at a waifu recalls her; otherwise recall all of yours. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The client returns early, so the aimed check and the mass recall below run only on the
        // server.
        if (level.field_9236) return class_1271.method_22427(stack);
        if (!(player instanceof class_3222 sp)) return class_1271.method_22430(stack);

        // If they're aiming at a waifu, that's a single recall, not a mass one.
        class_243 eye = sp.method_33571();
        class_243 look = sp.method_5828(1.0F).method_1021(PICK_RANGE);
        if (class_1675.method_18075(sp, eye, eye.method_1019(look), sp.method_5829().method_18804(look).method_1014(1.0),
                e -> !e.method_7325() && e.method_5863(), PICK_RANGE * PICK_RANGE) instanceof class_3966 ehr
                && ehr.method_17782() instanceof AbstractWaifuEntity waifu) {
            return toHolder(recallOne(sp, waifu), stack);
        }

        int moved = WaifuRecallHandler.recallAll(sp);
        // Zero moved gets the "none" message rather than "moved 0".
        say(sp, moved > 0
                ? class_2561.method_43469("solvolia.beacon.moved_multi", moved)
                : class_2561.method_43471("solvolia.beacon.none"));
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The description line goes in before whatever the parent class adds.
        tooltipComponents.add(class_2561.method_43471("item.solvolia.waifu_beacon.desc"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }

    private static class_1269 recallOne(class_3222 player, AbstractWaifuEntity waifu) {
        // A waifu with no owner id compares unequal here and counts as not yours.
        if (!player.method_5667().equals(waifu.method_6139())) {
            say(player, class_2561.method_43471("solvolia.beacon.not_yours"));
            return class_1269.field_5814;
        }

        boolean moved = waifu.recallTo(player);
        // She is forgotten by the handler whether or not the recall found room.
        WaifuRecallHandler.forget(waifu);

        say(player, moved
                ? class_2561.method_43469("solvolia.beacon.came", waifu.method_5476())
                : class_2561.method_43469("solvolia.beacon.no_room", waifu.method_5476()));
        return moved ? class_1269.field_21466 : class_1269.field_5814;
    }

    /** Shown on the action bar rather than in chat. */
    private static void say(class_3222 player, class_2561 message) {
        player.method_7353(message, true);
    }

    private static class_1271<class_1799> toHolder(class_1269 result, class_1799 stack) {
        // recallOne returns field_5814 for both "not yours" and "no room", and only that maps to
        // method_22431. Every other result maps to method_22428.
        return result == class_1269.field_5814
                ? class_1271.method_22431(stack)
                : class_1271.method_22428(stack);
    }
}
