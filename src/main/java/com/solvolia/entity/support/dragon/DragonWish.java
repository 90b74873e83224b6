/*
 * Shows a player with a pending dragon wish the wishable roster, grouped by gem colour, and grants
 * the one they pick. Clicking a name in offer's list runs /shenlong with that entry's id, which
 * reaches grant through the command tree built in register. grant reads and clears the player's
 * pending flag in DragonBallsData, gives the entry's token item, announces the wish to every
 * player and starts the fade-out of that player's dragons in every level.
 */
package com.solvolia.entity.support.dragon;

import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.registry.ModEntities;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Offering and granting the dragon's wish, and the {@code /shenlong} command.
 */
public final class DragonWish {

    private DragonWish() {
    }

    /**
     * Roster ids that can never be wished for, besides the {@link WaifuRoster#BOSS_ONLY} ones.
     */
    public static final Set<String> EXCLUDED = Set.of();

    /** Who can be called upon: not boss-only and not excluded. */
    public static boolean wishable(WaifuRoster.Entry e) {
        return !WaifuRoster.BOSS_ONLY.contains(e.id()) && !EXCLUDED.contains(e.id());
    }

    private static Stream<WaifuRoster.Entry> options() {
        // Built anew on each call because a stream can be walked only once; order follows
        // ROTATION.
        return WaifuRoster.ROTATION.stream().filter(DragonWish::wishable);
    }

    /**
     * The invocation screen: who can be called upon, grouped by gem colour, each name clickable.
     */
    public static void offer(class_3222 player) {
        player.method_43496(class_2561.method_43471("solvolia.dragon.wish.header").method_27692(class_124.field_1060));
        for (WaifuColor gem : WaifuColor.values()) {
            class_5250 line = class_2561.method_43473().method_10852(gem.styledName())
                    .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080));
            // Decides both whether a separator goes before the next name and whether this colour's
            // line is sent at all.
            boolean any = false;
            // Each colour walks the whole filtered roster again and keeps only the entries
            // WaifuColors assigns to that colour.
            for (WaifuRoster.Entry e : (Iterable<WaifuRoster.Entry>) options()::iterator) {
                if (WaifuColors.of(e.id()) != gem) {
                    continue;
                }
                if (any) {
                    line.method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063));
                }
                // The click action runs /shenlong with the entry's id, so picking a name goes
                // straight to grant; the hover text names the entry.
                line.method_10852(class_2561.method_43470(e.name()).method_27696(class_2583.field_24360
                        .method_10977(class_124.field_1068)
                        .method_10958(new class_2558(
                                class_2558.class_2559.field_11750,
                                "/shenlong " + e.id()))
                        .method_10949(new class_2568(
                                class_2568.class_5247.field_24342,
                                class_2561.method_43469("solvolia.dragon.wish.hover", e.name())))));
                any = true;
            }
            // A colour with no wishable entries sends no line, so the screen may hold only the
            // header and hint.
            if (any) {
                player.method_43496(line);
            }
        }
        player.method_43496(class_2561.method_43471("solvolia.dragon.wish.hint")
                .method_27692(class_124.field_1080));
    }

    /**
     * Grants the wish. The pending wish is cleared before anything is given out; an id that does not resolve to a
     * wishable entry refuses the wish and leaves it pending.
     */
    public static boolean grant(class_3222 player, String id) {
        class_3218 level = player.method_51469();
        DragonBallsData data = DragonBallsData.get(level);
        // This also refuses any second pick after a grant, because the flag is cleared below.
        if (!data.hasPendingWish(player.method_5667())) {
            player.method_7353(class_2561.method_43471("solvolia.dragon.wish.none"), false);
            return false;
        }
        WaifuRoster.Entry entry = WaifuRoster.byId(id);
        // A null from byId covers unknown ids; boss-only or excluded ids are refused the same way,
        // and the wish stays pending so the player can pick again.
        if (entry == null || !wishable(entry)) {
            player.method_7353(class_2561.method_43469("solvolia.dragon.wish.invalid", id), false);
            return false;
        }
        // Cleared before the item is handed out, so a repeated /shenlong after this point finds no
        // pending wish.
        data.setPendingWish(player.method_5667(), false);
        class_1799 token = new class_1799(entry.token().get());
        // When the inventory cannot take the stack, it is dropped at the player instead of being
        // discarded.
        if (!player.method_31548().method_7394(token)) {
            player.method_7328(token, false);
        }
        level.method_8503().method_3760().method_43514(
                class_2561.method_43469("solvolia.dragon.wish.granted", player.method_5476(), entry.name()), false);
        // Dismiss every dragon this player summoned, in any level
        for (class_3218 otherLevel : level.method_8503().method_3738()) {
            // Only dragons whose summoner equals this player's UUID match, so a dragon with no
            // summoner never does; leave() ignores dragons already fading.
            for (ShenlongEntity dragon : otherLevel.method_18198(ModEntities.SHENLONG.get(),
                    s -> player.method_5667().equals(s.summoner()))) {
                dragon.leave();
            }
        }
        return true;
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The bare command re-opens the list only while a wish is pending; the waifu argument
        // passes its word to grant and returns 1 on success and 0 on refusal.
        dispatcher.register(
                class_2170.method_9247("shenlong")
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_9207();
                            if (DragonBallsData.get(player.method_51469()).hasPendingWish(player.method_5667())) {
                                offer(player);
                            } else {
                                player.method_7353(class_2561.method_43471("solvolia.dragon.wish.none"), false);
                            }
                            return 1;
                        })
                        // Gives all seven dragon balls, pending wish or not (permission level 2)
                        .then(class_2170.method_9247("prueba")
                                .requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    class_3222 player = ctx.getSource().method_9207();
                                    DragonBallsData data = DragonBallsData.get(player.method_51469());
                                    // Slots run 1 to 7 while data.gen is read zero-based, so slot
                                    // 1 takes gen(0).
                                    for (int slot = 1; slot <= 7; slot++) {
                                        class_1799 ball = DragonBalls.stack(slot, data.gen(slot - 1));
                                        if (!player.method_31548().method_7394(ball)) {
                                            player.method_7328(ball, false);
                                        }
                                    }
                                    return 1;
                                }))
                        .then(class_2170.method_9244("waifu", StringArgumentType.word())
                                .suggests((ctx, b) -> class_2172.method_9264(options().map(WaifuRoster.Entry::id), b))
                                .executes(ctx -> grant(ctx.getSource().method_9207(),
                                        StringArgumentType.getString(ctx, "waifu")) ? 1 : 0)));
    }
}
