/*
 * Gives each server player the guide item on join unless KEY_GIVEN is already among their tags,
 * and registers /guia and /guide to open GuideMenu. give adds the marker with method_5780 before
 * creating the item, and given checks method_5752 for it, so later joins skip the gift.
 */
package com.solvolia.gacha;

import com.solvolia.menu.GuideMenu;
import com.solvolia.registry.ModItems;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Gives each player the waifu guide once, on first join, and registers the
 * commands that open the guide menu.
 */
public final class GuideGiver {
    private static final String KEY_GIVEN = "solvolia_guide_given";

    private GuideGiver() {}

    public static void init() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                give(handler.field_14140));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            // /guia and /guide are aliases with the same body, so changes must be made to both.
            dispatcher.register(class_2170.method_9247("guia")
                    .executes(ctx -> {
                        class_1657 player = ctx.getSource().method_9207();
                        // The cast relies on method_9207 returning the server player type that
                        // GuideMenu.open takes.
                        GuideMenu.open((class_3222) player);
                        return 1;
                    }));
            dispatcher.register(class_2170.method_9247("guide")
                    .executes(ctx -> {
                        class_1657 player = ctx.getSource().method_9207();
                        GuideMenu.open((class_3222) player);
                        return 1;
                    }));
        });
    }

    public static void give(class_1297 entity) {
        // Accepts any entity; non-players and players who already carry the marker return with no
        // effect.
        if (!(entity instanceof class_3222 player) || given(player)) return;

        // The marker is set first, so through give the guide goes out at most once even if placing
        // it falls through to a drop.
        player.method_5780(KEY_GIVEN);
        class_1799 guide = new class_1799(ModItems.WAIFU_GUIDE.get());
        // Prefers an empty field_5808 hand; otherwise the inventory, and when method_7394 fails
        // the item goes to method_7328.
        if (player.method_5998(class_1268.field_5808).method_7960()) {
            player.method_6122(class_1268.field_5808, guide);
        } else if (!player.method_31548().method_7394(guide)) {
            player.method_7328(guide, false);
        }
        player.method_43496(class_2561.method_43471("gui.solvolia.guide_giver.1"));
        player.method_43496(class_2561.method_43471("gui.solvolia.guide_giver.2"));
    }

    private static boolean given(class_3222 p) {
        return p.method_5752().contains(KEY_GIVEN);
    }
}
