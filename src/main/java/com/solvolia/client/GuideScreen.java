/*
 * Draws a paged guide inside a container screen and turns its pages on mouse clicks, scrolling and
 * arrow keys. Each frame, method_2389 paints the panel, header and close box. drawPage then
 * translates the current PAGES entry through resolvePage and writes up to LINES lines through
 * drawMarkedLine, whose '§' codes pick PALETTE colours. On the last CRAFT_PAGES pages, drawCrafts
 * adds shaped crafting recipes that are looked up once per screen in the world's recipe manager
 * and kept in craftCache. The page index carries over to later instances through the static
 * rememberedPage, which method_25432 saves and the constructor clamps; every page change goes
 * through turn, which clamps the index and plays a click sound.
 */
package com.solvolia.client;

import com.solvolia.menu.GuideMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1869;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Справочник мода. Без внешних текстур — рамка, фон и иконка рисуются кодом.
 *
 * Страница раскладывается в колонку по строкам; последние три страницы
 * («Крафты») сами рисуют формовые рецепты верстака для предметов мода,
 * найденные в менеджере рецептов мира. '§'-разметка строк: §0..§f — цвета
 * палитры, §r — возврат к основному цвету.
 */
public class GuideScreen extends class_465<GuideMenu> {

    // ── раскладка (локальные координаты от угла панели) ─────────────────
    private static final int W = 300, H = 210;
    /**
     * Header band height: the pink accent line sits at y=20, and the body gradient starts there.
     */
    private static final int HEADER_H = 20;

    /**
     * Page rectangle relative to the panel corner, spanning x 10..290 and y 26..186. It is also
     * the click area for turning pages and, inset by 2 px, the clip region for page content.
     */
    private static final int PAGE_X = 10, PAGE_Y = 26, PAGE_W = 280, PAGE_H = 160;
    /**
     * Text starts 8 px inside the page, at (18, 34); craft cells reuse TEXT_X as their left edge.
     */
    private static final int TEXT_X = PAGE_X + 8, TEXT_Y = PAGE_Y + 8;
    private static final int LINE_H = 10;
    /**
     * (160 - 16) / 10 = 14 lines fit between the 8 px top and bottom margins; drawPage stops after
     * 14, so any further entries of a PAGES row are not drawn.
     */
    private static final int LINES = (PAGE_H - 16) / LINE_H; // 14

    /**
     * Footer row at y=190; the 14 px buttons end at 204, inside the 210 px panel.
     */
    private static final int FOOT_Y = H - 20;
    /**
     * NEXT_X is W minus the 10 px margin minus the button width, so the next button mirrors the
     * prev button's margin; the 56 here is a literal equal to BTN_W, so the two have to change
     * together.
     */
    private static final int PREV_X = 10, NEXT_X = W - 10 - 56; // x=10 и x=234
    private static final int BTN_W = 56, BTN_H = 14;
    /**
     * Close box x = 282, so the 14 px box spans 282..296. drawClose draws and method_25402
     * hit-tests this same rectangle.
     */
    private static final int CLOSE_X = W - 18;

    /**
     * PAGES indices from PAGES.length - 3 onward are craft pages; with 23 pages these are indices
     * 20, 21 and 22, mapped to craft pages 0, 1 and 2.
     */
    private static final int CRAFT_PAGES = 3;        // последние три страницы — «Крафты»
    /**
     * With 9 CRAFT_ITEMS and 4 per page, if all nine resolve, pages 0 and 1 are full and page 2
     * shows only the ninth recipe. Items without a shaped recipe move the later ones forward.
     */
    private static final int CRAFTS_PER_PAGE = 4;    // 2 колонки x 2 ряда

    // Предметы мода, чьи формовые рецепты верстака показаны на страницах крафтов.
    private static final String[] CRAFT_ITEMS = {
            "pink_ball", "blue_ball", "gacha_terminal", "waifu_capsule", "waifu_beacon",
            "waifu_home_block", "waifu_guide", "dragon_altar", "office_desk",
    };
    /**
     * The item icon is drawn 1 px inside each 18 px slot, so the slot border stays visible.
     */
    private static final int SLOT = 18;              // шаг слота сетки
    /**
     * Three slots of 18 px make 54; smaller recipes are centred inside this square.
     */
    private static final int GRID = 54;              // сторона области сетки 3x3
    /**
     * Two columns at TEXT_X + 0 and TEXT_X + 138, i.e. panel x 18 and 156. Grid, arrow and result
     * reach 87 px into a cell, and the title is trimmed to 122 px.
     */
    private static final int CELL_X = 138;           // ширина колонки рецепта
    private static final int CELL_Y = 68;            // высота ячейки (заголовок+сетка+отступ)
    /**
     * Rows start at y 48 and 116, below the single title line at y 34. The second row's grid ends
     * at 116 + 11 + 54 = 181, inside the clip bottom at 184.
     */
    private static final int CRAFT_Y0 = 48;          // верх первого ряда рецептов от угла панели

    // ── палитра ──────────────────────────────────────────────────────────
    private static final int PANEL_TOP = 0xFF1A1424;
    /**
     * PANEL_TOP fills the notched body and starts the vertical gradient under the header;
     * PANEL_BOTTOM is the colour the gradient ends on.
     */
    private static final int PANEL_BOTTOM = 0xFF0C0912;
    private static final int BORDER = 0xFF463A5C;
    private static final int PAGE_BG = 0xFF241C33;   // чуть глубже панели — «бумага» не сливается с фоном
    private static final int PAGE_EDGE = 0xFF372C4A;
    private static final int TEXT = 0xFFEDE7F5;
    private static final int TEXT_DIM = 0xFF9A8FAD;  // подпись номера страницы и неактивных кнопок
    private static final int PINK_ACCENT = 0xFFFF6FB5;

    /** §-коды гайда → цвета. §r возвращает основной TEXT. */
    private static final int[] PALETTE = {
            0xFF555555, 0xFF7FA8FF, 0xFF6BE08A, 0xFF5FE3E3,    // 0-3
            0xFFE06B6B, 0xFFC78BFF, 0xFFFFC46B, 0xFFC9C3D6,    // 4-7
            0xFF847D92, 0xFF9DB4FF, 0xFF8CFFB0, 0xFF8CF5FF,    // 8-b
            0xFFFF8C8C, 0xFFFF9CE0, 0xFFFFF0A0, 0xFFFFFFFF,    // c-f
    };

    // Открытая страница переживает закрытие экрана.
    private static int rememberedPage;
    /**
     * Index into PAGES for this instance, kept within 0..PAGES.length-1 by the constructor and by
     * turn.
     */
    private int page;
    @Nullable
    private List<Craft> craftCache;

    /** Найденный рецепт и его результат. */
    private record Craft(class_1869 recipe, class_1799 result) {}

    /**
     * The title argument is not used: the screen always takes the translatable guide title key,
     * which method_2389 also draws itself.
     */
    public GuideScreen(GuideMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43471("solvolia.guide.title"));
        // Panel size; every coordinate in this class is an offset from the corner read later from
        // field_2776 and field_2800.
        this.field_2792 = W;
        this.field_2779 = H;
        // Clamping keeps the remembered index valid even if PAGES is shorter than when it was
        // saved; the first open uses the static default 0.
        this.page = class_3532.method_15340(rememberedPage, 0, PAGES.length - 1);
    }

    @Override
    public boolean method_25421() {
        return false; // книга, не меню паузы — мир не встаёт на паузу
    }

    @Override
    public void method_25432() {
        // Calls the parent first, then records the page so that the next GuideScreen opens on it.
        // rememberedPage is static, so all instances in this client share it.
        super.method_25432();
        rememberedPage = page;
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        // Заголовок рисуется в method_2389; стандартные подписи не нужны.
    }

    @Override
    protected void method_2389(class_332 g, float partialTick, int mouseX, int mouseY) {
        // Panel corner; all drawing below is offset from these two values.
        int left = this.field_2776;
        int top = this.field_2800;

        // The full-screen dark overlay comes first, so everything after it is painted over the
        // dimmed world.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xB2000000); // затемнение мира

        // панель: скруглённые углы + вертикальный градиент + рамка и шапка
        g.method_25294(left + 2, top, left + W - 2, top + H, PANEL_TOP);
        // Of the two overlapping fills, one is 2 px narrower and one 2 px shorter, which leaves a
        // 2×2 notch at each corner and gives the rounded look.
        g.method_25294(left, top + 2, left + W, top + H - 2, PANEL_TOP);
        // The gradient covers the body from the header down and is inset by 2 px, so the corner
        // notches stay unfilled.
        g.method_25296(left + 2, top + HEADER_H, left + W - 2, top + H - 2, PANEL_TOP, PANEL_BOTTOM);
        frame(g, left, top, W, H, BORDER);
        // Header gradient inside the 1 px border, then a 1 px pink line at y=20 that separates it
        // from the body.
        g.method_25296(left + 1, top + 1, left + W - 1, top + HEADER_H, 0xFF3A2A12, 0xFF140F1C);
        g.method_25294(left + 1, top + HEADER_H, left + W - 1, top + HEADER_H + 1, PINK_ACCENT);

        // иконка-звезда + заголовок
        g.method_51433(this.field_22793, "*", left + 8, top + 6, PALETTE[0xD], true);
        // Title text follows the star at x=18 and is drawn with a shadow, like the star.
        g.method_51439(this.field_22793, class_2561.method_43471("solvolia.guide.title"), left + 18, top + 6,
                0xFFFFFFFF, true);

        // крестик
        drawClose(g, left, top, mouseX, mouseY);

        // «бумага» страницы
        g.method_25294(left + PAGE_X - 2, top + PAGE_Y - 2, left + PAGE_X + PAGE_W + 2, top + PAGE_Y + PAGE_H + 2,
                PAGE_EDGE);
        // The edge colour is filled 2 px larger and the page colour over it, which leaves a 2 px
        // band around the page; frame then adds a 1 px border inside.
        g.method_25294(left + PAGE_X, top + PAGE_Y, left + PAGE_X + PAGE_W, top + PAGE_Y + PAGE_H, PAGE_BG);
        frame(g, left + PAGE_X, top + PAGE_Y, PAGE_W, PAGE_H, 0xFF5A4A76);

        // Page content must come after the paper so the paper does not cover it; the footer lies
        // outside the clipped page area.
        drawPage(g, left, top);
        drawFooter(g, left, top, mouseX, mouseY);
    }

    // ── страницы: текст + секция крафтов ─────────────────────────────────
    /**
     * Переводит страницу: строки-ключи вида "solvolia.guide.…"
     * подменяются их локализованным текстом, остальное (коды §f и прочее)
     * проходит как есть. Считается заново на каждый кадр — смена языка в
     * игре тут же видна.
     */
    private static String[] resolvePage(String[] line) {
        // Returns a new array of the same length and leaves the PAGES rows unchanged. For example,
        // "solvolia.guide.p1.l1" becomes its translated text, while "§f" is copied as is and later
        // renders as an empty line.
        String[] out = new String[line.length];
        for (int j = 0; j < line.length; j++) {
            out[j] = line[j].startsWith("solvolia.guide.")
                    ? class_2561.method_43471(line[j]).getString()
                    : line[j];
        }
        return out;
    }

    private void drawPage(class_332 g, int left, int top) {
        // Clips to the page inset by 2 px, so overflowing text or craft cells are cut at x 12..288
        // and y 28..184.
        String[] lines = resolvePage(PAGES[page]);
        g.method_44379(left + PAGE_X + 2, top + PAGE_Y + 2,
                left + PAGE_X + PAGE_W - 2, top + PAGE_Y + PAGE_H - 2);

        int y = top + TEXT_Y;
        for (int j = 0; j < lines.length && j < LINES; j++) {
            drawMarkedLine(g, left + TEXT_X, y, lines[j]);
            y += LINE_H;
        }

        // With 23 pages, pages 20–22 qualify and map to craft pages 0–2; the crafts are drawn
        // inside the same clip, before it is ended.
        if (page >= PAGES.length - CRAFT_PAGES) {
            drawCrafts(g, left, top, page - (PAGES.length - CRAFT_PAGES));
        }
        // Ends the clip started above; it has to run after drawCrafts so the recipes are clipped
        // as well.
        g.method_44380();
    }

    /** Страница крафтов: до четырёх клеток-карточек с сеткой верстака. */
    private void drawCrafts(class_332 g, int left, int top, int craftPage) {
        // Takes recipes from the per-screen cache; the first call may run the recipe lookup.
        List<Craft> recipes = crafts();
        for (int j = 0; j < CRAFTS_PER_PAGE; j++) {
            // Global recipe index; for example, craft page 1, cell 2 gives 1*4+2 = 6.
            int index = craftPage * CRAFTS_PER_PAGE + j;
            // Recipes are packed in order, so once one index is past the end, every later cell on
            // the page is too; returning ends the loop.
            if (index >= recipes.size()) return; // хвост пустой — клетки не рисуем
            // j%2 picks the column and j/2 the row. For example, j=3 gives column 1, row 1, i.e. x
            // = left+18+138 and y = top+48+68.
            drawCraft(g, recipes.get(index), left + TEXT_X + (j % 2) * CELL_X, top + CRAFT_Y0 + (j / 2) * CELL_Y);
        }
    }

    private void drawCraft(class_332 g, Craft craft, int cx, int cy) {
        class_1869 recipe = craft.recipe();
        // The pattern's width and height drive both the centring and the ingredient indexing
        // below.
        int width = recipe.method_8150();
        int height = recipe.method_8158();

        // заголовок рецепта: имя результата (урезано под ширину клетки)
        String title = this.field_22793.method_27523(plain(craft.result().method_7964().getString()), CELL_X - 16);
        // The title is stripped of § codes and trimmed to 122 px before being drawn in
        // PALETTE[0xD], so the item's own formatting cannot recolour it.
        g.method_51433(this.field_22793, title, cx, cy, PALETTE[0xD], false);

        // сетка рецепта по центру области GRID x GRID
        int gridTop = cy + 11;
        // For example, a 2-wide recipe gives (54 - 36)/2 = 9, so its slots start 9 px in; a 3-wide
        // recipe starts at 0.
        int gx = cx + (GRID - width * SLOT) / 2;      // центрируем по x
        int gy = gridTop + (GRID - height * SLOT) / 2; // центрируем по y
        // Ingredients are row-major, so row j, column k is at j*width + k; in a 2×2 recipe the
        // bottom-right cell is index 3.
        class_2371<class_1856> ings = recipe.method_8117();
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                int x = gx + k * SLOT, slotY = gy + j * SLOT;
                drawSlot(g, x, slotY);
                // Only the first listed item of each ingredient is shown; an empty ingredient
                // leaves a bare slot.
                class_1799 is = iconOf(ings.get(j * width + k));
                if (!is.method_7960()) {
                    // Draws the item icon and then its overlay, both 1 px inside the slot border.
                    g.method_51427(is, x + 1, slotY + 1);
                    g.method_51431(this.field_22793, is, x + 1, slotY + 1);
                }
            }
        }

        // стрелка и результат — по центру от вертикали сетки
        int arrowY = gridTop + GRID / 2;
        // arrowY is the grid's vertical middle (gridTop + 27). The arrow text sits 5 px above it
        // and the result slot 9 px above it, so the 18 px slot is centred on that line.
        drawMarkedLine(g, cx + GRID + 2, arrowY - 5, "§f→");
        // Result slot at cx+69, 13 px right of the arrow start; it ends at cx+87, inside the 138
        // px cell.
        int ax = cx + GRID + 15;
        drawSlot(g, ax, arrowY - 9);
        // Draws the stack stored at lookup time, so the count shown is what the recipe yields.
        g.method_51427(craft.result(), ax + 1, arrowY - 8);
        g.method_51431(this.field_22793, craft.result(), ax + 1, arrowY - 8);
    }

    private void drawSlot(class_332 g, int x, int y) {
        // Dark 18×18 fill with a 1 px border drawn over its edge.
        g.method_25294(x, y, x + SLOT, y + SLOT, 0xFF171226);
        frame(g, x, y, SLOT, SLOT, 0xFF4A4066);
    }

    /** Первый вариант ингредиента — справочнику хватает «с чего начать». */
    private static class_1799 iconOf(class_1856 ing) {
        // When the ingredient lists no items, the empty stack is returned and drawCraft skips
        // drawing it.
        class_1799[] items = ing.method_8105();
        return items.length == 0 ? class_1799.field_8037 : items[0];
    }

    /** Рецепты ищутся один раз за жизнь экрана и дальше берутся из кэша. */
    private List<Craft> crafts() {
        // Filled on first use. A lookup made without a world returns an empty list, which is
        // cached as well, so this instance then shows no recipes until a new screen is opened.
        if (craftCache == null) {
            craftCache = resolveCrafts();
        }
        return craftCache;
    }

    /** Для каждого предмета из CRAFT_ITEMS — первый формовой рецепт верстака с ним в результате. */
    private List<Craft> resolveCrafts() {
        List<Craft> found = new ArrayList<>();
        // Without a client or a world there is no recipe manager to search.
        if (this.field_22787 == null || this.field_22787.field_1687 == null) {
            return found;
        }
        for (String id : CRAFT_ITEMS) {
            // Each id is looked up in the item registry under the solvolia namespace.
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("solvolia", id));
            // The lookup result is compared with class_1802.field_8162 to drop ids that have no
            // registered item.
            if (item == class_1802.field_8162) continue; // предмет не зарегистрирован
            // Scans every recipe of type class_3956.field_17545 for each item, so the cost is
            // items × recipes; crafts() makes this happen once per screen.
            for (class_8786<class_3955> holder : this.field_22787.field_1687.method_8433()
                    .method_30027(class_3956.field_17545)) {
                // Only class_1869 recipes qualify; other recipes of this type are skipped even if
                // they produce the item.
                if (holder.comp_1933() instanceof class_1869 shaped) {
                    class_1799 result = shaped.method_8110(this.field_22787.field_1687.method_30349());
                    // The first match wins and break moves on to the next item, so there is at
                    // most one recipe per item and the list follows CRAFT_ITEMS order.
                    if (result.method_31574(item)) {
                        found.add(new Craft(shaped, result));
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** Убирает §-коды из имени предмета. */
    private static String plain(String s) {
        // Removes each '§' together with the one character after it, whatever that character is:
        // "§dName" becomes "Name". A lone trailing '§' stays.
        return s.replaceAll("(?i)§.", "");
    }

    /** Построчная отрисовка со сменой цвета по §-кодам; '§r' = основной цвет. */
    private void drawMarkedLine(class_332 g, int x, int y, String line) {
        // Each line starts in TEXT, whatever colour the previous line ended in.
        int color = TEXT;
        int seg = 0;
        for (int j = 0; j < line.length(); j++) {
            // A '§' followed by any character ends the current run, switches colour and consumes
            // both characters. For example, "a§cb§rc" draws "a" in TEXT, "b" in PALETTE[12] and
            // "c" in TEXT. A '§' as the last character is drawn as text.
            if (line.charAt(j) == '§' && j + 1 < line.length()) {
                // x advances by each run's width, so the next run continues right after it.
                if (j > seg) x = drawRun(g, line.substring(seg, j), x, y, color);
                color = paletteFor(line.charAt(j + 1), color);
                seg = j + 2;
                j++;
            }
        }
        // Draws the tail after the last code; a line that is only "§f" leaves nothing here and
        // draws nothing, which is how blank lines are made.
        if (seg < line.length()) drawRun(g, line.substring(seg), x, y, color);
    }

    private int drawRun(class_332 g, String s, int x, int y, int color) {
        g.method_51433(this.field_22793, s, x, y, color, false);
        // Returns the x just past the drawn text, for chaining runs.
        return x + this.field_22793.method_1727(s);
    }

    private static int paletteFor(char code, int fallback) {
        // Codes 0-9 and a-f in either case map to PALETTE (for example 'C' becomes 'c', index 12),
        // and r resets to TEXT. Any other character keeps the current colour, though
        // drawMarkedLine still consumes it.
        if (code == 'r' || code == 'R') return TEXT;
        int i = "0123456789abcdef".indexOf(Character.toLowerCase(code));
        return i >= 0 ? PALETTE[i] : fallback;
    }

    // ── нижняя полоса: ← номер/всего → ───────────────────────────────────
    private void drawFooter(class_332 g, int left, int top, int mouseX, int mouseY) {
        // Each button is drawn disabled on the first or last page; method_25402 checks the same
        // conditions before accepting a click.
        drawPageButton(g, left + PREV_X, top + FOOT_Y, "solvolia.guide.prev", page > 0, mouseX, mouseY);
        drawPageButton(g, left + NEXT_X, top + FOOT_Y, "solvolia.guide.next", page < PAGES.length - 1, mouseX, mouseY);
        // The page number is 1-based: on the first of 23 pages the key gets the arguments 1 and
        // 23.
        String label = class_2561.method_43469("solvolia.guide.page", new Object[]{page + 1, PAGES.length})
                .getString();
        // Centred across the full panel width, between the two buttons.
        g.method_51433(this.field_22793, label, left + (W - this.field_22793.method_1727(label)) / 2,
                top + FOOT_Y + 4, TEXT_DIM, false);
    }

    private void drawPageButton(class_332 g, int x, int y, String key, boolean on, int mouseX, int mouseY) {
        // Hover only counts on an enabled button, so a disabled one never lights up.
        boolean hover = on && inRect(mouseX, mouseY, x, y, BTN_W, BTN_H);
        g.method_25294(x, y, x + BTN_W, y + BTN_H, !on ? 0xFF1C1726 : (hover ? 0xFF4A3A66 : 0xFF312645));
        frame(g, x, y, BTN_W, BTN_H, on ? 0xFF6B5A8C : 0xFF2A2436);
        // The label is trimmed to 48 px (button width minus 8) and then centred.
        String lbl = this.field_22793.method_27523(class_2561.method_43471(key).getString(), BTN_W - 8);
        g.method_51433(this.field_22793, lbl, x + (BTN_W - this.field_22793.method_1727(lbl)) / 2, y + 4,
                !on ? TEXT_DIM : TEXT, false);
    }

    private void drawClose(class_332 g, int left, int top, int mouseX, int mouseY) {
        // Uses the same 14×14 rectangle as the click test in method_25402; hovering only changes
        // the fill.
        boolean hover = inRect(mouseX, mouseY, left + CLOSE_X, top + 3, 14, 14);
        g.method_25294(left + CLOSE_X, top + 3, left + CLOSE_X + 14, top + 17,
                hover ? 0xFF7A2438 : 0xFF3A1622);
        g.method_51433(this.field_22793, "x", left + CLOSE_X + 5, top + 7, 0xFFFFD5DE, true);
    }

    private static void frame(class_332 g, int x, int y, int w, int h, int color) {
        // Four 1 px strips along the inside of the w×h rectangle; the corner pixels are painted
        // twice.
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    private static boolean inRect(double mx, double my, int x, int y, int w, int h) {
        // Inclusive on both sides, so a 56 px button accepts x from x to x+56, one pixel past its
        // fill.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    // ── ввод ─────────────────────────────────────────────────────────────
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the primary button is handled here; other buttons go straight to the parent.
        if (button == 0) {
            int left = this.field_2776, top = this.field_2800;
            // The close box is tested first, so a click on it never falls through to page turning.
            if (inRect(mouseX, mouseY, left + CLOSE_X, top + 3, 14, 14)) {
                this.method_25419();
                return true;
            }
            // The footer row (y 190..204) lies outside the page area (26..186), so button clicks
            // and page clicks never overlap.
            if (page > 0 && inRect(mouseX, mouseY, left + PREV_X, top + FOOT_Y, BTN_W, BTN_H)) {
                turn(-1);
                return true;
            }
            if (page < PAGES.length - 1 && inRect(mouseX, mouseY, left + NEXT_X, top + FOOT_Y, BTN_W, BTN_H)) {
                turn(1);
                return true;
            }
            // клик по странице листает: правая половина вперёд, левая назад
            if (inRect(mouseX, mouseY, left + PAGE_X, top + PAGE_Y, PAGE_W, PAGE_H)) {
                // Splits at panel x 150: a click at x 200 turns forward and one at x 100 turns
                // back. On the first or last page turn may change nothing, but the click is still
                // consumed.
                turn(mouseX > left + PAGE_X + PAGE_W / 2 ? 1 : -1);
                return true;
            }
        }
        // Clicks outside every handled area reach the base container screen.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Any vertical scroll turns exactly one page, whatever its size; horizontal-only scrolling
        // falls through.
        if (deltaY != 0) { // скролл вниз — вперёд, как страницы в книге
            turn(deltaY < 0 ? 1 : -1);
            return true;
        }
        return super.method_25401(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The right and left arrow keys turn pages; every other key, the close key included, goes
        // to the parent.
        if (keyCode == GLFW.GLFW_KEY_RIGHT) {
            turn(1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT) {
            turn(-1);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void turn(int delta) {
        // Clamps to the valid range: on page 22 of 0..22, +1 stays at 22, so no sound plays.
        int next = class_3532.method_15340(page + delta, 0, PAGES.length - 1);
        if (next != page) {
            page = next;
            // The sound plays only when the page actually changes.
            playUi(class_3417.field_17481);
        }
    }

    private void playUi(class_3414 sound) {
        // Nothing plays when no client is attached.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_4758(sound, 1.0F));
        }
    }

    // ── текст страниц: ключи локализации, строки без префикса
    //    "solvolia.guide." выводятся как есть (§f — пустая строка).
    //    Показывается не больше LINES строк на страницу; последние
    //    CRAFT_PAGES страниц дополнительно рисуют рецепты. ───────────────
    private static final String[][] PAGES = {
            {"solvolia.guide.p1.l1", "solvolia.guide.p1.l2", "§f", "solvolia.guide.p1.l4",
                "solvolia.guide.p1.l5", "solvolia.guide.p1.l6", "solvolia.guide.p1.l7", "§f",
                "solvolia.guide.p1.l9", "solvolia.guide.p1.l10", "solvolia.guide.p1.l11",
                "solvolia.guide.p1.l12", "solvolia.guide.p1.l13", "solvolia.guide.p1.l14"},
            {"solvolia.guide.p2.l1", "§f", "solvolia.guide.p2.l3", "solvolia.guide.p2.l4",
                "solvolia.guide.p2.l5", "solvolia.guide.p2.l6", "solvolia.guide.p2.l7", "solvolia.guide.p2.l8",
                "solvolia.guide.p2.l9", "§f", "solvolia.guide.p2.l11", "solvolia.guide.p2.l12",
                "solvolia.guide.p2.l13", "solvolia.guide.p2.l14"},
            {"solvolia.guide.p3.l1", "§f", "solvolia.guide.p3.l3", "solvolia.guide.p3.l4",
                "solvolia.guide.p3.l5", "solvolia.guide.p3.l6", "solvolia.guide.p3.l7", "§f",
                "solvolia.guide.p3.l9", "solvolia.guide.p3.l10", "solvolia.guide.p3.l11",
                "solvolia.guide.p3.l12", "solvolia.guide.p3.l13", "solvolia.guide.p3.l14"},
            {"solvolia.guide.p4.l1", "§f", "solvolia.guide.p4.l3", "solvolia.guide.p4.l4",
                "solvolia.guide.p4.l5", "solvolia.guide.p4.l6", "solvolia.guide.p4.l7", "solvolia.guide.p4.l8",
                "solvolia.guide.p4.l9", "solvolia.guide.p4.l10", "§f", "solvolia.guide.p4.l12",
                "solvolia.guide.p4.l13", "solvolia.guide.p4.l14"},
            {"solvolia.guide.p5.l1", "§f", "solvolia.guide.p5.l3", "solvolia.guide.p5.l4",
                "solvolia.guide.p5.l5", "solvolia.guide.p5.l6", "solvolia.guide.p5.l7", "solvolia.guide.p5.l8",
                "solvolia.guide.p5.l9", "solvolia.guide.p5.l10", "§f", "solvolia.guide.p5.l12",
                "solvolia.guide.p5.l13", "solvolia.guide.p5.l14"},
            {"solvolia.guide.p6.l1", "solvolia.guide.p6.l2", "solvolia.guide.p6.l3", "solvolia.guide.p6.l4",
                "solvolia.guide.p6.l5", "solvolia.guide.p6.l6", "solvolia.guide.p6.l7", "§f",
                "solvolia.guide.p6.l9", "solvolia.guide.p6.l10", "solvolia.guide.p6.l11",
                "solvolia.guide.p6.l12", "solvolia.guide.p6.l13", "solvolia.guide.p6.l14"},
            {"solvolia.guide.p7.l1", "§f", "solvolia.guide.p7.l3", "solvolia.guide.p7.l4",
                "solvolia.guide.p7.l5", "§f", "solvolia.guide.p7.l7", "solvolia.guide.p7.l8",
                "solvolia.guide.p7.l9", "solvolia.guide.p7.l10", "solvolia.guide.p7.l11",
                "solvolia.guide.p7.l12", "solvolia.guide.p7.l13", "solvolia.guide.p7.l14"},
            {"solvolia.guide.p8.l1", "§f", "solvolia.guide.p8.l3", "solvolia.guide.p8.l4",
                "solvolia.guide.p8.l5", "solvolia.guide.p8.l6", "solvolia.guide.p8.l7", "§f",
                "solvolia.guide.p8.l9", "solvolia.guide.p8.l10", "solvolia.guide.p8.l11",
                "solvolia.guide.p8.l12", "solvolia.guide.p8.l13", "solvolia.guide.p8.l14"},
            {"solvolia.guide.p9.l1", "§f", "solvolia.guide.p9.l3", "solvolia.guide.p9.l4",
                "solvolia.guide.p9.l5", "§f", "solvolia.guide.p9.l7", "solvolia.guide.p9.l8",
                "solvolia.guide.p9.l9", "solvolia.guide.p9.l10", "solvolia.guide.p9.l11",
                "solvolia.guide.p9.l12", "solvolia.guide.p9.l13", "solvolia.guide.p9.l14"},
            {"solvolia.guide.p10.l1", "§f", "solvolia.guide.p10.l3", "solvolia.guide.p10.l4",
                "solvolia.guide.p10.l5", "solvolia.guide.p10.l6", "solvolia.guide.p10.l7",
                "solvolia.guide.p10.l8", "solvolia.guide.p10.l9", "solvolia.guide.p10.l10", "§f",
                "solvolia.guide.p10.l12", "solvolia.guide.p10.l13", "solvolia.guide.p10.l14"},
            {"solvolia.guide.p11.l1", "§f", "solvolia.guide.p11.l3", "solvolia.guide.p11.l4",
                "solvolia.guide.p11.l5", "solvolia.guide.p11.l6", "solvolia.guide.p11.l7",
                "solvolia.guide.p11.l9", "solvolia.guide.p11.l10", "solvolia.guide.p11.l11",
                "solvolia.guide.p11.l12", "solvolia.guide.p11.l13", "solvolia.guide.p11.l14"},
            {"solvolia.guide.p12.l1", "§f", "solvolia.guide.p12.l3", "solvolia.guide.p12.l4",
                "solvolia.guide.p12.l5", "solvolia.guide.p12.l6", "solvolia.guide.p12.l7", "solvolia.guide.p12.l8",
                "solvolia.guide.p12.l9", "solvolia.guide.p12.l10", "solvolia.guide.p12.l11",
                "solvolia.guide.p12.l12", "solvolia.guide.p12.l13", "solvolia.guide.p12.l14"},
            {"solvolia.guide.p13.l1", "§f", "solvolia.guide.p13.l3", "solvolia.guide.p13.l4",
                "solvolia.guide.p13.l5", "solvolia.guide.p13.l6", "§f", "solvolia.guide.p13.l8",
                "solvolia.guide.p13.l9", "solvolia.guide.p13.l10", "solvolia.guide.p13.l11",
                "solvolia.guide.p13.l12", "solvolia.guide.p13.l13", "solvolia.guide.p13.l14"},
            {"solvolia.guide.p14.l1", "§f", "solvolia.guide.p14.l3", "solvolia.guide.p14.l4",
                "solvolia.guide.p14.l5", "solvolia.guide.p14.l6", "solvolia.guide.p14.l7", "solvolia.guide.p14.l8",
                "solvolia.guide.p14.l9", "solvolia.guide.p14.l10", "solvolia.guide.p14.l11",
                "solvolia.guide.p14.l12", "solvolia.guide.p14.l13", "solvolia.guide.p14.l14"},
            {"solvolia.guide.p15.l1", "§f", "solvolia.guide.p15.l3", "solvolia.guide.p15.l4", "§f",
                "solvolia.guide.p15.l6", "solvolia.guide.p15.l7", "solvolia.guide.p15.l8", "§f",
                "solvolia.guide.p15.l10", "solvolia.guide.p15.l11", "solvolia.guide.p15.l12",
                "solvolia.guide.p15.l13", "solvolia.guide.p15.l14"},
            {"solvolia.guide.p16.l1", "solvolia.guide.p16.l2", "solvolia.guide.p16.l3", "solvolia.guide.p16.l4",
                "solvolia.guide.p16.l5", "solvolia.guide.p16.l6", "solvolia.guide.p16.l7", "solvolia.guide.p16.l8",
                "solvolia.guide.p16.l9", "solvolia.guide.p16.l10", "solvolia.guide.p16.l11",
                "solvolia.guide.p16.l12", "solvolia.guide.p16.l13", "solvolia.guide.p16.l14"},
            {"solvolia.guide.cockpit.title", "§f", "solvolia.guide.cockpit.open",
                "solvolia.guide.cockpit.prepare", "solvolia.guide.cockpit.enter", "§f",
                "solvolia.guide.cockpit.hud", "solvolia.guide.cockpit.exit"},
            {"solvolia.guide.terrain.title", "solvolia.guide.terrain.intro", "§f",
                "solvolia.guide.terrain.neo", "solvolia.guide.terrain.neo_value", "§f",
                "solvolia.guide.terrain.fabric", "solvolia.guide.terrain.fabric_value", "§f",
                "solvolia.guide.terrain.restart", "solvolia.guide.terrain.effects"},
            {"solvolia.guide.training.title", "§f", "solvolia.guide.training.earn",
                "solvolia.guide.training.where", "§f", "solvolia.guide.training.upgrade",
                "solvolia.guide.training.skills"},
            {"solvolia.guide.office.title", "§f", "solvolia.guide.office.sit",
                "solvolia.guide.office.near", "solvolia.guide.office.stand", "§f",
                "solvolia.guide.office.pay", "solvolia.guide.office.daily", "solvolia.guide.office.coffee"},
            // последние три страницы — крафты: одна строка-заголовок, рецепты рисуются кодом
            {"solvolia.guide.p17.l1"},
            {"solvolia.guide.p18.l1"},
            {"solvolia.guide.office.crafts"},
    };
}
