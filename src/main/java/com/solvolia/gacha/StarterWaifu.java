/*
 * Lets each player claim one starter token from WaifuRoster.STANDARD_POOL. On join, unclaimed
 * players get a hint; /inicio and /start with no argument list the pool numbered from 1, and with
 * a number they give that entry's token. The claim is marked by adding KEY_CLAIMED through
 * method_5780 and checked through method_5752, so both listing and giving stop once it is set.
 */
package com.solvolia.gacha;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * First companion: each player may claim, once, the token of one waifu
 * picked from the standard pool.
 */
public final class StarterWaifu {
    private static final String KEY_CLAIMED = "solvolia_starter_claimed";

    private StarterWaifu() {}

    public static void init() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            if (claimed(player)) return;
            player.method_43496(class_2561.method_43471("gui.solvolia.starter_waifu.1"));
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            // The numero argument is bounded to 1..pool size when the command is built, so
            // entregar can index without its own range check; the bound is fixed at registration.
            dispatcher.register(class_2170.method_9247("inicio")
                    .executes(ctx -> listar(ctx.getSource().method_9207()))
                    .then(class_2170.method_9244("numero",
                            IntegerArgumentType.integer(1, WaifuRoster.STANDARD_POOL.size()))
                            .executes(ctx -> entregar(ctx.getSource().method_9207(),
                                    IntegerArgumentType.getInteger(ctx, "numero")))));
            // Alias of /inicio with the same tree; both must change together.
            dispatcher.register(class_2170.method_9247("start")
                    .executes(ctx -> listar(ctx.getSource().method_9207()))
                    .then(class_2170.method_9244("numero",
                            IntegerArgumentType.integer(1, WaifuRoster.STANDARD_POOL.size()))
                            .executes(ctx -> entregar(ctx.getSource().method_9207(),
                                    IntegerArgumentType.getInteger(ctx, "numero")))));
        });
    }

    /**
     * The return value is the command result: 0 when already claimed, otherwise the number of
     * options listed, e.g. 5 for a five-entry pool.
     */
    private static int listar(class_3222 player) {
        List<WaifuRoster.Entry> opciones = WaifuRoster.STANDARD_POOL;
        if (claimed(player)) {
            player.method_43496(class_2561.method_43471("gui.solvolia.starter_waifu.2"));
            return 0;
        }
        player.method_43496(class_2561.method_43471("gui.solvolia.starter_waifu.3"));
        for (int i = 0; i < opciones.size(); i++)
            player.method_43496(class_2561.method_43470("§7 " + (i + 1) + " §f· §d"
                    + opciones.get(i).name()));
        player.method_43496(class_2561.method_43471("gui.solvolia.starter_waifu.4"));
        return opciones.size();
    }

    private static int entregar(class_3222 player, int numero) {
        // Checked again here because a player can type a number directly without listing first.
        if (claimed(player)) {
            player.method_43496(class_2561.method_43471("gui.solvolia.starter_waifu.5"));
            return 0;
        }
        // numero 1 selects index 0; the argument bound keeps the index within the pool.
        WaifuRoster.Entry entry = WaifuRoster.STANDARD_POOL.get(numero - 1);
        // The marker is added before the token is handed out, so any later call stops at the check
        // above.
        player.method_5780(KEY_CLAIMED);
        class_1799 token = new class_1799(entry.token().get());
        // If method_7394 cannot add the token, it is passed to method_7328 rather than skipped.
        if (!player.method_31548().method_7394(token)) player.method_7328(token, false);
        player.method_43496(class_2561.method_43469("solvolia.starter.given",
                entry.name()));
        player.method_43496(class_2561.method_43471("gui.solvolia.starter_waifu.6"));
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14627, class_3419.field_15248, 1.0F, 1.3F);
        // Sends 10 particles of field_11201 at 1.6 above method_23318, with offsets 0.4, 0.5, 0.4
        // and speed 0.1.
        player.method_51469().method_14199(class_2398.field_11201,
                player.method_23317(), player.method_23318() + 1.6,
                player.method_23321(), 10, 0.4, 0.5, 0.4, 0.1);
        // Only a successful claim returns 1; the already-claimed path returns 0.
        return 1;
    }

    private static boolean claimed(class_3222 player) {
        return player.method_5752().contains(KEY_CLAIMED);
    }
}
