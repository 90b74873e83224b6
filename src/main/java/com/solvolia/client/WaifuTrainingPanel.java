/*
 * Draws and handles input for a two-tab panel about one stored waifu: an upgrades tab with a row
 * per TrainingStat showing rank, bonus and a buy button, and a skills tab of wrapped, scrollable
 * text about the ultimate, other kit skills and the token description. render picks the tab from
 * the skills flag and resets scroll when a different entry id arrives. click switches tabs or, on
 * the upgrades tab, passes a button id to the given consumer. scroll moves the skills text.
 * maxScroll is written only while the skills tab renders and read by scroll, and click rebuilds
 * the row positions from the same constants render uses, so layout changes must be made in both.
 */
package com.solvolia.client;

import com.solvolia.client.ui.PixelKit;
import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.entity.training.TrainingStat;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.menu.WaifuStorageMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import org.jetbrains.annotations.Nullable;

/** Upgrades and skills tabs shown for a stored waifu. */
final class WaifuTrainingPanel {
    /**
     * Prefix for every translation key built by tr and for the kit skill lookups.
     */
    private static final String KEY = "solvolia.training.";
    /**
     * Row order in both the upgrades drawing and the click hit test follows this array's index.
     */
    private static final TrainingStat[] STATS = TrainingStat.values();
    private static final int WIDTH = 170;
    private static final int TAB_WIDTH = 82;
    private static final int INFO_HEIGHT = 145;
    private static final int LINE_HEIGHT = 10;
    private static final int FIRST_ROW = 21;
    private static final int ROW_STEP = 32;
    private static final int TEXT = 0xFFF0E9F7;
    private static final int MUTED = 0xFFABA0BB;
    /**
     * True while the skills tab is selected; it is not reset when the entry changes.
     */
    private boolean skills;
    private int scroll;
    /**
     * Set each time the skills tab is drawn and used by scroll to clamp; it keeps the last drawn
     * value.
     */
    private int maxScroll;
    private String selectedId = "";

    void render(class_332 graphics, class_327 font, WaifuStorageMenu menu, WaifuRoster.Entry entry,
                int index, int x, int y, int accent, int mouseX, int mouseY) {
        // A new entry id sends the skills text back to its first line.
        if (!entry.id().equals(selectedId)) {
            selectedId = entry.id();
            scroll = 0;
        }
        // Both tabs are always enabled; the selected one takes the accent colour and the other is
        // drawn in MUTED.
        button(graphics, font, x, y, TAB_WIDTH, 13, tr("upgrades"), true,
                skills ? MUTED : accent, mouseX, mouseY);
        button(graphics, font, x + WIDTH - TAB_WIDTH, y, TAB_WIDTH, 13, tr("skills"), true,
                skills ? accent : MUTED, mouseX, mouseY);
        // 13 pixels of tab height plus a 4 pixel gap; click adds the same 17.
        int contentY = y + 17;
        if (skills) {
            renderSkills(graphics, font, menu, entry, index, x, contentY, accent);
        } else {
            renderUpgrades(graphics, font, menu, index, x, contentY, accent, mouseX, mouseY);
        }
    }

    private void renderUpgrades(class_332 graphics, class_327 font, WaifuStorageMenu menu,
            int index, int x, int y, int accent, int mouseX, int mouseY) {
        class_2561 points = menu.trainingEnabled()
                ? tr("points", menu.trainingPoints()) : tr("disabled");
        graphics.method_51439(font, points, x + 4, y + 3, TEXT, false);
        for (int i = 0; i < STATS.length; i++) {
            TrainingStat stat = STATS[i];
            int rank = menu.trainingRank(index, stat);
            // Rows are 28 pixels tall, 32 apart, starting 21 below the points line; for i = 2,
            // rowY = y + 21 + 64 = y + 85.
            int rowY = y + FIRST_ROW + i * ROW_STEP;
            // Rank 3 is the top rank: the bonus shows no next step and the button reads max.
            boolean capped = rank == 3;
            graphics.method_25294(x, rowY, x + WIDTH, rowY + 28, 0xFF171122);
            graphics.method_25294(x, rowY, x + 2, rowY + 28, accent);
            class_2561 name = class_2561.method_43471(stat.translationKey())
                    .method_27693("  " + rank + "/3");
            graphics.method_51439(font, name, x + 6, rowY + 4, TEXT, false);
            boolean available = menu.trainingStatAvailable(index, stat);
            // For a rank below 3 this reads "+current% → +next%"; a stat that is not available
            // shows the no_combat text instead.
            String bonus = available
                    ? "+" + stat.percent(rank) + "%" + (capped
                        ? "" : " → +" + stat.percent(rank + 1) + "%")
                    : tr("no_combat").getString();
            graphics.method_51433(font, bonus, x + 6, rowY + 16, MUTED, false);
            if (available) {
                // The button is drawn whenever the stat is available but is enabled only when
                // canBuy passes.
                class_2561 action = capped ? tr("max")
                        : tr("cost", TrainingStat.cost(rank));
                button(graphics, font, x + WIDTH - 59, rowY + 7, 54, 14, action,
                        canBuy(menu, index, stat, rank), accent, mouseX, mouseY);
            }
        }
        class_2561 hint = menu.canTrain(index) ? tr("earn_hint") : tr("owned_hint");
        if (menu.trainingEnabled()) {
            graphics.method_51440(font, hint, x + 4, y + 119,
                    WIDTH - 8, MUTED);
        }
    }

    private void renderSkills(class_332 graphics, class_327 font, WaifuStorageMenu menu,
            WaifuRoster.Entry entry, int index, int x, int y, int accent) {
        List<class_5481> text = new ArrayList<>();
        // Thirteen pixels short of the full width leaves room for the scrollbar at the right edge.
        int wrap = WIDTH - 13;
        // Support waifus get one role line instead of the combat kit text.
        if (WaifuSupport.isSupport(entry.id())) {
            text.addAll(font.method_1728(tr("support_role").method_27692(class_124.field_1075), wrap));
        } else {
            addCombatSkills(text, font, menu, entry, index, wrap);
        }
        String tokenKey = "item.solvolia." + entry.id() + "_token.desc";
        if (class_1074.method_4663(tokenKey)) {
            String overview = class_124.method_539(
                    class_1074.method_4662(tokenKey, new Object[0]));
            // The token description is added after a blank line only when its key translates to
            // non-blank text.
            if (overview != null && !overview.isBlank()) {
                text.add(class_5481.field_26385);
                text.addAll(font.method_1728(class_2561.method_43470(overview)
                        .method_27692(class_124.field_1080), wrap));
            }
        }

        graphics.method_25294(x, y, x + WIDTH, y + INFO_HEIGHT, 0xFF171122);
        // Number of text lines that fit in the scroll area.
        int visible = 13;
        // With 20 lines and 13 visible, maxScroll is 7; with 13 or fewer it is 0.
        maxScroll = Math.max(0, text.size() - visible);
        // Clamped again here because the text can shrink between frames, for example after an
        // entry change or a rank purchase.
        scroll = Math.clamp(scroll, 0, maxScroll);
        int end = Math.min(text.size(), scroll + visible);
        for (int i = scroll; i < end; i++) {
            graphics.method_51430(font, text.get(i), x + 4, y + 4 + (i - scroll) * LINE_HEIGHT,
                    TEXT, false);
        }
        if (maxScroll > 0) {
            // The thumb is sized by the visible share of the text: 20 lines gives 145 * 13 / 20 =
            // 94 pixels, never below 10.
            int thumb = Math.max(10, INFO_HEIGHT * visible / text.size());
            // At scroll 7 of 7 with a 94 pixel thumb, thumbY = y + 51 * 7 / 7 = y + 51, flush with
            // the bottom.
            int thumbY = y + (INFO_HEIGHT - thumb) * scroll / maxScroll;
            graphics.method_25294(x + WIDTH - 3, y, x + WIDTH - 1, y + INFO_HEIGHT, 0xFF322640);
            graphics.method_25294(x + WIDTH - 3, thumbY, x + WIDTH - 1, thumbY + thumb, accent);
        }
    }

    private void addCombatSkills(List<class_5481> text, class_327 font,
            WaifuStorageMenu menu, WaifuRoster.Entry entry, int index, int wrap) {
        text.add(tr("ultimate").method_27692(class_124.field_1065).method_30937());
        addSkillDescription(text, font, entry.id(), "ultimate", wrap);
        List<KitEngine.UltimateHit> hits = ultimateHits(menu, entry);
        // With training disabled, rank and next are both 0, so only the current damage is shown,
        // under the max heading.
        int rank = menu.trainingEnabled()
                ? menu.trainingRank(index, TrainingStat.ATTACK) : 0;
        // Capped at 3, so at the top rank next equals rank and no preview is shown.
        int next = menu.trainingEnabled() ? Math.min(rank + 1, 3) : rank;
        // A null list means the hits could not be found; an empty list means the ultimate deals no
        // listed damage.
        if (hits == null || hits.isEmpty()) {
            text.addAll(font.method_1728(tr(hits == null ? "damage_unknown" : "damage_none")
                    .method_27692(class_124.field_1080), wrap));
        } else {
            text.addAll(font.method_1728(tr(rank == next
                    ? "damage_heading_max" : "damage_heading"), wrap));
            for (KitEngine.UltimateHit hit : hits) {
                class_2561 label = tr("hit." + hit.label());
                String now = damage(hit.damage(), rank);
                class_5250 line = rank == next
                        ? tr("damage_value", label, now)
                        : tr("damage_preview", label, now, damage(hit.damage(), next));
                text.addAll(font.method_1728(line.method_27692(class_124.field_1060), wrap));
            }
        }
        // The normal and special sections appear only when their kit key has a translation.
        for (String skill : List.of("normal", "special")) {
            String key = KEY + "kit." + entry.id() + "." + skill;
            if (class_1074.method_4663(key)) {
                text.add(class_5481.field_26385);
                text.add(tr(skill).method_27692(class_124.field_1065).method_30937());
                addSkillDescription(text, font, entry.id(), skill, wrap);
            }
        }
    }

    private static void addSkillDescription(List<class_5481> text, class_327 font,
                                            String id, String skill, int wrap) {
        String key = KEY + "kit." + id + "." + skill;
        if (class_1074.method_4663(key)) {
            text.addAll(font.method_1728(class_2561.method_43471(key), wrap));
        }
    }

    /**
     * Named ids use fixed hit lists (megumin's damage comes from the menu); any other id asks
     * KitEngine using the preview entity, or returns null if that preview is not an
     * AbstractWaifuEntity.
     */
    @Nullable
    private static List<KitEngine.UltimateHit> ultimateHits(
            WaifuStorageMenu menu, WaifuRoster.Entry entry) {
        return switch (entry.id()) {
            case "megumin" -> List.of(new KitEngine.UltimateHit(
                    "center", menu.meguminUltimateDamage()));
            case "tatsumaki" -> List.of(new KitEngine.UltimateHit("volley", 6.0F),
                    new KitEngine.UltimateHit("meteor", 35.0F));
            case "fubuki" -> List.of(new KitEngine.UltimateHit("finish", 20.0F));
            case "noelle_silva" -> List.of(new KitEngine.UltimateHit("lance", 8.0F),
                    new KitEngine.UltimateHit("roar", 30.0F));
            case "raiden_shogun" -> List.of(new KitEngine.UltimateHit("slash", 44.0F));
            case "orihime_inoue" -> List.of(new KitEngine.UltimateHit("hit", 28.0F));
            default -> WaifuPreviewRenderer.preview(entry) instanceof AbstractWaifuEntity waifu
                    ? KitEngine.ultimateHits(waifu) : null;
        };
    }

    /**
     * Scales base by the ATTACK bonus for the rank, formats two decimals under Locale.ROOT so the
     * separator is always a dot, then strips trailing zeros: "38.50" becomes "38.5" and "6.00"
     * becomes "6".
     */
    private static String damage(float base, int rank) {
        String formatted = String.format(Locale.ROOT, "%.2f",
                (float) (base * (1.0D + TrainingStat.ATTACK.bonus(rank))));
        return formatted.replaceFirst("\\.?0+$", "");
    }

    /**
     * Shared by the button's enabled state and by click, so a purchase goes through only when the
     * button was drawn enabled.
     */
    private static boolean canBuy(WaifuStorageMenu menu, int index, TrainingStat stat, int rank) {
        return menu.trainingEnabled() && menu.canTrain(index) && rank < 3
                && menu.trainingStatAvailable(index, stat)
                && menu.trainingPoints() >= TrainingStat.cost(rank);
    }

    void click(WaifuStorageMenu menu, int index, int x, int y,
               double mouseX, double mouseY, IntConsumer buy) {
        // x and y are the same panel origin that render receives; the tab areas are tested before
        // the rows.
        if (within(mouseX, mouseY, x, y, TAB_WIDTH, 13)) {
            skills = false;
        } else if (within(mouseX, mouseY, x + WIDTH - TAB_WIDTH, y, TAB_WIDTH, 13)) {
            skills = true;
        } else if (!skills) {
            for (int i = 0; i < STATS.length; i++) {
                TrainingStat stat = STATS[i];
                int rank = menu.trainingRank(index, stat);
                // Mirrors render: 17 for the tabs, then the row offset, then 7 down to the button.
                int buttonY = y + 17 + FIRST_ROW + i * ROW_STEP + 7;
                if (canBuy(menu, index, stat, rank)
                        && within(mouseX, mouseY, x + WIDTH - 59, buttonY, 54, 14)) {
                    // The first matching row sends its id from trainingButton and stops the
                    // search.
                    buy.accept(WaifuStorageMenu.trainingButton(index, stat, rank));
                    return;
                }
            }
        }
    }

    /**
     * Returns true only on the skills tab, where a negative amount moves 3 lines down and a
     * positive one 3 lines up, clamped to the last drawn maxScroll.
     */
    boolean scroll(double amount) {
        if (skills && amount != 0.0D) {
            scroll = Math.clamp(scroll + (amount < 0.0D ? 3 : -3), 0, maxScroll);
            return true;
        }
        return false;
    }

    private static class_5250 tr(String key, Object... args) {
        return class_2561.method_43469(KEY + key, args);
    }

    private static void button(class_332 graphics, class_327 font, int x, int y, int width,
                               int height, class_2561 label, boolean enabled, int accent,
                               int mouseX, int mouseY) {
        PixelKit.button(graphics, font, x, y, width, height, label.getString(), enabled,
                accent, mouseX, mouseY);
    }

    private static boolean within(double mouseX, double mouseY, int x, int y,
                                  int width, int height) {
        // Half-open bounds: a point on the right or bottom edge is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
