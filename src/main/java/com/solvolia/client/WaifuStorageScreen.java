/*
 * Client screen for browsing the player's waifus in two tabs. The left page shows a paged 5×4 grid
 * built from the roster rotation. That list is narrowed by the active tab, the glossary filter and
 * the search text. The right page shows a dossier for the selected entry: a 3D preview, pixel art
 * or gem wheel, a training panel and one context action. Drawing, tooltips and click handling each
 * rebuild the same bounds through shared geometry helpers, so hit areas match what was drawn.
 * Per-entry status is read from the menu by rotation index. Server effects go only through
 * sendMenuAction: 0 or 1 for the tab, 100 + index to summon, 300 + index to revive, plus whatever
 * the training panel sends.
 */
package com.solvolia.client;

import com.solvolia.client.color.GemText;
import com.solvolia.client.ui.PixelKit;
import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.menu.WaifuStorageMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

/**
 * Browser completo de waifus
 * Pestaña 1: Cápsulas cobradas (stored/fallen)
 * Pestaña 2: Catálogo Glosario (owned/locked)
 */
public class WaifuStorageScreen extends class_465<WaifuStorageMenu> {

    // Dimensiones del panel
    private static final int W = 380;
    /**
     * Panel height; the training toggle at y 209 with height 12 ends at 221, just inside it.
     */
    private static final int H = 222;
    private static final int HEADER_H = 22;
    /**
     * Vertical offset of the tab row and, plus one, of the close button.
     */
    private static final int TAB_Y = 4;
    private static final int TAB_H = 16;
    /**
     * The close button is 14 px square, so at 360 it ends at 374, 6 px inside the 380 px panel.
     */
    private static final int CLOSE_X = 360;

    // Grid Paginados (20 celdas por página)
    private static final int COLS = 5;
    private static final int ROWS = 4;
    /**
     * 5 × 4 = 20 entries per page; every page index, start index and page count below is derived
     * from this.
     */
    private static final int PER_PAGE = COLS * ROWS;
    /**
     * Cells step 31 px across (size + 3) and 30 px down (size + 2). The last column starts at 22 +
     * 4·31 = 146 and ends at 174, and the last row ends at 48 + 3·30 + 28 = 166, above the nav row
     * at 172.
     */
    private static final int CELL_SIZE = 28;
    private static final int GRID_START_X = 22;
    private static final int GRID_START_Y = 48;

    // Viewport 128x128
    private static final int FRAME_W = 128;
    private static final int FRAME_H = 128;
    // Posición del viewport en la página derecha
    private static final int FRAME_X = 226;
    /**
     * Also the origin used by wheelGemAt, so the wheel's hit-test lines up with drawGemWheel.
     */
    private static final int FRAME_Y = 56;

    // Panel de entrenamiento
    private static final int TRAINING_X = 198;
    /**
     * The toggle's 209 also anchors the view toggles: 209 − 169 = 40 puts them 4 px above the
     * viewport.
     */
    private static final int TRAINING_Y = 40;
    /**
     * TRAINING_WIDTH reaches from x 198 to 368 on the right page.
     */
    private static final int TRAINING_TOGGLE_Y = 209;
    private static final int TRAINING_WIDTH = 170;

    // Modos del viewport
    private static final int VIEW_3D = 0;
    private static final int VIEW_PIXEL_ART = 1;
    private static final int VIEW_WHEEL = 2;

    // Gem-ecosystem geometry
    private static final int GEM_ICON = 16;
    /**
     * Ring centers sit 46 px from the frame center. A 16 px icon then reaches 54 px out, inside
     * the 64 px half-frame.
     */
    private static final int WHEEL_RADIUS = 46;

    // Filtros de subpestaña de Glosario
    private static final int FILTER_ALL = 0;
    private static final int FILTER_OWNED = 1;
    private static final int FILTER_MISSING = 2;

    // Theme Palette
    private static final int PANEL_TOP = 0xFF1A1424;
    private static final int PANEL_BOTTOM = 0xFF0C0912;
    private static final int BORDER = 0xFF463A5C;
    private static final int BORDER_DARK = 0xFF0E0A14;
    private static final int SLOT_BG = 0xFF15101E;
    private static final int TEXT = 0xFFEDE7F5;
    private static final int TEXT_DIM = 0xFF9A8FAD;
    private static final int GOLD = 0xFFFFD86B;
    private static final int GREEN = 0xFF6BE08A;
    private static final int RED = 0xFFFF5A6E;
    private static final int PINK_ACCENT = 0xFFFF6FB5;
    private static final int BLUE_ACCENT = 0xFF62C8FF;

    /**
     * 0 means the capsule tab and 1 the glossary tab. init overwrites it from the menu, so the
     * menu's value wins after any re-init.
     */
    private int activeTab = 0;
    private int glossaryFilter = FILTER_ALL;
    /**
     * Zero-based page index. drawLeftPage clamps it every frame, so it may briefly exceed the real
     * page count after filtering.
     */
    private int page = 0;
    /**
     * One of VIEW_3D, VIEW_PIXEL_ART or VIEW_WHEEL; set only by the toggle and gem-badge clicks.
     */
    private int viewMode = VIEW_3D;
    /**
     * Kept across tab and filter changes. ensureInitialSelection only fills it while it is null,
     * so it may point at an entry that is not on the current list.
     */
    @Nullable private WaifuRoster.Entry selectedEntry;

    // Estado de la caja de búsqueda y del doble clic
    private long lastClickTime = 0L;
    @Nullable private class_342 search;
    /**
     * Lives outside the widget so rebuilding the widget in init keeps what was typed.
     */
    private String searchText = "";

    // Estado del panel de entrenamiento
    private final WaifuTrainingPanel trainingPanel = new WaifuTrainingPanel();
    /**
     * While true, the training panel replaces the view toggles, viewport and action box. It also
     * takes clicks, scrolls and tooltips over the right page.
     */
    private boolean trainingView;
    @Nullable private WaifuRoster.Entry lastClickedEntry = null;

    /**
     * The passed title is ignored in favour of a fixed translation key. The panel size is stored
     * in the inherited size fields as W × H.
     */
    public WaifuStorageScreen(WaifuStorageMenu menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, class_2561.method_43471("gui.solvolia.waifu_storage.1"));
        this.field_2792 = W;
        this.field_2779 = H;
    }

    // Inicialización: crea la caja de búsqueda y reinicia el renderizador de la vista previa
    @Override
    protected void method_25426() {
        // Base initialization runs first. The active tab is then re-read from the menu on every
        // init.
        super.method_25426();
        this.activeTab = field_2797.activeTab();

        // Caja de búsqueda compacta debajo de la cuadrícula izquierda
        this.search = new class_342(this.field_22793,
                field_2776 + 16, field_2800 + 205, 164, 12,
                class_2561.method_43471("solvolia.storage.search"));
        // Caps the search input at 32 characters.
        this.search.method_1880(32);
        this.search.method_47404(class_2561.method_43471("solvolia.storage.search")
                .method_27692(class_124.field_1063));
        // The text is restored before the responder is installed, so restoring it does not fire
        // the responder or reset the page.
        this.search.method_1852(searchText);
        // Any edit shrinks or grows the filtered list, so paging restarts at the first page.
        this.search.method_1863(text -> {
            searchText = text;
            page = 0;
        });
        // Registers the box as a child widget so it is drawn and receives input.
        this.method_37063(this.search);

        // Picks a selection before the first frame and clears any earlier preview state.
        ensureInitialSelection();
        WaifuPreviewRenderer.reset();
    }

    @Override
    public void method_25432() {
        // Clears the preview again on close so the next opening starts fresh.
        super.method_25432();
        WaifuPreviewRenderer.reset();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Falls back to the first rotation entry when the filtered list is empty, so the dossier still
     * has content on an empty capsule tab. If the rotation itself is empty, the selection stays
     * null and drawRightPage draws nothing.
     */
    private void ensureInitialSelection() {
        if (this.selectedEntry != null) {
            return;
        }
        List<WaifuRoster.Entry> currentList = getActiveList();
        if (!currentList.isEmpty()) {
            this.selectedEntry = currentList.get(0);
        } else if (!WaifuRoster.ROTATION.isEmpty()) {
            this.selectedEntry = WaifuRoster.ROTATION.get(0);
        }
    }

    /**
     * Rebuilt from scratch on every call, including once per frame from drawing and tooltips and
     * on every click or scroll. The search pass runs first; the tab and filter pass then walks the
     * narrowed list.
     */
    private List<WaifuRoster.Entry> getActiveList() {
        // Filtrado por pestaña, refinado por el texto de búsqueda
        List<WaifuRoster.Entry> list = new ArrayList<>();
        List<WaifuRoster.Entry> rotation = WaifuRoster.ROTATION;
        // A blank or all-space query leaves the whole rotation unfiltered.
        String query = searchText.trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            List<WaifuRoster.Entry> filtered = new ArrayList<>();
            for (WaifuRoster.Entry entry : rotation) {
                // Matches the lowercased display name, or the id with underscores turned into
                // spaces, so a query typed with spaces can match a snake_case id.
                if (entry.name().toLowerCase(Locale.ROOT).contains(query)
                        || entry.id().replace('_', ' ').contains(query)) {
                    filtered.add(entry);
                }
            }
            rotation = filtered;
        }
        if (activeTab == 0) {
            for (WaifuRoster.Entry entry : rotation) {
                // Status flags are looked up by position in the full ROTATION, not in the filtered
                // list, because the menu indexes them that way.
                int i = WaifuRoster.ROTATION.indexOf(entry);
                // The capsule tab keeps only entries that are stored or fallen.
                if (field_2797.isStored(i) || field_2797.isFallen(i)) {
                    list.add(entry);
                }
            }
        } else {
            for (WaifuRoster.Entry entry : rotation) {
                // Owned status is needed only to tell the OWNED and MISSING filters apart;
                // FILTER_ALL adds every entry.
                boolean owned = field_2797.isOwned(WaifuRoster.ROTATION.indexOf(entry));
                if (glossaryFilter == FILTER_ALL) {
                    list.add(entry);
                } else if (glossaryFilter == FILTER_OWNED && owned) {
                    list.add(entry);
                } else if (glossaryFilter == FILTER_MISSING && !owned) {
                    list.add(entry);
                }
            }
        }
        return list;
    }
    // Geometría de la interfaz

    /** Accent color of the open dossier page (the selected waifu's gem, when is known). */
    private int accentColor() {
        if (selectedEntry == null) return PINK_ACCENT;
        WaifuColor color = WaifuColors.of(selectedEntry.id());
        int raw = color == null ? PINK_ACCENT : color.gemMid();
        // Keep the tab identity dominant: hint of gem, mostly pink/blue
        return activeTab == 0 ? mix(raw, PINK_ACCENT, 0.40F) : mix(raw, BLUE_ACCENT, 0.40F);
    }

    /**
     * Counts stored plus fallen waifus, matching what the capsule tab's list can contain.
     */
    private String capsuleTabLabel() {
        return class_2561.method_43469("solvolia.storage.tab_capsule",
                field_2797.storedWaifus() + field_2797.fallenWaifus()).getString();
    }

    /**
     * Shows owned versus rotation size, the same numbers as the glossary footer.
     */
    private String glossaryTabLabel() {
        return class_2561.method_43469("solvolia.storage.tab_glossary",
                field_2797.ownedWaifus(), WaifuRoster.ROTATION.size()).getString();
    }

    // Bounds Dinámicas para Pestañas (Auto-scale length of texts)
    private int[] getCapsuleTabBounds(int left, int top) {
        String label = capsuleTabLabel();
        int w = this.field_22793.method_1727(label) + 16;
        int x = left + 128;
        return new int[]{x, top + TAB_Y, w, TAB_H};
    }

    /**
     * Rebuilt from the capsule tab's bounds, so the two tabs can never overlap.
     */
    private int[] getGlossaryTabBounds(int left, int top) {
        int[] cap = getCapsuleTabBounds(left, top);
        String label = glossaryTabLabel();
        int w = this.field_22793.method_1727(label) + 16;
        int x = cap[0] + cap[2] + 4;
        return new int[]{x, top + TAB_Y, w, TAB_H};
    }

    // Bounds Dinámicas para Subfiltros
    private int[] getSubFilterBounds(int left, int top, int filterIdx) {
        String f1 = class_2561.method_43471("solvolia.storage.filter_all").getString();
        String f2 = class_2561.method_43471("solvolia.storage.filter_owned").getString();
        String f3 = class_2561.method_43471("solvolia.storage.filter_missing").getString();
        int w1 = this.field_22793.method_1727(f1) + 12;
        int w2 = this.field_22793.method_1727(f2) + 12;
        int w3 = this.field_22793.method_1727(f3) + 12;
        int x1 = left + GRID_START_X - 8;
        int x2 = x1 + w1 + 4;
        int x3 = x2 + w2 + 4;
        int y = top + 27;
        return switch (filterIdx) {
            case FILTER_OWNED -> new int[]{x2, y, w2, 13};
            case FILTER_MISSING -> new int[]{x3, y, w3, 13};
            default -> new int[]{x1, y, w1, 13};
        };
    }

    // Toggle 3D Model
    private int[] getToggle3DBounds(int left, int top) {
        String label = class_2561.method_43471("solvolia.storage.view_3d").getString();
        int w = this.field_22793.method_1727(label) + 12;
        int x = left + FRAME_X; // Alineado con el borde izquierdo del viewport
        return new int[]{x, top + TRAINING_TOGGLE_Y - 169, w, 12}; // justo encima del viewport
    }

    // Toggle Pixel Art
    private int[] getToggleArtBounds(int left, int top) {
        int[] t3d = getToggle3DBounds(left, top);
        String label = class_2561.method_43471("solvolia.storage.view_art").getString();
        int w = this.field_22793.method_1727(label) + 12;
        int x = t3d[0] + t3d[2] + 4;
        return new int[]{x, t3d[1], w, t3d[3]};
    }

    // Toggle Gem Wheel (small pill, right next to the 3D / Art toggles)
    private int[] getToggleWheelBounds(int left, int top) {
        int[] tart = getToggleArtBounds(left, top);
        return new int[]{tart[0] + tart[2] + 4, tart[1], 14, tart[3]};
    }

    /**
     * The active state uses the accent border and tint; a hovered or idle pill uses the dark
     * border.
     */
    private void drawWheelToggle(class_332 graphics, int[] b, @Nullable WaifuColor gem, int accent,
                                 int mouseX, int mouseY) {
        boolean active = viewMode == VIEW_WHEEL;
        boolean hover = inRect(mouseX, mouseY, b[0], b[1], b[2], b[3]);

        // Fill + border like the other toggles
        graphics.method_25294(b[0], b[1], b[0] + b[2], b[1] + b[3],
                active ? mix(0xFF261D36, accent, 0.40F) : hover ? 0xFF1C1628 : 0xFF120E1A);
        frame(graphics, b[0], b[1], b[2], b[3], active ? 0xFF000000 | accent : BORDER_DARK);

        // Scaled-down icon of the own gem, if there is one
        if (gem != null) {
            // The gem icon is scaled by 0.625 to 10 × 10 px. At offset (2, 1) it ends at 12 × 11,
            // inside the 14 × 12 pill. The pose calls around it keep the translate and scale from
            // leaking into later drawing.
            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(b[0] + 2, b[1] + 1, 0.0F);
            graphics.method_51448().method_22905(0.625F, 0.625F, 1.0F);
            RenderSystem.enableBlend();
            graphics.method_25290(gem.icon(), 0, 0, 0.0F, 0.0F, GEM_ICON, GEM_ICON, GEM_ICON, GEM_ICON);
            graphics.method_51448().method_22909();
        }
    }

    /** {@code [x, y, w, h]} tooltip hot-rect of the own-gem badge in the dossier header, or null. */
    @Nullable
    private int[] getGemBadgeBounds(int left, int top) {
        if (selectedEntry == null) return null;
        WaifuColor gem = WaifuColors.of(selectedEntry.id());
        if (gem == null) return null;
        int badgeW = this.field_22793.method_1727(gem.displayName().getString()) + 10;
        int badgeX = left + W - 14 - badgeW;
        // the badge's icon sits on the left, so extend the rect for it
        return new int[]{badgeX - GEM_ICON - 2, top + 26 - 4, badgeW + GEM_ICON + 2, 16};
    }

    /** Center of a wheel slot on the ring: gems evenly spaced, the first one at the top. */
    private static int[] wheelPos(int fx, int fy, int i) {
        double a = -Math.PI / 2 + i * 2 * Math.PI / WaifuColor.count();
        return new int[]{
                fx + FRAME_W / 2 + (int) Math.round(WHEEL_RADIUS * Math.cos(a)),
                fy + FRAME_H / 2 - 4 + (int) Math.round(WHEEL_RADIUS * Math.sin(a))
        };
    }

    /**
     * Gem wheel: every gem on a ring; green ring = the own gem is strong against it, red ring = it is
     * strong against the own gem, gold ring = the own gem, which is also drawn big in the center.
     * A strong/weak legend sits under the wheel.
     */
    private void drawGemWheel(class_332 graphics, int fx, int fy, @Nullable WaifuColor own,
                              int mouseX, int mouseY) {
        // mini gems on the ring
        for (WaifuColor gem : WaifuColor.values()) {
            int[] c = wheelPos(fx, fy, gem.ordinal());
            int x = c[0] - GEM_ICON / 2;
            int y = c[1] - GEM_ICON / 2;

            int ring = 0;
            if (own != null && own.isStrongAgainst(gem)) ring = 0xFF4CD964;
            else if (own != null && gem.isStrongAgainst(own)) ring = 0xFFFF4D5E;
            else if (gem == own) ring = GOLD;
            if (ring != 0) {
                // The ring's fill is the ring color at 40 % brightness; a 1 px ring-colored border
                // sits 2 px around the icon.
                graphics.method_25294(x - 2, y - 2, x + GEM_ICON + 2, y + GEM_ICON + 2, 0xFF000000 | darken(ring, 0.60F));
                frame(graphics, x - 2, y - 2, GEM_ICON + 4, GEM_ICON + 4, ring);
            }
            if (inRect(mouseX, mouseY, x, y, GEM_ICON, GEM_ICON)) {
                // A translucent white square marks the gem under the cursor.
                graphics.method_25294(x - 1, y - 1, x + GEM_ICON + 1, y + GEM_ICON + 1, 0x50FFFFFF);
            }
            RenderSystem.enableBlend();
            graphics.method_25290(gem.icon(), x, y, 0.0F, 0.0F, GEM_ICON, GEM_ICON, GEM_ICON, GEM_ICON);
        }

        // own gem drawn big at the center
        if (own != null) {
            // The own icon is scaled 2× to 32 px, so translating by −16 on each axis centers it on
            // the same lifted center the ring uses.
            int cx = fx + FRAME_W / 2;
            int cy = fy + FRAME_H / 2 - 4;
            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(cx - GEM_ICON, cy - GEM_ICON, 0.0F);
            graphics.method_51448().method_22905(2.0F, 2.0F, 1.0F);
            graphics.method_25290(own.icon(), 0, 0, 0.0F, 0.0F, GEM_ICON, GEM_ICON, GEM_ICON, GEM_ICON);
            graphics.method_51448().method_22909();
        }

        // legend under the wheel
        String strong = "▲ " + class_2561.method_43471("solvolia.gem.legend_strong").getString();
        String weak = "▼ " + class_2561.method_43471("solvolia.gem.legend_weak").getString();
        int ly = fy + FRAME_H - 11;
        graphics.method_51433(this.field_22793, strong, fx + 6, ly, 0xFF4CD964, false);
        graphics.method_51433(this.field_22793, weak, fx + FRAME_W - 6 - this.field_22793.method_1727(weak), ly, 0xFFFF4D5E, false);
    }

    /** Gem under the cursor on the wheel widget, or null. */
    @Nullable
    private WaifuColor wheelGemAt(int mouseX, int mouseY) {
        int fx = field_2776 + FRAME_X;
        int fy = field_2800 + FRAME_Y;
        for (WaifuColor gem : WaifuColor.values()) {
            int[] c = wheelPos(fx, fy, gem.ordinal());
            if (inRect(mouseX, mouseY, c[0] - GEM_ICON / 2, c[1] - GEM_ICON / 2, GEM_ICON, GEM_ICON)) {
                return gem;
            }
        }
        return null;
    }

    /** Context-aware action button label - the single action the dossier page offers. */
    private String getActionLabel() {
        if (selectedEntry == null) return "";

        int rIdx = WaifuRoster.ROTATION.indexOf(selectedEntry);
        if (rIdx < 0) return "";

        boolean isStored = field_2797.isStored(rIdx);
        boolean isFallen = field_2797.isFallen(rIdx);
        boolean isActive = field_2797.isActiveInWorld(rIdx);
        boolean isOwned = field_2797.isOwned(rIdx);

        if (isStored) {
            return class_2561.method_43471("solvolia.storage.action_summon").getString();
        } else if (isFallen) {
            int diamonds = field_2797.diamondCount();
            return diamonds >= 4 ? class_2561.method_43471("solvolia.storage.action_revive").getString() :
                    class_2561.method_43469("solvolia.storage.action_missing_gems", diamonds, 4).getString();
        } else if (isActive) {
            return class_2561.method_43471("solvolia.storage.action_active").getString();
        } else if (isOwned) {
            return class_2561.method_43471("solvolia.storage.action_inventory").getString();
        } else {
            return class_2561.method_43471("solvolia.storage.action_locked").getString();
        }
    }

    /**
     * Width is the label width plus 16, clamped to 128–172, and centered on left + 287. A 150 px
     * label gives w = 166 and x = left + 204; a 40 px label gives w = 128 and x = left + 223. Its
     * y of 190 plus 18 ends at 208, just above the training toggle.
     */
    private int[] getActionBoxBounds(int left, int top) {
        // Medir la etiqueta de acción
        String label = getActionLabel();
        int textW = this.field_22793.method_1727(label);
        int w = Math.max(128, textW + 16); // al menos 128 pixeles de ancho
        w = Math.min(w, 172);

        // Centrado en la columna derecha
        int rightCenterX = left + 194 + 93;
        int x = rightCenterX - (w / 2);
        int y = top + 190;
        return new int[]{x, y, w, 18};
    }

    // Cálculos Dinámicos de los botones de paginación y contador
    private int[] getPrevPageBounds(int left, int top) {
        int navCenter = left + GRID_START_X + 76;
        int pagePillW = this.field_22793.method_1727(pagePillDummy()) + 12;
        int x = navCenter - (pagePillW / 2) - 24; // 24 px antes de iniciar la burbuja central
        return new int[]{x, top + 172, 20, 14};
    }

    /**
     * Mirrors the prev button: it starts 4 px after the measured pill's right edge.
     */
    private int[] getNextPageBounds(int left, int top) {
        int navCenter = left + GRID_START_X + 76;
        int pagePillW = this.field_22793.method_1727(pagePillDummy()) + 12;
        int x = navCenter + (pagePillW / 2) + 4; // justo a la derecha de la burbuja central
        return new int[]{x, top + 172, 20, 14};
    }

    /**
     * A 99/99 sample is wide enough for any one- or two-digit page count.
     */
    private String pagePillDummy() {
        return class_2561.method_43469("solvolia.storage.page", 99, 99).getString();
    }

    // Renderizado de datos
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        renderCustomTooltips(graphics, mouseX, mouseY);
    }

    /**
     * Left empty on purpose so the container's default labels are not drawn over the custom
     * layout.
     */
    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Sin etiquetas por defecto del contenedor; el texto se dibuja en method_2389
    }

    // Fondo, cabecera y ambas páginas
    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        long now = class_156.method_658();

        int accent = accentColor();

        // Fondo
        PixelKit.backdrop(graphics, this.field_22789, this.field_22790);
        PixelKit.panel(graphics, left, top, W, H);

        // Cabecera teñida con el color de acento
        graphics.method_25296(left + 1, top + 1, left + W - 1, top + HEADER_H,
                0xFF000000 | lighten(accent, 0.20F), 0xFF140F1C);
        graphics.method_25294(left + 1, top + HEADER_H, left + W - 1, top + HEADER_H + 1, 0xFF000000 | accent);
        graphics.method_51433(this.field_22793, "★", left + 10, top + 7, GOLD, true);
        graphics.method_51433(this.field_22793, "§f" + class_2561.method_43471("solvolia.storage.header").getString(),
                left + 20, top + 7, 0xFFFFFFFF, true);

        // Pestañas y botón de cierre
        drawTabs(graphics, left, top, mouseX, mouseY);
        drawClose(graphics, left, top, mouseX, mouseY);

        // Separador central
        graphics.method_25296(left + 188, top + HEADER_H + 3, left + 189, top + H - 4, 0x10FFFFFF, 0x40FFFFFF);
        graphics.method_25294(left + 189, top + HEADER_H + 3, left + 190, top + H - 4, 0x30000000);

        // Render pages
        drawLeftPage(graphics, left, top, mouseX, mouseY);
        drawRightPage(graphics, left, top, now, accent, mouseX, mouseY);
    }

    private void drawTabs(class_332 graphics, int left, int top, int mouseX, int mouseY) {
        int[] cap = getCapsuleTabBounds(left, top);
        drawResponsiveTab(graphics, cap[0], cap[1], cap[2], cap[3], capsuleTabLabel(),
                activeTab == 0, PINK_ACCENT, mouseX, mouseY);

        int[] glo = getGlossaryTabBounds(left, top);
        drawResponsiveTab(graphics, glo[0], glo[1], glo[2], glo[3], glossaryTabLabel(),
                activeTab == 1, BLUE_ACCENT, mouseX, mouseY);
    }

    private void drawResponsiveTab(class_332 graphics, int x, int y, int w, int h, String label, boolean active, int accent, int mouseX, int mouseY) {
        boolean hover = inRect(mouseX, mouseY, x, y, w, h);
        int bg = active ? mix(0xFF261D36, accent, 0.35F) : (hover ? 0xFF1C1628 : 0xFF120E1A);
        graphics.method_25294(x, y, x + w, y + h, bg);
        if (active) {
            graphics.method_25294(x, y, x + w, y + 2, 0xFF000000 | accent);
            frame(graphics, x, y, w, h, 0xFF000000 | lighten(accent, 0.25F));
        } else {
            frame(graphics, x, y, w, h, BORDER_DARK);
        }
        int textCol = active ? 0xFFFFFFFF : (hover ? TEXT : TEXT_DIM);
        graphics.method_51433(this.field_22793, label, x + (w - this.field_22793.method_1727(label)) / 2, y + 4, textCol, active);
    }

    private void drawClose(class_332 graphics, int left, int top, int mouseX, int mouseY) {
        int x = left + CLOSE_X;
        int y = top + TAB_Y + 1;
        boolean hover = inRect(mouseX, mouseY, x, y, 14, 14);
        graphics.method_25294(x, y, x + 14, y + 14, hover ? 0x60FF5A6E : 0x20000000);
        frame(graphics, x, y, 14, 14, hover ? RED : BORDER_DARK);
        graphics.method_51433(this.field_22793, "✕", x + 4, y + 3, hover ? RED : TEXT_DIM, false);
    }

    // LEFT PAGE: cuadrícula del catálogo
    private void drawLeftPage(class_332 graphics, int left, int top, int mouseX, int mouseY) {
        List<WaifuRoster.Entry> entries = getActiveList();
        int total = entries.size();
        int maxPages = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        page = class_3532.method_15340(page, 0, maxPages - 1);

        // Subfiltros del glosario o título de cápsulas en la parte superior de la columna
        if (activeTab == 1) {
            int[] f1 = getSubFilterBounds(left, top, FILTER_ALL);
            drawSubFilter(graphics, f1[0], f1[1], f1[2], f1[3],
                    class_2561.method_43471("solvolia.storage.filter_all").getString(),
                    glossaryFilter == FILTER_ALL, mouseX, mouseY);

            int[] f2 = getSubFilterBounds(left, top, FILTER_OWNED);
            drawSubFilter(graphics, f2[0], f2[1], f2[2], f2[3],
                    class_2561.method_43471("solvolia.storage.filter_owned").getString(),
                    glossaryFilter == FILTER_OWNED, mouseX, mouseY);

            int[] f3 = getSubFilterBounds(left, top, FILTER_MISSING);
            drawSubFilter(graphics, f3[0], f3[1], f3[2], f3[3],
                    class_2561.method_43471("solvolia.storage.filter_missing").getString(),
                    glossaryFilter == FILTER_MISSING, mouseX, mouseY);
        } else {
            String title = class_2561.method_43471("solvolia.storage.capsule_title").getString();
            this.field_22793.method_1727(title);
            graphics.method_51433(this.field_22793, "§d" + title, left + GRID_START_X - 6, top + 30, TEXT, true);
        }

        // Empty state
        if (activeTab == 0 && total == 0 && searchText.isBlank()) {
            String l1 = class_2561.method_43471("solvolia.storage.empty_l1").getString();
            String l2 = class_2561.method_43471("solvolia.storage.empty_l2").getString();
            String l3 = class_2561.method_43471("solvolia.storage.empty_l3").getString();
            String l4 = class_2561.method_43471("solvolia.storage.empty_l4").getString();
            String l5 = class_2561.method_43471("solvolia.storage.empty_l5").getString();
            int maxTextW = Math.max(this.field_22793.method_1727(l1), Math.max(this.field_22793.method_1727(l2), Math.max(this.field_22793.method_1727(l3), Math.max(this.field_22793.method_1727(l4), this.field_22793.method_1727(l5)))));
            int cardW = Math.max(154, maxTextW + 16);
            int cardX = left + 14 + (168 - cardW) / 2;
            int cardY = top + 64;
            
            graphics.method_25294(cardX, cardY, cardX + cardW, cardY + 96, 0x40100C18);
            frame(graphics, cardX, cardY, cardW, 96, BORDER);
            graphics.method_51433(this.field_22793, "§e" + l1, cardX + (cardW - this.field_22793.method_1727(l1)) / 2, cardY + 12, GOLD, true);
            graphics.method_51433(this.field_22793, "§7" + l2, cardX + (cardW - this.field_22793.method_1727(l2)) / 2, cardY + 30, TEXT_DIM, false);
            graphics.method_51433(this.field_22793, "§f" + l3, cardX + (cardW - this.field_22793.method_1727(l3)) / 2, cardY + 42, 0xFFFFFF, false);
            graphics.method_51433(this.field_22793, "§7" + l4, cardX + (cardW - this.field_22793.method_1727(l4)) / 2, cardY + 54, TEXT_DIM, false);
            graphics.method_51433(this.field_22793, "§a" + l5, cardX + (cardW - this.field_22793.method_1727(l5)) / 2, cardY + 72, GREEN, false);
            return;
        }

        // The visible slice is entries [page·20, min(page·20 + 20, total)).
        int startIdx = page * PER_PAGE;
        int endIdx = Math.min(startIdx + PER_PAGE, total);

        // All 20 cells are always drawn; slots past the slice get a faint placeholder, so the grid
        // keeps its shape on the last page.
        for (int i = 0; i < PER_PAGE; i++) {
            int col = i % COLS;
            int row = i / COLS;
            int cellX = left + GRID_START_X + col * (CELL_SIZE + 3);
            int cellY = top + GRID_START_Y + row * (CELL_SIZE + 2);
            int entryIdx = startIdx + i;

            if (entryIdx < endIdx) {
                WaifuRoster.Entry entry = entries.get(entryIdx);
                int rotationIndex = WaifuRoster.ROTATION.indexOf(entry);
                // Selection is matched by id rather than by object.
                boolean isSelected = selectedEntry != null && selectedEntry.id().equals(entry.id());
                boolean isOwned = field_2797.isOwned(rotationIndex);
                boolean isStored = field_2797.isStored(rotationIndex);
                boolean isFallen = field_2797.isFallen(rotationIndex);
                boolean hover = inRect(mouseX, mouseY, cellX, cellY, CELL_SIZE, CELL_SIZE);

                // Draw cell border & backgrounds
                int cellBg = isSelected ? mix(SLOT_BG, accentColor(), 0.5F) : (hover ? 0xFF221A30 : SLOT_BG);
                graphics.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, cellBg);
                
                if (isSelected) {
                    frame(graphics, cellX, cellY, CELL_SIZE, CELL_SIZE, 0xFF000000 | accentColor());
                    corner(graphics, cellX, cellY, CELL_SIZE, CELL_SIZE, 0xFFFFFFFF, 4);
                } else {
                    frame(graphics, cellX, cellY, CELL_SIZE, CELL_SIZE, hover ? BORDER : BORDER_DARK);
                }

                // Token de la waifu (atenuado solo en el Glosario si no se posee)
                class_1799 tokenStack = new class_1799(entry.token().get());
                // The dark overlay and lock glyph appear only on the glossary tab. Capsule-tab
                // entries are stored or fallen by construction.
                if (!isOwned && activeTab == 1) {
                    // Token oscurecido con candado
                    graphics.method_51427(tokenStack, cellX + 6, cellY + 6);
                    graphics.method_25294(cellX + 2, cellY + 2, cellX + CELL_SIZE - 2, cellY + CELL_SIZE - 2, 0xB0000000);
                    graphics.method_51433(this.field_22793, "🔒", cellX + 10, cellY + 10, 0xFF888888, true);
                } else {
                    graphics.method_51427(tokenStack, cellX + 6, cellY + 6);
                    // Verificación / Cruz siempre en el extremo superior derecho
                    if (isFallen) {
                        graphics.method_51433(this.field_22793, "§c✖", cellX + CELL_SIZE - 8, cellY + 2, RED, true);
                    } else if (isStored) {
                        graphics.method_51433(this.field_22793, "§a✔", cellX + CELL_SIZE - 8, cellY + 2, GREEN, true);
                    }
                }
            } else {
                // Ranura vacía
                graphics.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, 0x20000000);
                frame(graphics, cellX, cellY, CELL_SIZE, CELL_SIZE, 0x301E1728);
            }
        }

        // Pagination nav row
        int navY = top + 172;
        boolean canPrev = page > 0;
        boolean canNext = page < maxPages - 1;
        int[] prevBtn = getPrevPageBounds(left, top);
        int[] nextBtn = getNextPageBounds(left, top);
        
        pillButton(graphics, prevBtn[0], prevBtn[1], prevBtn[2], prevBtn[3], "«", canPrev, accentColor(), mouseX, mouseY);
        pillButton(graphics, nextBtn[0], nextBtn[1], nextBtn[2], nextBtn[3], "»", canNext, accentColor(), mouseX, mouseY);

        // Contador de página centrado entre los botones
        String pageText = class_2561.method_43469("solvolia.storage.page", page + 1, maxPages).getString();
        int pageTextW = this.field_22793.method_1727(pageText);
        int pagePillW = pageTextW + 12;
        // Centers the real pill in the gap between the arrows. That gap is the sample pill width
        // plus 8, since each arrow keeps 4 px from the sample pill.
        int pagePillX = prevBtn[0] + prevBtn[2] + (nextBtn[0] - (prevBtn[0] + prevBtn[2]) - pagePillW) / 2;
        graphics.method_25294(pagePillX, navY, pagePillX + pagePillW, navY + 14, 0x40100C18);
        frame(graphics, pagePillX, navY, pagePillW, 14, BORDER_DARK);
        graphics.method_51433(this.field_22793, pageText, pagePillX + 6, navY + 3, TEXT, false);

        // Estadísticas al pie de la página izquierda
        int footY = top + 191;
        String stats;
        if (activeTab == 0) {
            stats = class_2561.method_43469("solvolia.storage.capsule_stats",
                    field_2797.storedWaifus(), field_2797.fallenWaifus()).getString();
        } else {
            // Integer percentage: 7 owned of 30 gives 700 / 30 = 23. Math.max keeps an empty
            // rotation from dividing by zero.
            int pct = (field_2797.ownedWaifus() * 100) / Math.max(1, WaifuRoster.ROTATION.size());
            stats = class_2561.method_43469("solvolia.storage.owned_stats",
                    field_2797.ownedWaifus(), WaifuRoster.ROTATION.size(), pct).getString();
        }
        
        int statsW = this.field_22793.method_1727(stats) + 12;
        // Centered in the same 168 px column as the empty-state card.
        int statsX = left + 14 + (168 - statsW) / 2;
        graphics.method_25294(statsX, footY - 2, statsX + statsW, footY + 10, 0x30000000);
        frame(graphics, statsX, footY - 2, statsW, 12, BORDER_DARK);
        graphics.method_51439(this.field_22793, class_2561.method_43470(stats), statsX + 6, footY, 0xFFFFFF, false);
    }

    /**
     * Only the active pill uses the blue accent border.
     */
    private void drawSubFilter(class_332 graphics, int x, int y, int w, int h, String text, boolean active, int mouseX, int mouseY) {
        boolean hover = inRect(mouseX, mouseY, x, y, w, h);
        int bg = active ? 0xFF35264E : (hover ? 0xFF241B33 : 0xFF140F20);
        graphics.method_25294(x, y, x + w, y + h, bg);
        frame(graphics, x, y, w, h, active ? BLUE_ACCENT : (hover ? BORDER : BORDER_DARK));
        int textCol = active ? 0xFFFFFFFF : (hover ? TEXT : TEXT_DIM);
        graphics.method_51433(this.field_22793, text, x + (w - this.field_22793.method_1727(text)) / 2, y + 3, textCol, false);
    }

    // RIGHT PAGE: ficha de la waifu seleccionada
    private void drawRightPage(class_332 graphics, int left, int top, long now, int accent, int mouseX, int mouseY) {
        if (selectedEntry == null) return;

        WaifuRoster.Entry entry = selectedEntry;
        int rotationIndex = WaifuRoster.ROTATION.indexOf(entry);
        boolean isOwned = rotationIndex >= 0 && field_2797.isOwned(rotationIndex);
        boolean isStored = rotationIndex >= 0 && field_2797.isStored(rotationIndex);
        boolean isFallen = rotationIndex >= 0 && field_2797.isFallen(rotationIndex);
        boolean isActive = rotationIndex >= 0 && field_2797.isActiveInWorld(rotationIndex);

        // Nombre de la Waifu y su gema
        WaifuColor waifuColor = WaifuColors.of(entry.id());
        int nameY = top + 26;
        int nameX = left + TRAINING_X;
        // Used only by the no-gem branch; the gem branch colors the name with the gem's light
        // tone.
        class_124 nameFormat = waifuColor == null ? class_124.field_1068 : waifuColor.format();
        if (waifuColor != null) {
            String colName = waifuColor.displayName().getString();
            int badgeW = this.field_22793.method_1727(colName) + 10;
            // End-align it to the right margin
            int badgeX = left + W - 14 - badgeW;
            
            // Trim the name so it never runs into the gem icon
            int iconX = badgeX - GEM_ICON - 2;
            // Space left for the name before the gem icon, minus a 6 px gap. An overlong name is
            // cut to 8 px less than that and given an ellipsis, so the added glyph still fits.
            int maxNameW = iconX - nameX - 6;
            String displayName = entry.name();
            if (this.field_22793.method_1727(displayName) > maxNameW) {
                displayName = this.field_22793.method_27523(displayName, maxNameW - 8) + "…";
            }
            graphics.method_51439(this.field_22793,
                    class_2561.method_43470(displayName).method_27692(class_124.field_1067)
                            .method_27694(s -> s.method_36139(waifuColor.gemLight())), nameX, nameY, 0xFFFFFFFF, true);
            // Badge with the gem's name, in the gem's tones
            graphics.method_25294(badgeX, nameY - 1, badgeX + badgeW, nameY + 10,
                    0xFF000000 | darken(waifuColor.gemDark(), 0.35F));
            frame(graphics, badgeX, nameY - 1, badgeW, 11, 0xFF000000 | waifuColor.gemMid());
            graphics.method_51433(this.field_22793, colName, badgeX + 5, nameY + 1,
                    0xFF000000 | waifuColor.gemLight(), false);
            // Gem icon in front of the badge
            RenderSystem.enableBlend();
            graphics.method_25290(waifuColor.icon(), iconX, nameY - 4, 0.0F, 0.0F, GEM_ICON, GEM_ICON, GEM_ICON, GEM_ICON);
        } else {
            graphics.method_51439(this.field_22793,
                    class_2561.method_43470(entry.name()).method_27695(nameFormat, class_124.field_1067),
                    nameX, nameY, 0xFFFFFFFF, true);
        }

        // The training toggle is always drawn. While training is open, the panel replaces
        // everything below and the method returns early, skipping the view toggles, viewport and
        // action box.
        class_2561 trainingTab = class_2561.method_43471(trainingView ? "solvolia.training.collection" : "solvolia.training.open");
        drawViewToggle(graphics, left + TRAINING_X, top + TRAINING_TOGGLE_Y, TRAINING_WIDTH, 12, trainingTab.getString(), trainingView, accent, mouseX, mouseY);
        if (trainingView) {
            trainingPanel.render(graphics, this.field_22793, field_2797, entry, rotationIndex, left + TRAINING_X, top + TRAINING_Y, 0xFF000000 | accent, mouseX, mouseY);
            return;
        }
        // Selectores de modo de vista
        int[] t3d = getToggle3DBounds(left, top);
        int[] tart = getToggleArtBounds(left, top);
        drawViewToggle(graphics, t3d[0], t3d[1], t3d[2], t3d[3], class_2561.method_43471("solvolia.storage.view_3d").getString(), viewMode == VIEW_3D, accent, mouseX, mouseY);
        drawViewToggle(graphics, tart[0], tart[1], tart[2], tart[3], class_2561.method_43471("solvolia.storage.view_art").getString(), viewMode == VIEW_PIXEL_ART, accent, mouseX, mouseY);
        drawWheelToggle(graphics, getToggleWheelBounds(left, top), waifuColor, accent, mouseX, mouseY);

        // Viewport 128x128
        int fx = left + FRAME_X;
        int fy = top + FRAME_Y;
        graphics.method_25294(fx, fy, fx + FRAME_W, fy + FRAME_H, 0xFF0F0B17);
        frame(graphics, fx, fy, FRAME_W, FRAME_H, BORDER);
        
        // Esquinas con el color de acento
        corner(graphics, fx, fy, FRAME_W, FRAME_H, 0xFF000000 | accent, 8);

        // VIEW_PIXEL_ART and any other value fall through to the pixel art branch.
        if (viewMode == VIEW_3D) {
            // Fondo con el tono de la gema
            if (waifuColor != null) {
                PixelKit.gemBackdrop(graphics, fx + 1, fy + 1, FRAME_W - 2, FRAME_H - 2,
                        waifuColor.gemMid(), waifuColor.gemDark());
            }
            // Pedestal para destacar figura aislada
            graphics.method_25294(fx + 30, fy + FRAME_H - 14, fx + FRAME_W - 30, fy + FRAME_H - 6, 0x40000000);
            // Rotación en reposo del modelo
            float idleAngle = WaifuPreviewRenderer.idleAngle(now);
            WaifuPreviewRenderer.render(graphics, entry, fx, fy, fx + FRAME_W, fy + FRAME_H, idleAngle);
        } else if (viewMode == VIEW_WHEEL) {
            drawGemWheel(graphics, fx, fy, waifuColor, mouseX, mouseY);
        } else {
            drawPixelArtViewport(graphics, fx, fy, entry, isOwned);
        }

        // Action button (summon / revive) or status pill (active / inventory / locked)
        int[] act = getActionBoxBounds(left, top);
        String label = getActionLabel();
        if (isStored) {
            pillButton(graphics, act[0], act[1], act[2], act[3], label, true, GREEN, mouseX, mouseY);
        } else if (isFallen) {
            int diamonds = field_2797.diamondCount();
            boolean canRevive = diamonds >= 4;
            pillButton(graphics, act[0], act[1], act[2], act[3], label, canRevive, RED, mouseX, mouseY);
        } else {
            if (isActive) drawStatusPill(graphics, act[0], act[1], act[2], act[3], label, GOLD);
            else if (isOwned) drawStatusPill(graphics, act[0], act[1], act[2], act[3], label, BLUE_ACCENT);
            else drawStatusPill(graphics, act[0], act[1], act[2], act[3], label, TEXT_DIM);
        }
    }

    /**
     * Shared by the 3D and Art toggles and the training toggle, all of them 12 px tall with text
     * at y + 2.
     */
    private void drawViewToggle(class_332 graphics, int x, int y, int w, int h, String text, boolean active, int accent, int mouseX, int mouseY) {
        boolean hover = inRect(mouseX, mouseY, x, y, w, h);
        int bg = active ? mix(0xFF261D36, accent, 0.4F) : (hover ? 0xFF1C1628 : 0xFF120E1A);
        graphics.method_25294(x, y, x + w, y + h, bg);
        frame(graphics, x, y, w, h, active ? 0xFF000000 | accent : BORDER_DARK);
        int col = active ? 0xFFFFFFFF : (hover ? TEXT : TEXT_DIM);
        graphics.method_51433(this.field_22793, text, x + (w - this.field_22793.method_1727(text)) / 2, y + 2, col, false);
    }

    /**
     * Art is loaded from textures/gui/art/<id>.png in the solvolia namespace. For a boss-only
     * entry that is not owned, a _locked variant replaces it, but only if that resource exists.
     * Both lookups query the resource manager every frame.
     */
    private void drawPixelArtViewport(class_332 graphics, int fx, int fy, WaifuRoster.Entry entry, boolean isOwned) {
        // Arte de 128x128 por waifu
        class_2960 artLoc = class_2960.method_60655("solvolia", "textures/gui/art/" + entry.id() + ".png");
        
        // Arte bloqueado para jefes aún no obtenidos, si existe
        if (!isOwned && WaifuRoster.isBossOnly(entry)) {
            class_2960 lockedLoc = class_2960.method_60655("solvolia", "textures/gui/art/" + entry.id() + "_locked.png");
            if (class_310.method_1551().method_1478().method_14486(lockedLoc).isPresent()) {
                artLoc = lockedLoc;
            }
        }

        if (class_310.method_1551().method_1478().method_14486(artLoc).isPresent()) {
            // Blending is switched on for the art and off again afterwards.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            graphics.method_25290(artLoc, fx, fy, 0.0F, 0.0F, 128, 128, 128, 128);
            RenderSystem.disableBlend();
        } else {
            // Cuadrícula de 16 px cuando falta el arte
            for (int gx = 0; gx < FRAME_W; gx += 16) graphics.method_25294(fx + gx, fy, fx + gx + 1, fy + FRAME_H, 0x14FFFFFF);
            for (int gy = 0; gy < FRAME_H; gy += 16) graphics.method_25294(fx, fy + gy, fx + FRAME_W, fy + gy + 1, 0x14FFFFFF);

            // Token y ruta esperada del arte
            graphics.method_51427(new class_1799(entry.token().get()), fx + 56, fy + 36);
            String s1 = "128 × 128 px";
            String s2 = "textures/gui/art/";
            String s3 = entry.id() + ".png";
            graphics.method_51433(this.field_22793, s1, fx + (128 - this.field_22793.method_1727(s1)) / 2, fy + 64, GOLD, false);
            graphics.method_51433(this.field_22793, s2, fx + (128 - this.field_22793.method_1727(s2)) / 2, fy + 78, TEXT_DIM, false);
            graphics.method_51433(this.field_22793, s3, fx + (128 - this.field_22793.method_1727(s3)) / 2, fy + 90, 0xFFFFFFFF, false);
        }
    }

    /**
     * The border is the text color darkened 40 %. The text sits at y + 5, which roughly centers it
     * in the 18 px box.
     */
    private void drawStatusPill(class_332 graphics, int x, int y, int w, int h, String text, int color) {
        graphics.method_25294(x, y, x + w, y + h, 0x30000000);
        frame(graphics, x, y, w, h, 0xFF000000 | darken(color, 0.4F));
        graphics.method_51433(this.field_22793, text, x + (w - this.field_22793.method_1727(text)) / 2, y + 5, color, false);
    }

    // Tooltips personalizados
    private void renderCustomTooltips(class_332 graphics, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;

        // En modo entrenamiento no se muestran estos tooltips sobre el panel derecho
        if (trainingView && mouseX >= left + TRAINING_X - 8) return;

        // Gem under the cursor on the wheel: its matchups
        if (selectedEntry != null && viewMode == VIEW_WHEEL) {
            // The wheel check comes first so a gem's matchups win over the generic viewport
            // tooltip.
            WaifuColor hovered = wheelGemAt(mouseX, mouseY);
            if (hovered != null) {
                List<class_2561> tip = new ArrayList<>();
                tip.add(hovered.styledName().method_27692(class_124.field_1067));
                GemText.addMatchups(tip, hovered);
                graphics.method_51434(this.field_22793, tip, mouseX, mouseY);
                return;
            }
        }

        // Hover Botón Modo Wheel / Gem
        int[] twhTip = getToggleWheelBounds(left, top);
        if (selectedEntry != null && inRect(mouseX, mouseY, twhTip[0], twhTip[1], twhTip[2], twhTip[3])) {
            graphics.method_51434(this.field_22793, List.of(
                    class_2561.method_43471("solvolia.storage.view_wheel").method_27692(class_124.field_1065),
                    class_2561.method_43471("solvolia.gem.wheel_hint").method_27692(class_124.field_1080)),
                    mouseX, mouseY);
            return;
        }

        // Hover Gem badge in dossier header
        int[] gb = getGemBadgeBounds(left, top);
        if (gb != null && inRect(mouseX, mouseY, gb[0], gb[1], gb[2], gb[3])) {
            // A non-null gb already implies a selection and a known gem, so neither value can be
            // null here.
            WaifuColor gem = WaifuColors.of(selectedEntry.id());
            List<class_2561> tip = new ArrayList<>();
            tip.add(gem.styledName().method_27692(class_124.field_1067));
            GemText.addMatchups(tip, gem);
            tip.add(class_2561.method_43471("solvolia.gem.wheel_hint").method_27692(class_124.field_1063));
            graphics.method_51434(this.field_22793, tip, mouseX, mouseY);
            return;
        }

        // Tooltip del lienzo 128x128
        if (selectedEntry != null && viewMode != VIEW_WHEEL && inRect(mouseX, mouseY, left + FRAME_X, top + FRAME_Y, FRAME_W, FRAME_H)) {
            List<class_2561> tip = new ArrayList<>();
            tip.add(class_2561.method_43470(selectedEntry.name()).method_27695(class_124.field_1065, class_124.field_1067));
            WaifuColor wc = WaifuColors.of(selectedEntry.id());
            if (wc != null) {
                tip.add(class_2561.method_43471("gui.solvolia.waifu_storage.2").method_27692(class_124.field_1080).method_10852(wc.styledName()));
            }
            // The description key is derived from the entry id plus a token suffix.
            tip.add(class_2561.method_43471("item.solvolia." + selectedEntry.id() + "_token.desc").method_27692(class_124.field_1063));
            graphics.method_51434(this.field_22793, tip, mouseX, mouseY);
            return;
        }

        // Tooltips de la cuadrícula (caída, guardada, poseída o bloqueada)
        List<WaifuRoster.Entry> entries = getActiveList();
        int total = entries.size();
        int startIdx = page * PER_PAGE;
        int endIdx = Math.min(startIdx + PER_PAGE, total);

        for (int i = 0; i < PER_PAGE; i++) {
            int entryIdx = startIdx + i;
            if (entryIdx >= endIdx) break;

            int col = i % COLS;
            int row = i / COLS;
            int cellX = left + GRID_START_X + col * (CELL_SIZE + 3);
            int cellY = top + GRID_START_Y + row * (CELL_SIZE + 2);

            if (inRect(mouseX, mouseY, cellX, cellY, CELL_SIZE, CELL_SIZE)) {
                WaifuRoster.Entry e = entries.get(entryIdx);
                int rIdx = WaifuRoster.ROTATION.indexOf(e);
                boolean owned = field_2797.isOwned(rIdx);
                boolean stored = field_2797.isStored(rIdx);
                boolean fallen = field_2797.isFallen(rIdx);

                List<class_2561> tip = new ArrayList<>();
                tip.add(class_2561.method_43470(e.name()).method_27692(class_124.field_1068));
                if (fallen) {
                    tip.add(class_2561.method_43471("gui.solvolia.waifu_storage.3"));
                } else if (stored) {
                    tip.add(class_2561.method_43471("gui.solvolia.waifu_storage.4"));
                } else if (owned) {
                    tip.add(class_2561.method_43471("gui.solvolia.waifu_storage.5"));
                } else {
                    tip.add(class_2561.method_43471("gui.solvolia.waifu_storage.6"));
                }
                graphics.method_51434(this.field_22793, tip, mouseX, mouseY);
                return;
            }
        }
    }

    // Comprobación de clics
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        int left = this.field_2776;
        int top = this.field_2800;

        if (search != null) {
            // A click on the search box goes to the base handler so the box can take focus. Any
            // other click unfocuses it and clears the focused element, giving keys back to the
            // screen.
            if (search.method_25405(mouseX, mouseY)) {
                return super.method_25402(mouseX, mouseY, button);
            }
            search.method_25365(false);
            method_25395(null);
        }

        // Close button
        if (inRect(mouseX, mouseY, left + CLOSE_X, top + TAB_Y + 1, 14, 14)) {
            playUi(class_3417.field_15015, 1.0F);
            method_25419();
            return true;
        }

        // Toggle y clics del panel de entrenamiento
        if (selectedEntry != null) {
            // The training toggle is tested before the training area, so toggling works even while
            // the panel is open.
            if (inRect(mouseX, mouseY, left + TRAINING_X, top + TRAINING_TOGGLE_Y, TRAINING_WIDTH, 12)) {
                trainingView = !trainingView;
                playUi(class_3417.field_15015, 1.0F);
                return true;
            }
            // This area runs from (left + 190, top + 40) for 190 × 182 px, reaching the panel's
            // right and bottom edges. It covers the view toggles, viewport and action box.
            if (trainingView && inRect(mouseX, mouseY, left + TRAINING_X - 8, top + TRAINING_Y, 190, 182)) {
                trainingPanel.click(field_2797, WaifuRoster.ROTATION.indexOf(selectedEntry), left + TRAINING_X, top + TRAINING_Y, mouseX, mouseY, this::sendMenuAction);
                return true;
            }
        }

        // Pestañas
        int[] capTab = getCapsuleTabBounds(left, top);
        // Clicking the tab that is already active still consumes the click, but changes nothing.
        if (inRect(mouseX, mouseY, capTab[0], capTab[1], capTab[2], capTab[3])) {
            if (activeTab != 0) {
                playUi(class_3417.field_15015, 1.2F);
                activeTab = 0;
                page = 0;
                // Selection is kept if one exists; ensureInitialSelection only fills a null one.
                sendMenuAction(0); // Sincroniza la pestaña activa con el menú
                ensureInitialSelection();
            }
            return true;
        }

        int[] gloTab = getGlossaryTabBounds(left, top);
        if (inRect(mouseX, mouseY, gloTab[0], gloTab[1], gloTab[2], gloTab[3])) {
            if (activeTab != 1) {
                playUi(class_3417.field_15015, 1.2F);
                activeTab = 1;
                page = 0;
                sendMenuAction(1);
                ensureInitialSelection();
            }
            return true;
        }

        // Filtros del Glosario
        if (activeTab == 1) {
            // Each filter click resets to page 0, because the list length changes.
            int[] f1 = getSubFilterBounds(left, top, FILTER_ALL);
            if (inRect(mouseX, mouseY, f1[0], f1[1], f1[2], f1[3])) {
                glossaryFilter = FILTER_ALL; page = 0; playUi(class_3417.field_15015, 1.0F); return true;
            }
            int[] f2 = getSubFilterBounds(left, top, FILTER_OWNED);
            if (inRect(mouseX, mouseY, f2[0], f2[1], f2[2], f2[3])) {
                glossaryFilter = FILTER_OWNED; page = 0; playUi(class_3417.field_15015, 1.0F); return true;
            }
            int[] f3 = getSubFilterBounds(left, top, FILTER_MISSING);
            if (inRect(mouseX, mouseY, f3[0], f3[1], f3[2], f3[3])) {
                glossaryFilter = FILTER_MISSING; page = 0; playUi(class_3417.field_15015, 1.0F); return true;
            }
        }

        // Botones de página anterior / siguiente
        List<WaifuRoster.Entry> entries = getActiveList();
        int maxPages = Math.max(1, (entries.size() + PER_PAGE - 1) / PER_PAGE);
        int[] prevBtn = getPrevPageBounds(left, top);
        int[] nextBtn = getNextPageBounds(left, top);

        if (inRect(mouseX, mouseY, prevBtn[0], prevBtn[1], prevBtn[2], prevBtn[3]) && page > 0) {
            page--; playUi(class_3417.field_15015, 1.0F); return true;
        }
        if (inRect(mouseX, mouseY, nextBtn[0], nextBtn[1], nextBtn[2], nextBtn[3]) && page < maxPages - 1) {
            page++; playUi(class_3417.field_15015, 1.0F); return true;
        }

        // Selección de celdas; el doble clic dispara la acción contextual
        int startIdx = page * PER_PAGE;
        int endIdx = Math.min(startIdx + PER_PAGE, entries.size());
        for (int i = 0; i < PER_PAGE; i++) {
            int entryIdx = startIdx + i;
            if (entryIdx >= endIdx) break;

            int col = i % COLS;
            int row = i / COLS;
            int cellX = left + GRID_START_X + col * (CELL_SIZE + 3);
            int cellY = top + GRID_START_Y + row * (CELL_SIZE + 2);

            if (inRect(mouseX, mouseY, cellX, cellY, CELL_SIZE, CELL_SIZE)) {
                WaifuRoster.Entry clicked = entries.get(entryIdx);
                long now = class_156.method_658();

                // Segundo clic rápido sobre la misma entrada: invocar / revivir
                if (!trainingView && clicked.equals(lastClickedEntry) && (now - lastClickTime) < 350L) {
                    triggerContextAction(clicked);
                } else {
                    selectedEntry = clicked;
                    lastClickedEntry = clicked;
                    lastClickTime = now;
                    playUi(class_3417.field_15015, 1.1F);
                }
                return true;
            }
        }

        // Mode toggles 3D / Art
        int[] t3d = getToggle3DBounds(left, top);
        if (inRect(mouseX, mouseY, t3d[0], t3d[1], t3d[2], t3d[3])) {
            viewMode = VIEW_3D; playUi(class_3417.field_15015, 1.0F); return true;
        }
        int[] tart = getToggleArtBounds(left, top);
        if (inRect(mouseX, mouseY, tart[0], tart[1], tart[2], tart[3])) {
            viewMode = VIEW_PIXEL_ART; playUi(class_3417.field_15015, 1.0F); return true;
        }
        int[] twh = getToggleWheelBounds(left, top);
        // The gem badge, at top + 22 to 38, lies above the training area, so clicking it switches
        // to the wheel even while training is shown.
        int[] gb = getGemBadgeBounds(left, top);
        if (inRect(mouseX, mouseY, twh[0], twh[1], twh[2], twh[3])
                || (gb != null && inRect(mouseX, mouseY, gb[0], gb[1], gb[2], gb[3]))) {
            viewMode = VIEW_WHEEL; playUi(class_3417.field_15015, 1.0F); return true;
        }

        // Botón de acción principal
        int[] act = getActionBoxBounds(left, top);
        // Clicks on the action box in a status-pill state still call triggerContextAction, which
        // then does nothing.
        if (selectedEntry != null && inRect(mouseX, mouseY, act[0], act[1], act[2], act[3])) {
            triggerContextAction(selectedEntry);
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /** Asks the server to summon (100 + index) a stored waifu or revive (300 + index) a fallen one. */
    private void triggerContextAction(WaifuRoster.Entry entry) {
        int rIdx = WaifuRoster.ROTATION.indexOf(entry);
        if (rIdx < 0) return;

        if (field_2797.isStored(rIdx)) {
            playUi(class_3417.field_14709, 1.2F);
            sendMenuAction(100 + rIdx);
        } else if (field_2797.isFallen(rIdx)) {
            if (field_2797.diamondCount() >= 4) {
                playUi(class_3417.field_26980, 1.2F);
                sendMenuAction(300 + rIdx);
            } else {
                playUi(class_3417.field_15008, 1.0F);
            }
        }
    }

    /** Sends a menu button click with the given id to the server. */
    private void sendMenuAction(int buttonId) {
        // Does nothing when the client or its interaction handler is missing. Otherwise it sends
        // the id tagged with this menu's container id.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(field_2797.field_7763, buttonId);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the search box is focused, every key except code 256 goes to the box and is
        // consumed, so typing cannot trigger screen shortcuts. Code 256 still reaches the base
        // handler.
        if (search != null && search.method_25370() && keyCode != 256) {
            search.method_25404(keyCode, scanCode, modifiers);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling over the training area goes only to the panel, which decides whether the event
        // is consumed.
        if (trainingView && inRect(mouseX, mouseY, field_2776 + TRAINING_X - 8, field_2800 + TRAINING_Y, 190, 182)) {
            return trainingPanel.scroll(verticalAmount);
        }
        List<WaifuRoster.Entry> entries = getActiveList();
        int maxPages = Math.max(1, (entries.size() + PER_PAGE - 1) / PER_PAGE);
        // One page per event regardless of scroll size. A positive verticalAmount goes back a
        // page, and a negative one goes forward.
        if (maxPages > 1 && verticalAmount != 0) {
            // At the first or last page the event is passed to the base handler instead of being
            // consumed.
            if (verticalAmount > 0 && page > 0) {
                page--; playUi(class_3417.field_15015, 0.9F); return true;
            } else if (verticalAmount < 0 && page < maxPages - 1) {
                page++; playUi(class_3417.field_15015, 1.0F); return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Overload for sound events wrapped in a holder; the next one takes a plain sound event. Both
     * are no-ops without a client.
     */
    private void playUi(class_6880<class_3414> sound, float pitch) {
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(sound, pitch));
        }
    }

    private void playUi(class_3414 sound, float pitch) {
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_4758(sound, pitch));
        }
    }

    // Helpers de dibujo y de color
    private static boolean inRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Keeps the button at least 12 px wider than its text. A 20 px button with 14 px of text
     * becomes 26 px wide at x − 3.
     */
    private void pillButton(class_332 graphics, int x, int y, int w, int h, String label, boolean enabled, int accent, int mouseX, int mouseY) {
        // Widen the button when the text does not fit
        int textW = this.field_22793.method_1727(label);
        int realW = Math.max(w, textW + 12);
        int realX = x - (realW - w) / 2; // keep it centered on the original bounds

        PixelKit.button(graphics, this.field_22793, realX, y, realW, h, label, enabled, 0xFF000000 | accent, mouseX, mouseY);
    }

    /**
     * A 1 px outline inside (x, y, w, h). The top and bottom rows span the full width, and the
     * sides start one row down.
     */
    private static void frame(class_332 graphics, int x, int y, int w, int h, int color) {
        graphics.method_25294(x, y, x + w, y + 1, color);
        graphics.method_25294(x, y + h - 1, x + w, y + h, color);
        graphics.method_25294(x, y + 1, x + 1, y + h, color);
        graphics.method_25294(x + w - 1, y + 1, x + w, y + h, color);
    }

    /**
     * Draws L-shaped brackets with arms len px long at all four corners, each 1 px thick.
     */
    private static void corner(class_332 graphics, int x, int y, int w, int h, int color, int len) {
        graphics.method_25294(x, y, x + len, y + 1, color);
        graphics.method_25294(x, y + 1, x + 1, y + len, color);
        graphics.method_25294(x + w - len, y, x + w, y + 1, color);
        graphics.method_25294(x + w - 1, y + 1, x + w, y + len, color);
        graphics.method_25294(x, y + h - 1, x + len, y + h, color);
        graphics.method_25294(x, y + h - len, x + 1, y + h, color);
        graphics.method_25294(x + w - len, y + h - 1, x + w, y + h, color);
        graphics.method_25294(x + w - 1, y + h - len, x + w, y + h, color);
    }

    /**
     * Per-channel linear blend, truncated, with the result always opaque. mix(0x000000, 0xFFFFFF,
     * 0.25) gives 255·0.25 = 63.75 truncated to 63 per channel, which is 0xFF3F3F3F.
     */
    private static int mix(int colorA, int colorB, float amount) {
        int r = (int) (((colorA >> 16) & 0xFF) * (1.0F - amount) + ((colorB >> 16) & 0xFF) * amount);
        int g = (int) (((colorA >> 8) & 0xFF) * (1.0F - amount) + ((colorB >> 8) & 0xFF) * amount);
        int b = (int) ((colorA & 0xFF) * (1.0F - amount) + (colorB & 0xFF) * amount);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Blends toward white: lighten(c, 0.2) keeps 80 % of c and adds 20 % white.
     */
    private static int lighten(int rgb, float amount) {
        return mix(rgb, 0x00FFFFFF, amount);
    }

    /**
     * Blends toward black: darken(c, 0.4) keeps 60 % of each channel.
     */
    private static int darken(int rgb, float amount) {
        return mix(rgb, 0x00000000, amount);
    }
}
