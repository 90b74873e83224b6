/*
 * Moves a waifu entity out of the world into WaifuStorageSavedData, keyed by the player's UUID and
 * a roster id. It also opens WaifuStorageMenu when the item is used in the air. A sneaking use on
 * an entity runs a chain of checks: server side, waifu class, sneaking, roster entry, ownership,
 * and not yet stored. A failed check stops with an action-bar message or a pass. Only after every
 * check passes does it write the id, affinity and utility data, play effects and discard the
 * entity.
 */
package com.solvolia.item;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.gacha.WaifuStorageSavedData;
import com.solvolia.menu.WaifuStorageMenu;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_747;
import net.minecraft.class_7923;

/**
 * Waifu Capsule — a device that captures a waifu owned by the player and stores
 * her in the player's waifu storage. Using it in the air opens that storage.
 */
public class WaifuCapsuleItem extends class_1792 {

    public WaifuCapsuleItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player,
                                  class_1309 target, class_1268 hand) {
        // Returns at once on the client, so every storage write and entity removal below runs only
        // on the server.
        if (player.method_37908().field_9236) return class_1269.field_5812;
        if (!(target instanceof AbstractWaifuEntity waifu)) return class_1269.field_5811;
        // Capture requires sneaking; a plain click only shows a hint in the action bar and passes.
        if (!player.method_5715()) {
            player.method_7353(class_2561.method_43471("item.solvolia.waifu_capsule_item.1"), true);
            return class_1269.field_5811;
        }

        // Identify entry id by matching entity type
        var typeKey = class_7923.field_41177.method_10221(waifu.method_5864());
        // Only the registry path is matched, so an entity type "solvolia:yamato" looks up
        // roster id "yamato". Types with no roster entry pass silently.
        WaifuRoster.Entry entry = WaifuRoster.byId(typeKey.method_12832());
        if (entry == null) return class_1269.field_5811;

        // A waifu with no owner is treated like someone else's, so only the player whose UUID is
        // her owner can capture her.
        if (waifu.method_6139() == null || !waifu.method_6139().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43471("item.solvolia.waifu_capsule_item.2"), true);
            return class_1269.field_5814;
        }

        WaifuStorageSavedData storage = WaifuStorageSavedData.get(player.method_37908());
        // One copy per roster id: if the player already holds this id, the entity stays in the
        // world and nothing is overwritten.
        if (storage.contains(player.method_5667(), entry.id())) {
            player.method_7353(
                class_2561.method_43469("solvolia.capsule.already_have", entry.name()), true);
            return class_1269.field_5814;
        }

        // All three writes read the entity while it still exists, so they must stay before the
        // discard further down.
        storage.add(player.method_5667(), entry.id());
        storage.setAffinity(player.method_5667(), entry.id(), waifu.affinity());
        storage.storeUtilityData(player.method_5667(), entry.id(), waifu);

        class_3218 serverLevel = (class_3218) player.method_37908();
        serverLevel.method_14199(class_2398.field_17909,
            waifu.method_23317(), waifu.method_23318() + 1.0, waifu.method_23321(), 2, 0.2, 0.4, 0.2, 0.0);
        serverLevel.method_14199(class_2398.field_11201,
            waifu.method_23317(), waifu.method_23318() + 1.2, waifu.method_23321(), 8, 0.4, 0.5, 0.4, 0.2);
        serverLevel.method_8396(null, waifu.method_24515(), class_3417.field_19197,
            class_3419.field_15248, 1.0f, 1.4f);
        // The entity is discarded rather than killed, which leaves the stored record as the only
        // copy of her.
        waifu.method_31472();

        player.method_7353(
            class_2561.method_43469("solvolia.capsule.stored", entry.name()), true);
        return class_1269.field_21466;
    }

    /**
     * On the client the held stack is returned unchanged. Sneaking only shows a hint. Otherwise
     * the server opens WaifuStorageMenu through a factory whose lambda builds the menu from the
     * sync id and player inventory and ignores its player argument.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level.field_9236) return class_1271.method_22427(stack);

        if (player.method_5715()) {
            player.method_7353(class_2561.method_43471("item.solvolia.waifu_capsule_item.3"), true);
            return class_1271.method_22430(stack);
        }
        class_3908 provider = new class_747(
            (id, inv, p) -> new WaifuStorageMenu(id, inv),
            class_2561.method_43471("item.solvolia.waifu_capsule_item.4"));
        player.method_17355(provider);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.solvolia.waifu_capsule.desc"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
