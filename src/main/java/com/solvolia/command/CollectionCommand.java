/*
 * Registers two command trees, one with Spanish and one with English literals, that compare the
 * player's owned ids with the entries of WaifuRoster.ROTATION, split by whether an entry is
 * four-star. The bare command prints owned-versus-total counts per tier and then the missing
 * names. The tier subcommands list the owned and missing entries of one tier. Each handler reads
 * the owned ids once, filters the rotation by tier, and sends translatable lines back to the
 * command source, using names to build each color-coded list.
 */
package com.solvolia.command;

import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.gacha.WaifuRoster;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * {@code /coleccion} (alias {@code /collection}): what the player is missing,
 * counted against the rotation.
 */
public final class CollectionCommand {
    /**
     * Only static members are used, so instances are never created.
     */
    private CollectionCommand() {
    }

    public static void init() {
        // Hooks registration into the command event, so the trees are rebuilt each time the
        // dispatcher fires that event.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) -> register(dispatcher));
    }

    /**
     * Both trees call the same three handlers, so the two spellings behave identically.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("coleccion")
                .executes(CollectionCommand::summary)
                .then(class_2170.method_9247("cinco").executes(CollectionCommand::fiveStar))
                .then(class_2170.method_9247("cuatro").executes(CollectionCommand::fourStar)));
        dispatcher.register(class_2170.method_9247("collection")
                .executes(CollectionCommand::summary)
                .then(class_2170.method_9247("five").executes(CollectionCommand::fiveStar))
                .then(class_2170.method_9247("four").executes(CollectionCommand::fourStar)));
    }

    private static int summary(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        Set<String> owned = WaifuRoster.ownedIds(player);
        // The false argument selects the five-star tier and true the four-star tier, matching
        // WaifuRoster.isFourStar.
        List<WaifuRoster.Entry> cinco = list(false, owned);
        List<WaifuRoster.Entry> cuatro = list(true, owned);

        // Owned counts are totals minus missing. For example, with 3 five-star and 7 four-star
        // entries and 1 and 2 of them missing, this prints 7 of 10, 2 of 3 and 5 of 7.
        context.getSource().method_9226(() -> class_2561.method_43469(
                "command.solvolia.collection.summary",
                WaifuRoster.ROTATION.size() - cinco.size() - cuatro.size(), WaifuRoster.ROTATION.size(),
                total(false) - cinco.size(), total(false), total(true) - cuatro.size(), total(true)), false);

        // When nothing is missing, the per-tier lists are skipped and only the completion line
        // follows.
        if (cinco.isEmpty() && cuatro.isEmpty()) {
            context.getSource().method_9226(() -> class_2561.method_43471("gui.solvolia.collection_command.1"), false);
            return 1;
        }
        print(context, class_2561.method_43471("command.solvolia.collection.missing_five"), cinco);
        print(context, class_2561.method_43471("command.solvolia.collection.missing_four"), cuatro);
        context.getSource().method_9226(() -> class_2561.method_43471("gui.solvolia.collection_command.2"), false);
        // The result is the number of rotation entries the player owns.
        return WaifuRoster.ROTATION.size() - cinco.size() - cuatro.size();
    }

    private static int fiveStar(CommandContext<class_2168> context) throws CommandSyntaxException {
        return range(context, false, "command.solvolia.collection.five_range");
    }

    private static int fourStar(CommandContext<class_2168> context) throws CommandSyntaxException {
        return range(context, true, "command.solvolia.collection.four_range");
    }

    /**
     * Each matching entry goes into todas and into exactly one of conseguidas or faltan. This
     * gives the header count, the owned list and the missing list in one pass, in rotation order.
     */
    private static int range(CommandContext<class_2168> context, boolean fourStar, String titleKey)
            throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        Set<String> owned = WaifuRoster.ownedIds(player);
        List<WaifuRoster.Entry> todas = new ArrayList<>();
        List<WaifuRoster.Entry> conseguidas = new ArrayList<>();
        List<WaifuRoster.Entry> faltan = new ArrayList<>();
        for (WaifuRoster.Entry entry : WaifuRoster.ROTATION) {
            if (WaifuRoster.isFourStar(entry) != fourStar) {
                continue;
            }
            todas.add(entry);
            (owned.contains(entry.id()) ? conseguidas : faltan).add(entry);
        }
        context.getSource().method_9226(() -> class_2561.method_43471("command.solvolia.collection.range_head")
                .method_10852(class_2561.method_43471(titleKey))
                .method_10852(class_2561.method_43469("command.solvolia.collection.range_count", todas.size())), false);
        print(context, class_2561.method_43471("command.solvolia.collection.conseguidas"), conseguidas);
        print(context, class_2561.method_43471("command.solvolia.collection.faltan"), faltan);
        // Returns the size of the tier, not the owned count.
        return todas.size();
    }

    private static void print(CommandContext<class_2168> context, class_2561 label, List<WaifuRoster.Entry> entries) {
        // Empty groups print nothing at all, not even their label.
        if (entries.isEmpty()) {
            return;
        }
        // Copies the label before appending to it, so the caller's text object is not extended.
        class_2561 line = label.method_27661()
                .method_10852(class_2561.method_43469("command.solvolia.collection.group_count", entries.size()))
                .method_10852(names(entries));
        context.getSource().method_9226(() -> line, false);
    }

    /** Rotation entries of the given tier that the player does not own. */
    private static List<WaifuRoster.Entry> list(boolean fourStar, Set<String> owned) {
        List<WaifuRoster.Entry> out = new ArrayList<>();
        for (WaifuRoster.Entry entry : WaifuRoster.ROTATION) {
            if (WaifuRoster.isFourStar(entry) == fourStar && !owned.contains(entry.id())) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * Counts the entries of one tier by rescanning the rotation on every call.
     */
    private static int total(boolean fourStar) {
        int n = 0;
        for (WaifuRoster.Entry entry : WaifuRoster.ROTATION) {
            if (WaifuRoster.isFourStar(entry) == fourStar) {
                n++;
            }
        }
        return n;
    }

    /**
     * Entries are separated by a gray comma. An empty list yields an empty text.
     */
    public static class_2561 names(List<WaifuRoster.Entry> entries) {
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < entries.size(); i++) {
            if (i > 0) {
                out.method_10852(class_2561.method_43470("§7, "));
            }
            WaifuRoster.Entry entry = entries.get(i);
            WaifuColor color = WaifuColors.of(entry.type().get());
            // Entries whose type has no registered color fall back to the white formatting code.
            out.method_10852(class_2561.method_43470((color == null ? "§f" : color.chatCode()) + entry.name()));
        }
        return out;
    }
}
