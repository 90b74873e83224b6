/*
 * Draws and drives a gacha banner screen over a synced menu: each frame it reads tab, spotlight,
 * pity counters, ball counts and result stacks from the menu, and paints the frame, the right-hand
 * column and a ten-slot result strip. Clicks do not change state locally; they become numeric
 * button ids sent to the menu through the client, except that a pull click starts the charge
 * animation straight away. A counter (`serial`) from the menu is compared against `lastSerial` on
 * every render; a new value moves a small state machine (idle, charge, reveal) and schedules the
 * optional five- or four-star overlay after the cards have flipped. Timing uses one wall-clock
 * millisecond value per frame, and fields such as `stateStart`, `revealStart`, `fiveStart` and
 * `fourStart` are shared between the render, tick and click paths.
 */
package com.solvolia.client;

import com.solvolia.client.color.GemText;
import com.solvolia.client.ui.PixelKit;
import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.gacha.GachaService;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.menu.GachaMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

/**
 * The gacha banner screen: promo and standard tabs, the spotlight portrait, pity
 * bars, ball stock, pull buttons and a ten-slot result strip.
 *
 * Every draw re-reads the synced {@link GachaMenu#serial()}: a change starts a
 * staggered card reveal once the charge animation has played, and five- or
 * four-star results get a full-screen effect. A click skips the five-star effect.
 */
public class GachaBannerScreen extends class_465<GachaMenu> {
    /**
     * Frame size in GUI pixels; the constructor hands these to the base screen as its background
     * size, and the base screen derives the left and top edges that every draw method reads as `l`
     * and `t`.
     */
    private static final int W = 340;
    private static final int H = 214;
    /**
     * Height of the header strip; the 2-pixel accent seam is drawn just below it, at 22..24.
     */
    private static final int HEADER_H = 22;
    /**
     * Portrait panel rectangle relative to the frame; its centre (10 + 58, 28 + 68) = (68, 96) is
     * also where the charge animation converges.
     */
    private static final int PORTRAIT_X = 10;
    private static final int PORTRAIT_Y = 28;
    private static final int PORTRAIT_W = 116;
    private static final int PORTRAIT_H = 136;
    /**
     * Right column spans x 134..324 relative to the frame, so its width of 190 is what bars, the
     * name trim and the tooltip hit rows use.
     */
    private static final int RIGHT_X = 134;
    private static final int RIGHT_R = 324;
    /**
     * Both banner tabs are TAB_W by TAB_H hit boxes at TAB_PROMO_X and TAB_STANDARD_X; the close
     * button reuses TAB_H as a square side.
     */
    private static final int TAB_W = 76;
    private static final int TAB_H = 16;
    private static final int TAB_Y = 4;
    private static final int TAB_PROMO_X = 140;
    private static final int TAB_STANDARD_X = 220;
    private static final int CLOSE_X = 302;
    /**
     * Both pull buttons share this row; drawing, click hit-testing and tooltip hit-testing all use
     * the same rectangles.
     */
    private static final int BUTTON_Y = 148;
    private static final int BUTTON_H = 18;
    /**
     * The one-pull button covers 134..206 and the ten-pull button 212..298, leaving a 6-pixel gap
     * where clicks fall through to the base screen.
     */
    private static final int PULL1_X = RIGHT_X;
    private static final int PULL1_W = 72;
    private static final int PULL10_X = 212;
    private static final int PULL10_W = 86;
    private static final int POOL_ICON_Y = 98;

    /**
     * Pool icons are 18 pixels wide on a 22-pixel step, so each gap of 4 pixels is counted as part
     * of the icon to its left by the tooltip's division.
     */
    private static final int POOL_ICON_STEP = 22;

    // Gem selector row (promo tab).
    private static final int GEM_Y = 26;
    private static final int PROMO_NAME_Y = 46;
    /**
     * Gems are 16 pixels on a 17-pixel step; the 1-pixel gap belongs to the gem on its left when
     * gemAt divides the offset by GEM_STEP.
     */
    private static final int GEM_SIZE = 16;
    private static final int GEM_STEP = 17;

    // Palette.
    private static final int PANEL_TOP = 0xFF1A1424;
    private static final int BORDER = 0xFF463A5C;
    private static final int BORDER_DARK = 0xFF0E0A14;
    private static final int SLOT_BG = 0xFF15101E;
    private static final int TEXT = 0xFFEDE7F5;
    private static final int TEXT_DIM = 0xFF9A8FAD;
    private static final int GOLD = 0xFFFFD86B;
    private static final int GREEN = 0xFF6BE08A;
    private static final int PINK_ACCENT = 0xFFFF6FB5;
    private static final int BLUE_ACCENT = 0xFF62C8FF;

    /**
     * How long the charge runs before cards may flip; a result that arrives early still waits
     * until this much time has passed since the click.
     */
    private static final long CHARGE_MS = 650L;
    /**
     * If the serial does not change within this time after a pull click, the charge gives up and
     * the screen returns to idle.
     */
    private static final long CHARGE_TIMEOUT_MS = 2500L;

    /**
     * Each result slot waits its index times this step before flipping, so slot 9 flips 765 ms
     * after the reveal starts and the full strip takes 850 ms.
     */
    private static final long REVEAL_STEP_MS = 85L;
    /**
     * Duration of one card's pop-in scale and drop, measured from that card's own flip time.
     */
    private static final long CARD_POP_MS = 160L;
    private static final long FIVE_STAR_MS = 2800L;
    private static final long FOUR_STAR_MS = 1100L;

    /**
     * Last serial seen from the menu; a different value from the menu is treated as a fresh pull
     * result.
     */
    private int lastSerial;

    /**
     * The displayed title comes from the fixed translation key, not from the title argument.
     */
    public GachaBannerScreen(GachaMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, class_2561.method_43471("solvolia.gacha.title"));
        // Sets the base screen's background width and height so it centres the 340 by 214 frame.
        this.field_2792 = W;
        this.field_2779 = H;
    }

    /**
     * Runs when the screen opens and resets every animation field so no half-finished charge or
     * effect carries over.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // Takes the current serial as already seen, so a result that was synced before opening is
        // shown as it is rather than replayed as a reveal.
        this.lastSerial = this.field_2797.serial();
        this.state = ST_IDLE;
        this.stateStart = 0L;
        this.revealStart = 0L;
        this.fiveStart = 0L;
        this.fourStart = 0L;
        this.raritySoundDone = false;
        this.sparks.clear();
        // Resets the shared preview renderer on open and again on removal, so its idle spin state
        // does not leak between screens.
        WaifuPreviewRenderer.reset();
    }

    @Override
    public void method_25432() {
        super.method_25432();
        WaifuPreviewRenderer.reset();
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Only tab value 1 counts as standard; any other value from the menu is drawn as the promo
     * tab.
     */
    private boolean standardTab() {
        return this.field_2797.tab() == 1;
    }

    // ---- theming ------------------------------------------------------------------

    /** Current tab's accent: the spotlight gem's mid face, blended toward pink (promo) or blue (standard). */
    private int accent() {
        // With no spotlight, or no gem colour for it, the raw colour falls back to TEXT_DIM before
        // blending; for example a raw of 0x000000 mixed 35% toward pink 0xFF6FB5 gives 0xFF59263F.
        WaifuRoster.Entry spot = this.field_2797.spotlight();
        WaifuColor wc = spot == null ? null : WaifuColors.of(spot.id());
        int raw = wc == null ? TEXT_DIM : wc.gemMid();
        if (standardTab()) return mix(raw, BLUE_ACCENT, 0.35f);
        return mix(raw, PINK_ACCENT, 0.35f);
    }

    /** The accent a specific tab has (promo = pink, standard = blue). */
    private static int accentFor(int tab) {
        return tab == 0 ? PINK_ACCENT : BLUE_ACCENT;
    }

    // ---- frame --------------------------------------------------------------------

    @Override
    protected void method_2389(class_332 g, float partialTick, int mouseX, int mouseY) {
        // Left and top edge of the centred frame; every rectangle below is an offset from these.
        int l = this.field_2776;
        int t = this.field_2800;
        // One timestamp per frame so the portrait spin and the body animations agree with each
        // other.
        long now = class_156.method_658();
        int ac = accent();

        PixelKit.backdrop(g, this.field_22789, this.field_22790);
        PixelKit.panel(g, l, t, W, H);

        // Header strip in a darkened accent gradient, an accent seam below it, and the title.
        g.method_25296(l, t, l + W, t + HEADER_H, 0xFF000000 | PixelKit.darken(0xFF000000 | ac, 0.55f), 0xFF140F1C);
        // Accent seam, 2 pixels high, directly under the header strip.
        g.method_25294(l, t + HEADER_H, l + W, t + HEADER_H + 2, 0xFF000000 | ac);
        PixelKit.title(g, this.field_22793, l + 10, t + 7);

        // Banner tabs and the close button.
        drawTabs(g, l, t, mouseX, mouseY);
        // Drawn after the tabs so the close square sits on top of the header like them.
        drawClose(g, l, t, mouseX, mouseY);

        // Portrait panel with the spotlight preview.
        drawPortrait(g, now, ac);

        // Only the body differs between tabs; the portrait, header and result strip are shared.
        if (standardTab()) drawStandardBody(g, ac, mouseX, mouseY);
        else drawPromoBody(g, ac, now, mouseX, mouseY);

        // Last pulls.
        g.method_25294(l + 10, t + 170, l + W - 10, t + 171, 0x60FFFFFF);
        // Separator line and heading for the result strip at the bottom of the frame.
        g.method_51439(this.field_22793, class_2561.method_43471("solvolia.gacha.result.title"),
                l + 12, t + 174, TEXT_DIM, false);
        // Only the slot backgrounds and the summary are drawn here; the result items themselves
        // are drawn later in the slot pass.
        drawResultSlots(g, l, t);
    }

    /** The promo / standard tab row. */
    private void drawTabs(class_332 g, int l, int t, int mouseX, int mouseY) {
        // Exactly two tabs; tab index 0 is promo and 1 is standard, matching accentFor and tabX.
        for (int tab = 0; tab < 2; tab++) {
            boolean active = this.field_2797.tab() == tab;
            // Hover uses the same half-open rectangle as the click test, so the highlight and the
            // click agree pixel for pixel.
            boolean hover = inRect(mouseX, mouseY, l + tabX(tab), t + TAB_Y, TAB_W, TAB_H);
            int a = accentFor(tab);
            // Active tabs blend the panel colour 45% toward their own accent; inactive ones take a
            // lighter shade only while hovered.
            int bg = active ? mix(PANEL_TOP, a, 0.45f)
                    : hover ? 0xFF2A2238 : 0xFF161020;
            g.method_25294(l + tabX(tab), t + TAB_Y, l + tabX(tab) + TAB_W, t + TAB_Y + TAB_H, bg);

            // A 2-pixel underline in the tab's accent marks the active tab.
            if (active) {
                g.method_25294(l + tabX(tab), t + TAB_Y + TAB_H - 2, l + tabX(tab) + TAB_W, t + TAB_Y + TAB_H,
                        0xFF000000 | a);
            }

            String key = tab == 0 ? "solvolia.gacha.tab.promo" : "solvolia.gacha.tab.standard";
            String label = class_2561.method_43471(key).getString();
            // Centres the label inside the 76-pixel tab; for a 40-pixel label the left offset is
            // (76 - 40) / 2 = 18.
            g.method_51433(this.field_22793, label,
                    l + tabX(tab) + (TAB_W - this.field_22793.method_1727(label)) / 2, t + TAB_Y + 4,
                    active ? 0xFFFFFFFF : TEXT_DIM, false);
        }
    }

    private void drawClose(class_332 g, int l, int t, int mouseX, int mouseY) {
        // The close square turns red-tinted on hover and its "x" switches to white.
        boolean hover = inRect(mouseX, mouseY, l + CLOSE_X, t + TAB_Y, TAB_H, TAB_H);
        g.method_25294(l + CLOSE_X, t + TAB_Y, l + CLOSE_X + TAB_H, t + TAB_Y + TAB_H,
                hover ? 0xFF5A2030 : PANEL_TOP);
        g.method_51433(this.field_22793, "x", l + CLOSE_X + 6, t + TAB_Y + 4, hover ? 0xFFFFFFFF : TEXT_DIM, false);
    }

    // ---- portrait -----------------------------------------------------------------

    private void drawPortrait(class_332 g, long now, int ac) {
        int l = this.field_2776;
        int t = this.field_2800;
        int x = l + PORTRAIT_X;
        int y = t + PORTRAIT_Y;
        int w = PORTRAIT_W;
        int h = PORTRAIT_H;

        WaifuRoster.Entry spot = this.field_2797.spotlight();
        WaifuColor wc = spot == null ? null : WaifuColors.of(spot.id());
        // The gem backdrop falls back to the current accent and a fixed dark tone when the
        // spotlight has no gem colour.
        int mid = wc == null ? ac : wc.gemMid();
        int dark = wc == null ? 0x1A1424 : wc.gemDark();

        // The art sits in a gem panel shaded from the spotlight gem's mid to its dark face.
        PixelKit.gemBackdrop(g, x, y, w, h, mid, dark);
        // Idle-spinning preview of the spotlight.
        float spin = WaifuPreviewRenderer.idleAngle(now);
        // The preview is inset by 1 pixel on every side so the frame drawn at the end is not
        // painted over.
        WaifuPreviewRenderer.render(g, spot, x + 1, y + 1, x + w - 1, y + h - 1, spin);

        // Ownership badge in the panel's top-left corner.
        boolean owned = this.field_2797.spotlightOwned();
        String badge = class_2561.method_43471(owned
                ? "solvolia.gacha.owned" : "solvolia.gacha.not_owned").getString();
        // Badge width is the text width plus 8 pixels: 4 of padding on each side, with the 1-pixel
        // colour stripe inside the left padding.
        int bw = this.field_22793.method_1727(badge) + 8;
        int bx = x + 4, by = y + 4;
        g.method_25294(bx, by, bx + bw, by + 12, owned ? 0xD0184028 : 0xD02A1830);
        // Owned badges get a green stripe, others the accent.
        g.method_25294(bx, by, bx + 1, by + 12, owned ? GREEN : ac);
        g.method_51433(this.field_22793, badge, bx + 4, by + 3,
                owned ? GREEN : TEXT_DIM, false);

        // Corner ticks in the accent, 1px picture frame around the panel.
        corner(g, x, y, w, h, 0xFF000000 | ac, 9);
        // Ticks and frame are drawn last so they sit above the preview.
        frame(g, x, y, w, h, mix(BORDER, ac, 0.4f));
    }

    // ---- promo tab body -----------------------------------------------------------

    private void drawPromoBody(class_332 g, int ac, long now, int mouseX, int mouseY) {
        int l = this.field_2776;
        int t = this.field_2800;

        WaifuRoster.Entry spot = this.field_2797.spotlight();
        // On the promo tab the name sits at y 46, below the gem selector row at y 26.
        drawName(g, spot, PROMO_NAME_Y);

        // Pity + guarantee panel.
        label(g, "solvolia.gacha.pity.five", l + RIGHT_X, t + 70, TEXT_DIM);
        // Promo five-star pity is shown against 64; the colour starts to pulse once the count
        // reaches 54.
        String pity = this.field_2797.pity() + " / 64";
        g.method_51433(this.field_22793, pity, l + RIGHT_R - this.field_22793.method_1727(pity), t + 70,
                pityColor(this.field_2797.pity()), true);
        // The bar fills in proportion; a pity of 32 of 64 fills half of the 190-pixel bar.
        bar(g, l + RIGHT_X, t + 81, RIGHT_R - RIGHT_X, this.field_2797.pity(), 64, ac);

        label(g, "solvolia.gacha.pity.four", l + RIGHT_X, t + 92, TEXT_DIM);
        // Four-star pity is shown against 32 with a fixed yellow; its bar uses the same fill rule.
        String pity4 = this.field_2797.pity4() + " / 32";
        g.method_51433(this.field_22793, pity4, l + RIGHT_R - this.field_22793.method_1727(pity4), t + 92,
                0xFFFFE08A, true);
        bar(g, l + RIGHT_X, t + 103, RIGHT_R - RIGHT_X, this.field_2797.pity4(), 32, 0xFFFFC94B);

        // Guarantee strip; the text shrinks to fit.
        if (this.field_2797.guaranteed()) {
            // The gold strip only appears when the menu reports a guarantee; it overlaps the space
            // under the four-star bar.
            int y = t + 113;
            g.method_25294(l + RIGHT_X, y, l + RIGHT_R, y + 13, 0xFF3A2A12);
            g.method_25294(l + RIGHT_X, y, l + RIGHT_X + 2, y + 13, GOLD);
            String gtxt = class_2561.method_43471("solvolia.gacha.guaranteed").getString();
            int avail = RIGHT_R - RIGHT_X - 8;
            int w = this.field_22793.method_1727(gtxt);
            // Only shrinks, never enlarges; a 200-pixel text in the 182 pixels available is scaled
            // by 182 / 200 = 0.91.
            float sc = w > avail ? (float) avail / w : 1.0f;
            // Push, move to the strip's centre, scale, draw centred, pop; drawing at -w/2 keeps
            // the text centred at any scale.
            g.method_51448().method_22903();
            g.method_51448().method_46416(l + (RIGHT_X + RIGHT_R) / 2f + 1, y + 6.5f, 0);
            g.method_51448().method_22905(sc, sc, 1f);
            g.method_51433(this.field_22793, gtxt, -w / 2, -4, GOLD, false);
            g.method_51448().method_22909();
        }

        // Gem selector: one tab per gem color; clicking one picks the gem for promo pulls.
        drawGemTabs(g, mouseX, mouseY);

        // Ball stock + the two wide pull buttons.
        drawBallsAndButtons(g, ac, mouseX, mouseY);
    }

    /** The gem-selector tab row, one tab per gem color. */
    private void drawGemTabs(class_332 g, int mouseX, int mouseY) {
        int l = this.field_2776;
        int t = this.field_2800;
        WaifuColor selected = this.field_2797.gem();
        // Gem tabs are laid out by enum ordinal, so the x position of a gem and the index returned
        // by gemAt are the same number.
        for (WaifuColor c : WaifuColor.values()) {
            int x = l + RIGHT_X + c.ordinal() * GEM_STEP;
            boolean active = c == selected;
            boolean hover = inRect(mouseX, mouseY, x, t + GEM_Y, GEM_SIZE, GEM_SIZE);
            // The selected gem is raised by 2 pixels; gemAt's hit box starts 2 pixels higher to
            // include it.
            int gy = t + GEM_Y - (active ? 2 : 0);
            if (active) {
                // Selected gems get a darkened backing plus a 1-pixel frame in the gem's light
                // face.
                g.method_25294(x - 1, gy - 1, x + GEM_SIZE + 1, gy + GEM_SIZE + 1, 0xFF000000 | darken(c.gemDark(), 0.35f));
                frame(g, x - 1, gy - 1, GEM_SIZE + 2, GEM_SIZE + 2, 0xFF000000 | c.gemLight());
            } else if (hover) {
                g.method_25294(x - 1, gy - 1, x + GEM_SIZE + 1, gy + GEM_SIZE + 1, 0x40FFFFFF);
            }
            // Blending is switched on so the gem icon's transparent pixels show the backing.
            RenderSystem.enableBlend();
            // Gems that are neither selected nor hovered are dimmed to 62% brightness through the
            // shader colour.
            if (!active && !hover) g.method_51422(0.62f, 0.62f, 0.62f, 1f);
            g.method_25290(c.icon(), x, gy, 0, 0, GEM_SIZE, GEM_SIZE, GEM_SIZE, GEM_SIZE);
            // The shader colour is reset after each icon; without this the dim tint would carry
            // into every later draw of the frame.
            g.method_51422(1f, 1f, 1f, 1f);
        }
    }

    /** The gem tab under (mouseX, mouseY), or -1 - promo tab only. */
    private int gemAt(double mouseX, double mouseY) {
        int l = this.field_2776;
        int t = this.field_2800;
        // Returns -1 on the standard tab, so its tooltip and click handling never see gem hits
        // there.
        if (standardTab() || !inRect(mouseX, mouseY, l + RIGHT_X, t + GEM_Y - 2, GEM_STEP * WaifuColor.count(), GEM_SIZE + 2)) return -1;
        // The offset is divided by the step; for example a mouse 40 pixels right of the column
        // edge gives 40 / 17 = 2, the third gem.
        int i = (int) ((mouseX - (l + RIGHT_X)) / GEM_STEP);
        // Guards the index against the edges of the hit box even though the box is exactly count
        // steps wide.
        return (i >= 0 && i < WaifuColor.count()) ? i : -1;
    }

    // ---- standard tab body --------------------------------------------------------

    private void drawStandardBody(class_332 g, int ac, int mouseX, int mouseY) {
        int l = this.field_2776;
        int t = this.field_2800;

        WaifuRoster.Entry spot = this.field_2797.spotlight();
        // With no gem row on the standard tab, the name moves up to y 30.
        drawName(g, spot, 30);

        // Standard pity.
        label(g, "solvolia.gacha.pity.five", l + RIGHT_X, t + 58, TEXT_DIM);
        // The standard banner keeps its own pity counter, shown against 64 with the same pulse
        // rule as promo.
        String pity = this.field_2797.standardPity() + " / 64";
        g.method_51433(this.field_22793, pity, l + RIGHT_R - this.field_22793.method_1727(pity), t + 58,
                pityColor(this.field_2797.standardPity()), true);
        bar(g, l + RIGHT_X, t + 70, RIGHT_R - RIGHT_X, this.field_2797.standardPity(), 64, ac);

        // The standard pool's tokens; owned ones get a green frame and a check.
        int mask = this.field_2797.standardMask();
        // Counting the set bits gives the owned total for the "owned / pool size" heading.
        int owned = Integer.bitCount(mask);
        String head = class_2561.method_43471("solvolia.gacha.pool.title").getString()
                + "  " + owned + "/" + WaifuRoster.STANDARD_POOL.size();
        g.method_51433(this.field_22793, head, l + RIGHT_X, t + 88, TEXT_DIM, false);
        for (int i = 0; i < WaifuRoster.STANDARD_POOL.size(); i++) {
            WaifuRoster.Entry entry = WaifuRoster.STANDARD_POOL.get(i);
            int x = l + RIGHT_X + i * POOL_ICON_STEP;
            int y = t + POOL_ICON_Y;
            // Same bit test as the tooltip, so the check mark and the tooltip text agree.
            boolean isOwned = (mask & (1 << i)) != 0;
            g.method_25294(x, y, x + 18, y + 18, SLOT_BG);
            frame(g, x, y, 18, 18, isOwned ? mix(BORDER, GREEN, 0.5f) : BORDER);
            // The icon is built from the entry's token item, inset by 1 pixel inside its 18-pixel
            // frame.
            g.method_51427(new class_1799((class_1935) entry.token().get()), x + 1, y + 1);
            if (isOwned) {
                // Green check mark in the corner, traced pixel by pixel.
                g.method_25294(x + 12, y + 12, x + 18, y + 18, 0xFF10281A);
                g.method_25294(x + 17, y + 12, x + 18, y + 13, GREEN);
                g.method_25294(x + 16, y + 13, x + 17, y + 14, GREEN);
                g.method_25294(x + 13, y + 14, x + 14, y + 15, GREEN);
                g.method_25294(x + 15, y + 14, x + 16, y + 15, GREEN);
                g.method_25294(x + 14, y + 15, x + 15, y + 16, GREEN);
            }
        }

        drawBallsAndButtons(g, ac, mouseX, mouseY);
    }

    // ---- shared name / balls / buttons --------------------------------------------

    /** Spotlight name (cut to the right panel's width) + stars + gem line. */
    private void drawName(class_332 g, @Nullable WaifuRoster.Entry spot, int nameY) {
        int l = this.field_2776;
        int t = this.field_2800;
        // No spotlight means no name, stars or gem line; the rest of the body is still drawn.
        if (spot == null) return;
        WaifuColor wc = WaifuColors.of(spot.id());
        // The name uses the gem's light face, with opaque alpha forced on; entries without a gem
        // colour use plain text colour.
        int nameCol = wc == null ? TEXT : 0xFF000000 | wc.gemLight();
        // Cut to 4 pixels less than the column width so a long name cannot run past the right
        // edge.
        String name = this.field_22793.method_27523(spot.name(), RIGHT_R - RIGHT_X - 4);
        g.method_51433(this.field_22793, name, l + RIGHT_X, t + nameY, nameCol, true);
        // Four-star entries get four stars in yellow and all others five in gold; the same test
        // decides the result badges and tooltips.
        String stars = WaifuRoster.isFourStar(spot) ? "\u2605\u2605\u2605\u2605" : "\u2605\u2605\u2605\u2605\u2605";
        int starCol = WaifuRoster.isFourStar(spot) ? 0xFFFFC94B : GOLD;
        g.method_51433(this.field_22793, stars, l + RIGHT_X, t + nameY + 11, starCol, true);
        // The gem name goes on the star line, upper-cased, 6 pixels after the stars; with no gem
        // colour an empty string is drawn.
        String gem = wc == null ? "" : wc.displayName().getString().toUpperCase();
        g.method_51433(this.field_22793, gem, l + RIGHT_X + this.field_22793.method_1727(stars) + 6, t + nameY + 11,
                TEXT_DIM, false);
    }

    private void drawBallsAndButtons(class_332 g, int ac, int mouseX, int mouseY) {
        int l = this.field_2776;
        int t = this.field_2800;
        boolean standard = standardTab();
        // The standard tab shows blue ball stock and the promo tab pink, matching the ball icon
        // the menu reports for the current banner.
        int balls = standard ? this.field_2797.blueBalls() : this.field_2797.pinkBalls();
        class_1799 ballIcon = new class_1799(GachaService.ballItem(this.field_2797.banner()));
        // The ball row sits 4 pixels higher on the standard tab to clear the pool icons.
        int rowY = t + (standard ? 126 : 130);
        g.method_25294(l + RIGHT_X, rowY, l + RIGHT_X + 18, rowY + 18, SLOT_BG);
        frame(g, l + RIGHT_X, rowY, 18, 18, BORDER);
        g.method_51427(ballIcon, l + RIGHT_X + 1, rowY + 1);
        String ballText = class_2561.method_43471(standard
                ? "solvolia.gacha.balls.blue" : "solvolia.gacha.balls.pink").getString()
                + "  x" + balls;
        // A count of zero dims the text; the pull buttons show their own enabled state separately.
        g.method_51433(this.field_22793, ballText, l + RIGHT_X + 24, rowY + 5, balls > 0 ? TEXT : TEXT_DIM, true);

        // Button enabled state comes from the menu's canPull; the click path checks it again
        // before sending anything.
        boolean can1 = this.field_2797.canPull(1);
        boolean can10 = this.field_2797.canPull(10);
        pillButton(g, l + PULL1_X, t + BUTTON_Y, PULL1_W, BUTTON_H,
                class_2561.method_43471("solvolia.gacha.pull.one").getString(), can1, ac, mouseX, mouseY);
        pillButton(g, l + PULL10_X, t + BUTTON_Y, PULL10_W, BUTTON_H,
                class_2561.method_43471("solvolia.gacha.pull.ten").getString(), can10, ac, mouseX, mouseY);
    }

    private void drawResultSlots(class_332 g, int l, int t) {
        // Ten card slot backgrounds; the slots hold the items themselves.
        for (int i = 0; i < 10; i++) {
            // Ten 16-pixel slot backgrounds on an 18-pixel step starting at x 14, so the strip
            // covers 14..194; the tooltip uses the same span.
            int x = l + 14 + i * 18;
            int y = t + 182;
            g.method_25294(x, y, x + 16, y + 16, SLOT_BG);
            frame(g, x, y, 16, 16, BORDER_DARK);
        }
        String summary;
        // With no five-star, four-star or food results counted, a "none" line replaces the
        // formatted summary.
        if (this.field_2797.lastFive() == 0 && this.field_2797.lastFour() == 0 && this.field_2797.lastFood() == 0) {
            summary = class_2561.method_43471("solvolia.gacha.result.none").getString();
        } else {
            summary = class_2561.method_43469("solvolia.gacha.result.summary",
                    new Object[]{this.field_2797.lastFive(), this.field_2797.lastFour(),
                    this.field_2797.lastFood()}).getString();
        }
        // The summary starts 8 pixels after the strip (14 + 180 + 8 = 202), leaving 324 - 202 =
        // 122 pixels before it is trimmed.
        int ax = l + 14 + 180 + 8;
        int aw = l + RIGHT_R - ax;
        // Gold when the last pull had any five-star, otherwise dim.
        g.method_51433(this.field_22793, this.field_22793.method_27523(summary, aw), ax, t + 182 + 5,
                this.field_2797.lastFive() > 0 ? GOLD : TEXT_DIM, true);
    }

    // ---- slot overrides: ball-charge + card reveal --------------------------------

    private static final int ST_IDLE = 0;
    /**
     * Animation states: IDLE accepts clicks, CHARGE shows card backs and the charge overlay,
     * REVEAL flips cards one by one.
     */
    private static final int ST_CHARGE = 1;
    private static final int ST_REVEAL = 2;
    private int state = ST_IDLE;
    /**
     * Start times in wall-clock milliseconds; a value of 0 means "not scheduled" for revealStart,
     * fiveStart and fourStart.
     */
    private long stateStart;
    private long revealStart;
    private long fiveStart;
    private long fourStart;

    @Override
    protected void method_2385(class_332 g, class_1735 slot) {
        // Only result slots are animated; every other slot goes straight to the default drawing.
        if (!this.field_2797.isResultSlot(slot)) {
            super.method_2385(g, slot);
            return;
        }
        long now = class_156.method_658();

        // Empty result slots are not hidden while charging; only slots holding an item are
        // covered.
        if (slot.method_7681() && state == ST_CHARGE) {
            // Cards wait as face-down tiles until the balls are charged.
            drawCardBack(g, slot);
            return;
        }
        if (slot.method_7681() && state == ST_REVEAL) {
            long since = now - revealStart;
            // Slot index 3 waits 3 × 85 = 255 ms after revealStart before it starts popping in.
            long wait = slot.field_7874 * REVEAL_STEP_MS;
            if (since < wait) {
                drawCardBack(g, slot);
                return;
            }
            // Pop in from scaled-small and slightly high, easing to the rest pose.
            float f = class_3532.method_15363((since - wait) / (float) CARD_POP_MS, 0f, 1f);
            // Scale grows from 0.55 to 1.0; at f = 0.5, easeOut gives 0.75 and the scale is 0.55 +
            // 0.45 × 0.75 = 0.8875.
            float scale = 0.55f + 0.45f * easeOut(f);
            float drop = (1f - f) * 5f;
            g.method_51448().method_22903();
            // Scales around the slot's centre (x + 8, y + 8) by moving there, scaling and moving
            // back; the drop lifts the card by up to 5 pixels at the start.
            g.method_51448().method_46416(slot.field_7873 + 8f, slot.field_7872 + 8f, 0f);
            g.method_51448().method_22905(scale, scale, 1f);
            g.method_51448().method_46416(-slot.field_7873 - 8f, -slot.field_7872 - 8f - drop, 0f);
            super.method_2385(g, slot);
            g.method_51448().method_22909();
            // The badge is drawn after the pop so it is at full size and in place, not scaled with
            // the item.
            drawCardBadge(g, slot);

            return;
        }
        // Idle state and empty slots use the default drawing with no animation.
        super.method_2385(g, slot);

    }

    /** A face-down result card. */
    private void drawCardBack(class_332 g, class_1735 slot) {
        // A 16-pixel tile with a 1-pixel dark rim and a "?" in the middle.
        int x = slot.field_7873;
        int y = slot.field_7872;
        g.method_25294(x, y, x + 16, y + 16, 0xFF120E18);
        g.method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF241B33);
        g.method_51433(this.field_22793, "?", x + 6, y + 4, TEXT_DIM, false);
    }

    /** Star frame + NEW tick, drawn over a revealed card. */
    private void drawCardBadge(class_332 g, class_1735 slot) {
        // Empty slots get no badge at all, not even the NEW tick.
        if (!slot.method_7681()) return;
        // Items that are not roster tokens (for example non-card results) get no star frame, but
        // can still get the NEW tick.
        WaifuRoster.Entry entry = WaifuRoster.byToken(slot.method_7677().method_7909());
        if (entry != null) {
            boolean four = WaifuRoster.isFourStar(entry);
            int col = four ? 0xFFFFC94B : GOLD;
            // Five-star cards get an extra outer frame whose alpha pulses between 90 and 210 as
            // the sine moves from -1 to 1.
            if (!four) {
                int a = (int) (90
                        + 120 * (0.5 + 0.5 * Math.sin(class_156.method_658() / 160.0)));

                // The pulsing alpha is placed in the top byte and combined with the frame colour's
                // RGB.
                frame(g, slot.field_7873 - 2, slot.field_7872 - 2, 20, 20, (a << 24) | (col & 0xFFFFFF));
            }
            // The inner frame sits 1 pixel outside the 16-pixel card, opaque, yellow for four-star
            // and gold for five.
            frame(g, slot.field_7873 - 1, slot.field_7872 - 1, 18, 18, 0xFF000000 | col);
        }
        // Bit n of newMask marks slot index n as newly obtained; the same bit drives the NEW line
        // in the result tooltip.
        if ((this.field_2797.newMask() & (1 << slot.field_7874)) != 0) {
            // Green corner tick for a new token.
            g.method_25294(slot.field_7873 + 11, slot.field_7872 + 11, slot.field_7873 + 16, slot.field_7872 + 16, 0xFF123A22);
            g.method_25294(slot.field_7873 + 12, slot.field_7872 + 12, slot.field_7873 + 16, slot.field_7872 + 13, GREEN);
            g.method_25294(slot.field_7873 + 15, slot.field_7872 + 12, slot.field_7873 + 16, slot.field_7872 + 16, GREEN);
        }
    }

    /**
     * Quadratic ease-out: 0 maps to 0, 1 to 1, and 0.5 to 0.75, so motion starts fast and slows at
     * the end.
     */
    private static float easeOut(float f) {
        return 1f - (1f - f) * (1f - f);
    }

    // ---- input: tabs + gem + pulls ----------------------------------------

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {}

    /**
     * Only the left button is handled here; other buttons, and left clicks that miss every
     * control, go to the base screen.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            long now = class_156.method_658();
            // A click also cancels a five-star effect that is scheduled but has not started yet,
            // because now - fiveStart is negative then.
            if (this.fiveStart != 0L && now - this.fiveStart < FIVE_STAR_MS) {
                // A click skips the rest of the five-star effect.
                this.fiveStart = now - FIVE_STAR_MS;

                return true;
            }
            // Checked after the five-star skip, so a click during the effect skips it rather than
            // being swallowed.
            if (this.state != ST_IDLE) {
                // Swallow clicks while a pull is charging or revealing.
                return true;
            }
            int l = this.field_2776;
            int t = this.field_2800;
            // Tab buttons: 0 = promo, 1 = standard.
            if (inRect(mouseX, mouseY, l + TAB_PROMO_X, t + TAB_Y, TAB_W, TAB_H)) {
                sendButton(0);
                return true;
            }
            if (inRect(mouseX, mouseY, l + TAB_STANDARD_X, t + TAB_Y, TAB_W, TAB_H)) {
                sendButton(1);
                return true;
            }
            // Closes locally; nothing is sent to the menu.
            if (inRect(mouseX, mouseY, l + CLOSE_X, t + TAB_Y, TAB_H, TAB_H)) {
                this.method_25419();
                return true;
            }
            // Gem selector: button 100 + gem picks the gem (promo tab).
            int gem = gemAt(mouseX, mouseY);
            if (gem >= 0) {
                // Clicking the gem that is already selected is consumed without sound or button.
                if (gem != this.field_2797.gem().ordinal()) {
                    // The sound's pitch rises with the gem index, 1.0 plus 0.05 per step.
                    playUi(class_3417.field_26980, 1.0f + gem * 0.05f, 0.8f);
                    sendButton(100 + gem);
                }
                return true;
            }
            // Read before the pull buttons so the pull id carries the gem currently selected on
            // the menu.
            int gemNow = this.field_2797.gem().ordinal();
            if (inRect(mouseX, mouseY, l + PULL1_X, t + BUTTON_Y, PULL1_W, BUTTON_H)) {
                // A click on a disabled pull button is still consumed, so it does not fall through
                // to the base screen.
                if (this.field_2797.canPull(1)) {
                    // The charge starts before the button is sent, so the animation begins even if
                    // no result ever comes back; the charge timeout covers that case.
                    beginPull(now);
                    // One-pull ids: 12 on the standard tab, or 120 plus the gem ordinal on promo.
                    sendButton(standardTab() ? 12 : 120 + gemNow);
                }
                return true;
            }
            if (inRect(mouseX, mouseY, l + PULL10_X, t + BUTTON_Y, PULL10_W, BUTTON_H)) {
                if (this.field_2797.canPull(10)) {
                    beginPull(now);
                    // Ten-pull ids: 13 on the standard tab, or 140 plus the gem ordinal on promo.
                    sendButton(standardTab() ? 13 : 140 + gemNow);
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** Optimistic: kick off the charge the instant the click is accepted. */
    private void beginPull(long now) {
        // Resets every effect timer and the fanfare flag, so a previous pull's five- or four-star
        // effect cannot play again.
        this.state = ST_CHARGE;
        this.stateStart = now;
        this.revealStart = 0L;
        this.fiveStart = 0L;
        this.fourStart = 0L;
        this.raritySoundDone = false;
        playUi(class_3417.field_15015, 0.9f);
    }

    private void sendButton(int buttonId) {
        // If the client or its interaction manager is missing, the button is silently not sent.
        if (this.field_22787 != null && this.field_22787.field_1761 != null) {
            this.field_22787.field_1761.method_2900(this.field_2797.field_7763, buttonId);
        }
    }

    // ---- tick, animations, tooltips -------------------------------------------------

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        long now = class_156.method_658();
        // The state is updated before the base render, so the slot pass in the same frame already
        // sees a reveal that started this frame.
        tickAnimation(now);
        // The base render calls the background method above and then the slot method for each
        // slot.
        super.method_25394(g, mouseX, mouseY, partialTick);

        // Overlays are drawn after the base render so they cover the frame and the slots.
        if (this.state == ST_CHARGE) drawCharge(g, now);
        // The now >= start tests keep a scheduled effect hidden until the reveal ends; a five-star
        // effect takes priority over a four-star one.
        if (this.fiveStart != 0L && now >= this.fiveStart && now - this.fiveStart < FIVE_STAR_MS) {
            drawFiveStar(g, now);
        } else if (this.fourStart != 0L && now >= this.fourStart && now - this.fourStart < FOUR_STAR_MS) {
            drawFourStar(g, now);
        }

        // The default item tooltip only runs when no custom tooltip matched.
        if (!renderCustomTooltip(g, mouseX, mouseY)) {
            this.method_2380(g, mouseX, mouseY);
        }
    }

    /**
     * Makes sure the rarity sound plays once per scheduled effect; beginPull clears it.
     */
    private boolean raritySoundDone;

    /** Watches the synced serial: a new one starts the reveal (+ effect timers). */
    private void tickAnimation(long now) {
        // Any change counts, not only an increase, so a serial that wraps or resets still triggers
        // a reveal.
        if (this.field_2797.serial() != this.lastSerial) {
            this.lastSerial = this.field_2797.serial();
            // Finish the charge first so the balls' arrival beat always plays out.
            long revealAt = this.state == ST_CHARGE
                    ? Math.max(now, this.stateStart + CHARGE_MS) : now;
            this.revealStart = revealAt;
            this.state = ST_REVEAL;
            playUi(class_3417.field_14725, 1.7f);
            // Effects start 150 ms after the last card has flipped; for a reveal starting at time
            // 0 that is 0 + 850 + 150 = 1000.
            long done = revealAt + revealTotalMs() + 150L;
            if (this.field_2797.lastFive() > 0) {
                // Sparks are seeded with the serial, so the same result always gets the same spark
                // layout.
                this.fiveStart = done;
                spawnSparks(this.lastSerial);
            } else if (this.field_2797.lastFour() > 0) {
                this.fourStart = done;
            }
        }
        // If no result arrives, drop the charge state after a timeout.
        if (this.state == ST_CHARGE && now - this.stateStart > CHARGE_TIMEOUT_MS) {
            this.state = ST_IDLE;
        }
        // Returns to idle 120 ms after the last flip (970 ms after revealStart), which is what
        // lets clicks through again.
        if (this.state == ST_REVEAL && now - this.revealStart > revealTotalMs() + 120L) {
            this.state = ST_IDLE;
        }
        // The rarity fanfare, once, when the effect starts.
        if (!this.raritySoundDone && this.fiveStart != 0L && now >= this.fiveStart) {
            this.raritySoundDone = true;

            playUi(class_3417.field_14703, 1.15f, 0.85f);
            playUi(class_3417.field_14709, 1.45f, 0.7f);
        } else if (!this.raritySoundDone && this.fourStart != 0L && now >= this.fourStart) {
            this.raritySoundDone = true;
            playUi(class_3417.field_26980, 1.5f, 0.9f);
        }
    }

    private static long revealTotalMs() {
        // Fixed at ten slots × 85 ms = 850 ms, whatever the number of results.
        return 10 * REVEAL_STEP_MS;
    }

    /** Ball charge: energy rushes toward and condenses at the portrait. */
    private void drawCharge(class_332 g, long now) {
        int l = this.field_2776;
        int t = this.field_2800;
        long since = now - this.stateStart;
        // Charge progress from 0 to 1 over CHARGE_MS; it stays at 1 while waiting for a late
        // result.
        float f = class_3532.method_15363(since / (float) CHARGE_MS, 0f, 1f);
        int ac = accent();

        // A dark veil over the frame so the charge reads against busy art.
        g.method_25294(l, t, l + W, t + H, 0xE008060E);

        // Particles spiral inward toward the portrait center.
        int cx = l + PORTRAIT_X + PORTRAIT_W / 2;
        int cy = t + PORTRAIT_Y + PORTRAIT_H / 2;
        // The orbit shrinks from radius 86 at the start to 26 at full charge.
        float r = 86f - 60f * f;
        int count = 14;
        for (int i = 0; i < count; i++) {
            // Fourteen particles spaced evenly around the circle, the whole ring turning one
            // radian every 260 ms.
            double ang = since / 260.0 + i * (Math.PI * 2 / count);
            int px = (int) (cx + Math.cos(ang) * r);
            int py = (int) (cy + Math.sin(ang) * r);
            // Particle size steps 2, 3, 4 as f passes 0.5 and reaches 1, because the cast
            // truncates.
            int size = 2 + (int) (2 * f);
            // Particle colour blends from the accent to gold as the charge fills.
            g.method_25294(px, py, px + size, py + size, 0xFF000000 | mix(ac, GOLD, f));
        }
        // Pulsing, growing core at the center.

        int core = (int) (9 + 7 * (0.5 + 0.5 * Math.sin(since / 90.0)) + 5 * f);
        // Six nested squares from the outside in; alpha rises from 28 at the outer square to 73 at
        // the inner one, so the centre reads brightest.
        for (int i = 6; i >= 1; i--) {
            int rr = core * i / 6;
            int alpha = 28 + (6 - i) * 9;
            g.method_25294(cx - rr, cy - rr, cx + rr, cy + rr, (alpha << 24) | (ac & 0xFFFFFF));
        }
        // An opaque lightened square and a white square on top form the solid centre.
        g.method_25294(cx - 7, cy - 7, cx + 7, cy + 7, 0xFF000000 | lighten(ac, 0.35f));
        g.method_25294(cx - 3, cy - 3, cx + 3, cy + 3, 0xFFFFFFFF);

        // The "pulling" text with animated dots.
        String cmd = class_2561.method_43471("solvolia.gacha.pulling").getString();
        // Cycles 0..3 dots, one step every 180 ms.
        int dots = (int) (since / 180L) % 4;
        // Centred at x 170, half the frame width, below the portrait's centre.
        g.method_25300(this.field_22793, cmd + " " + ".".repeat(dots),
                l + 170, t + 107 + 56, 0xFFFFFFFF);

    }

    /** Five stars: dark backdrop, rotating rays, sparks, the stamp and the name. */
    private void drawFiveStar(class_332 g, long now) {
        // May be negative if called before fiveStart, but render only calls this once now >=
        // fiveStart.
        long since = now - this.fiveStart;
        float f = class_3532.method_15363(since / (float) FIVE_STAR_MS, 0f, 1f);
        // This effect is centred on the whole screen, not on the frame.
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // Dark backdrop: fades in fast, fades out over the last stretch.
        float flash = Math.min(1f, f * 8f) * (1f - class_3532.method_15363((f - 0.86f) / 0.14f, 0f, 1f));
        // The veil reaches full strength (alpha 0xD8) at f = 0.125, about 350 ms, and fades out
        // over the last 14% of the effect.
        g.method_25294(0, 0, this.field_22789, this.field_22790, withAlpha(0xFF0B0713, (int) (0xD8 * flash)));

        // Screen shake right after impact (decays in the first quarter second).
        int shake = 0;
        // Shake is only applied for the first 260 ms; its amplitude falls from 3 pixels to about
        // 0.1 over that time.
        if (since < 260) {
            shake = (int) (Math.sin(since * 1.7) * (3.0 - since / 90.0));
        }
        // The outer push wraps everything below and is popped at the end of the method, so the
        // shake moves rays, sparks, stamp and text together.
        g.method_51448().method_22903();
        g.method_51448().method_46416(shake, -shake, 0f);

        // Rotating rays, gold.
        g.method_51448().method_22903();
        // Rays are drawn around the screen centre in their own pushed matrix, popped right after
        // the loop.
        g.method_51448().method_46416(cx, cy, 0f);
        // Base rotation of one degree every 60 ms.
        g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(since / 60f));
        int rays = 20;
        for (int i = 0; i < rays; i++) {
            // Each ray adds 18° to the previous rotation, so 20 rays cover a full circle.
            g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(360f / rays));
            // Ray length wobbles between 65 and 155 pixels, each ray in a different phase.
            int len = (int) (110 + 45 * Math.sin(since / 260.0 + i));
            // Alternate rays use alpha 0x18 and 0x30.
            int alpha = 0x18 + (i % 2) * 0x18;
            g.method_25294(-1, -len, 1, 0, (alpha << 24) | 0xFFD86B);
        }
        g.method_51448().method_22909();

        // Spark particles: gravity arcs bursting from center.
        float ts = since / 1000f;
        // Sparks move along a ballistic path from the centre; an empty spark list draws none.
        for (float[] sp : this.sparks) {
            // A spark with launch x of 1.0 has moved 340 pixels sideways after one second.
            float px = cx + sp[0] * ts * 340f;
            // The 260 × t² term pulls sparks downward, adding 260 pixels of drop at one second.
            float py = cy + sp[1] * ts * 340f + 260f * ts * ts;
            // The size factor is below 2, so sizes are 1 or 2 pixels.
            int size = (int) (1 + sp[2]);
            // Spark alpha fades linearly to 0 over the effect; at the very end the spark is
            // skipped.
            int alpha = (int) (0xD2 * (1f - f));
            if (alpha <= 0) continue;
            // About 40% of sparks, those with a flag above 0.6, are white; the rest are gold.
            int col = sp[3] > 0.6f ? 0xFFFFFF : 0xFFD86B;
            g.method_25294((int) px, (int) py, (int) px + size, (int) py + size, (alpha << 24) | col);
        }

        // The "5*" stamp: scale in with an overshoot, then settle.
        float pop = f < 0.16f
                ? class_3532.method_16439(easeOut(f / 0.16f), 0.25f, 1.2f)
                : 1.2f - 0.2f * class_3532.method_15363((f - 0.16f) / 0.18f, 0f, 1f);
        // The stamp overshoots to 1.2 over the first 16% (about 450 ms), settles back to 1.0 over
        // the next 18%, and ends at 3.4 × 1.0 = 3.4 times text size.
        float scale = 3.4f * pop;
        String five = "5\u2605";
        int tw = this.field_22793.method_1727(five);
        g.method_51448().method_22903();
        // The z offset of 200 lifts the stamp above the rays and sparks drawn at z 0.
        g.method_51448().method_46416(cx, cy - 10, 200f);
        g.method_51448().method_22905(scale, scale, 1f);
        // Drawn centred around the translated origin, so scaling keeps it centred on the screen.
        g.method_51433(this.field_22793, five, -tw / 2, -8, 0xFFFFF3C4, true);
        g.method_51448().method_22909();

        // The pulled five-star's name under the stamp.
        String name = fiveStarName();
        // Only the first five-star found in slot order is named; none found means no name line.
        if (name != null) {
            g.method_25300(this.field_22793, name, cx, cy + 54, 0xFFFFFFFF);
        }
        // The hint line is drawn in any case, below the name position.
        g.method_27534(this.field_22793,
                class_2561.method_43471("solvolia.gacha.five.hint"),
                cx, cy + 86, TEXT_DIM);

        g.method_51448().method_22909(); // shake
    }

    /** Four stars: a faint gold flash and a shrinking "4*" stamp. */
    private void drawFourStar(class_332 g, long now) {
        long since = now - this.fourStart;
        float f = class_3532.method_15363(since / (float) FOUR_STAR_MS, 0f, 1f);
        // The gold wash starts at alpha 0x37 and fades to 0 over the effect.
        int alpha = (int) (0x37 * (1f - f));
        g.method_25294(0, 0, this.field_22789, this.field_22790, (alpha << 24) | 0xFFD86B);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        // The stamp shrinks from 1.9 to 1.4 times text size, quickly at first.
        float scale = 1.4f + 0.5f * (1f - easeOut(f));
        String four = "4\u2605";
        int tw = this.field_22793.method_1727(four);
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx, cy - 10, 200f);
        g.method_51448().method_22905(scale, scale, 1f);
        g.method_51433(this.field_22793, four, -tw / 2, -8, 0xFFFFE08A, true);
        g.method_51448().method_22909();
    }

    /** Name of the first five-star in the result slots, or null. */
    @Nullable
    private String fiveStarName() {
        // Scans the ten result slots in order and skips empty ones.
        for (int i = 0; i < 10; i++) {
            class_1799 stack = this.field_2797.resultStack(i);
            if (stack.method_7960()) continue;
            WaifuRoster.Entry entry = WaifuRoster.byToken(stack.method_7909());
            // Only roster entries that are not four-star count; non-roster items are passed over.
            if (entry != null && !WaifuRoster.isFourStar(entry)) return entry.name();
        }
        return null;
    }

    // Pre-rolled sparks: launch vector x/y, size 0..2, color flag 0..1 (gold or white).
    private final List<float[]> sparks = new ArrayList<>();

    /**
     * Replaces any earlier sparks; called once per five-star result.
     */
    private void spawnSparks(int seed) {
        this.sparks.clear();
        // The seed is derived from the serial with a fixed multiplier and offset, so one serial
        // gives one layout.
        class_5819 r = class_5819.method_43049(seed * 7919L + 17L);
        for (int i = 0; i < 90; i++) {
            double a = r.method_43058() * Math.PI * 2;
            // Launch speed lies between 0.35 and 1.3, times 340 pixels per second in the effect.
            double sp = 0.35 + r.method_43058() * 0.95;
            // Each spark is four floats: launch x, launch y, size factor in 0..2 and colour flag
            // in 0..1, read in that order by drawFiveStar.
            this.sparks.add(new float[]{(float) (Math.cos(a) * sp), (float) (Math.sin(a) * sp),
                    r.method_43057() * 2f, r.method_43057()});
        }
    }

    /** Plays a UI sound. */
    private void playUi(class_6880<class_3414> sound, float pitch) {
        // Sends a sound-holder variant at the given pitch; nothing plays when the client is
        // missing.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(sound, pitch));
        }
    }

    /**
     * Plain-sound variant that also takes a volume.
     */
    private void playUi(class_3414 sound, float pitch, float volume) {
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
        }
    }

    /**
     * Tooltips for the gem tabs, banner tabs, rate rows, pool icons, result
     * slots and pull buttons. Returns false to defer to the default tooltip.
     */
    private boolean renderCustomTooltip(class_332 g, int mouseX, int mouseY) {
        // The branches are tested in order and only the first match adds lines, so the gem row
        // takes priority over everything below it.
        int l = this.field_2776;
        int t = this.field_2800;
        List<class_2561> lines = new ArrayList<>();
        // Hit rows for the rate tooltips span the same 190-pixel width as the bars.
        int wrap = RIGHT_R - RIGHT_X;

        // Gem tabs name today's featured waifu of that gem.
        int gemHover = gemAt(mouseX, mouseY);
        // gemAt already returns -1 on the standard tab, so this branch is promo-only.
        if (gemHover >= 0) {
            WaifuColor c = WaifuColor.byIndex(gemHover);
            lines.add(c.styledName().method_27692(class_124.field_1067));
            if (this.field_22787 != null && this.field_22787.field_1687 != null) {
                // The world time divided by 24000 ticks gives the day index; for example 50,000
                // gives day 2, and the featured entry for that day and gem is named.
                long day = this.field_22787.field_1687.method_8532() / 24000L;
                WaifuRoster.Entry feat = WaifuRoster.featuredForDay(day, c);
                lines.add(class_2561.method_43469("solvolia.gem.today", new Object[]{feat.name()})
                        .method_27692(class_124.field_1080));
            }
            // Matchup lines for the gem come after the featured line and before the hint.
            GemText.addMatchups(lines, c);
            lines.add(class_2561.method_43471("solvolia.gem.banner_hint").method_27692(class_124.field_1063));
        } else if (inRect(mouseX, mouseY, l + TAB_PROMO_X, t + TAB_Y, TAB_W, TAB_H)) {
            lines.add(class_2561.method_43471("solvolia.gacha.tab.promo.tip"));
        } else if (inRect(mouseX, mouseY, l + TAB_STANDARD_X, t + TAB_Y, TAB_W, TAB_H)) {
            lines.add(class_2561.method_43471("solvolia.gacha.tab.standard.tip"));
        } else if (inRect(mouseX, mouseY, l + RIGHT_X, t + (standardTab() ? 68 : 79), wrap, 12)) {
            // The five-star rate row covers the bar: y 68 on standard (bar at 70) and y 79 on
            // promo (bar at 81), 12 pixels high.
            lines.add(class_2561.method_43471(standardTab()
                    ? "solvolia.gacha.rates.standard" : "solvolia.gacha.rates.five"));
            // Promo adds a second rate line that the standard tab does not show.
            if (!standardTab()) lines.add(class_2561.method_43471("solvolia.gacha.rates.double"));
        } else if (!standardTab() && inRect(mouseX, mouseY, l + RIGHT_X, t + 101, wrap, 12)) {
            // The four-star rate row exists only on promo, covering its bar at y 103.
            lines.add(class_2561.method_43471("solvolia.gacha.rates.four"));
        } else if (standardTab()
                && inRect(mouseX, mouseY, l + RIGHT_X, t + POOL_ICON_Y, POOL_ICON_STEP * WaifuRoster.STANDARD_POOL.size(), 18)) {
            // Offset divided by the 22-pixel step; the 4-pixel gap after an icon maps to that
            // icon.
            int i = (mouseX - (l + RIGHT_X)) / POOL_ICON_STEP;
            if (i >= 0 && i < WaifuRoster.STANDARD_POOL.size()) {
                WaifuRoster.Entry entry = WaifuRoster.STANDARD_POOL.get(i);
                boolean owned = (this.field_2797.standardMask() & (1 << i)) != 0;
                lines.add(class_2561.method_43470(entry.name())
                        .method_27692(owned ? class_124.field_1060 : class_124.field_1080));
                lines.add(owned ? class_2561.method_43471("solvolia.gacha.owned")
                        : class_2561.method_43471("solvolia.gacha.not_owned"));
            }
        } else if (inRect(mouseX, mouseY, l + RIGHT_X - 120, t + 182, 180, 16)) {
            // The result strip spans x 14..194 relative to the frame; dividing the offset by 18
            // gives slot index 0..9.
            int i = (mouseX - (l + RIGHT_X - 120)) / 18;
            addResultTooltip(lines, i);
        } else if (inRect(mouseX, mouseY, l + PULL1_X, t + BUTTON_Y, PULL1_W, BUTTON_H)
                || inRect(mouseX, mouseY, l + PULL10_X, t + BUTTON_Y, PULL10_W, BUTTON_H)) {
            // Only one reason is shown, in this order: nothing left to get, no balls, then the
            // promo guarantee.
            if (!this.field_2797.hasTargets()) {
                lines.add(class_2561.method_43471("solvolia.gacha.complete"));
            } else if (this.field_2797.fineBalls() < 1) {
                lines.add(class_2561.method_43471("solvolia.gacha.no_balls"));
            } else if (!standardTab() && this.field_2797.guaranteed()) {
                lines.add(class_2561.method_43471("solvolia.gacha.guaranteed.tip").method_27692(class_124.field_1065));
            }
        }
        // Returning false lets render fall back to the default tooltip.
        if (lines.isEmpty()) return false;
        g.method_51434(this.field_22793, lines, mouseX, mouseY);
        return true;
    }

    /**
     * Nothing is added for an empty slot, so the default tooltip path is used there.
     */
    private void addResultTooltip(List<class_2561> lines, int index) {
        class_1799 stack = this.field_2797.resultStack(index);
        if (stack.method_7960()) return;
        WaifuRoster.Entry entry = WaifuRoster.byToken(stack.method_7909());
        // Non-roster results use the stack's own name as the only line.
        if (entry == null) {
            lines.add(stack.method_7964());
            return;
        }
        // The name's formatting, like the star count, differs between four-star and five-star
        // entries.
        boolean four = WaifuRoster.isFourStar(entry);
        lines.add(class_2561.method_43470(entry.name())
                .method_27692(four ? class_124.field_1054 : class_124.field_1065));
        lines.add(class_2561.method_43470(four ? "\u2605\u2605\u2605\u2605" : "\u2605\u2605\u2605\u2605\u2605")
                .method_27692(class_124.field_1065));
        WaifuColor wc = WaifuColors.of(entry.id());
        if (wc != null) lines.add(wc.displayName().method_27661().method_27692(class_124.field_1080));
        // Shares the bit layout with the card badge's NEW tick, one bit per slot index.
        if ((this.field_2797.newMask() & (1 << index)) != 0) {
            lines.add(class_2561.method_43471("solvolia.gacha.new").method_27692(class_124.field_1060));
        }
    }

    // ---- small draw helpers -------------------------------------------------------

    private static int tabX(int tab) {
        // Any value other than 0 maps to the standard tab's x position.
        return tab == 0 ? TAB_PROMO_X : TAB_STANDARD_X;
    }

    /**
     * Half-open on the right and bottom edges, so adjacent rectangles sharing an edge never both
     * match.
     */
    private static boolean inRect(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Draws a translated key without a shadow.
     */
    private void label(class_332 g, String key, int x, int y, int color) {
        g.method_51439(this.field_22793, class_2561.method_43471(key), x, y, color, false);
    }

    /**
     * Forces full alpha on the accent before handing it to the shared button drawing.
     */
    private void pillButton(class_332 g, int x, int y, int w, int h, String text, boolean enabled,
                            int ac, int mouseX, int mouseY) {

        PixelKit.button(g, this.field_22793, x, y, w, h, text, enabled, 0xFF000000 | ac, mouseX, mouseY);
    }

    /**
     * Bars are 7 pixels high; the fill fraction is clamped to 0..1, so a pity above its maximum
     * shows a full bar.
     */
    private void bar(class_332 g, int x, int y, int w, int value, int max, int color) {
        // A maximum of zero or less gives an empty bar instead of dividing by zero.
        float f = max <= 0 ? 0 : class_3532.method_15363((float) value / max, 0f, 1f);
        PixelKit.bar(g, x, y, w, 7, f, 0xFF000000 | color);
    }

    /**
     * Draws a 1-pixel outline inside the w by h rectangle: top, bottom, left, right.
     */
    private static void frame(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y, x + 1, y + h, color);
        g.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Draws an L-shaped tick of length len at each of the four corners, each 1 pixel thick and
     * inside the rectangle.
     */
    private static void corner(class_332 g, int x, int y, int w, int h, int color, int len) {
        g.method_25294(x, y, x + len, y + 1, color);
        g.method_25294(x, y, x + 1, y + len, color);
        g.method_25294(x + w - len, y, x + w, y + 1, color);
        g.method_25294(x + w - 1, y, x + w, y + len, color);
        g.method_25294(x, y + h - 1, x + len, y + h, color);
        g.method_25294(x, y + h - len, x + 1, y + h, color);
        g.method_25294(x + w - len, y + h - 1, x + w, y + h, color);
        g.method_25294(x + w - 1, y + h - len, x + w, y + h, color);
    }

    /**
     * Six nested squares from radius r down to r/6; alpha rises from 6 at the outside to 26 at the
     * inside.
     */
    private static void glow(class_332 g, int cx, int cy, int r, int color) {
        for (int i = 6; i >= 1; i--) {
            int rr = r * i / 6;
            int alpha = 6 + (6 - i) * 4;
            g.method_25294(cx - rr, cy - rr, cx + rr, cy + rr, (alpha << 24) | (color & 0xFFFFFF));
        }
    }

    /**
     * The alpha has to be in 0..255; the drawing code passes values such as 0xD8 times the flash
     * factor.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    /** Linear blend between two RGB colors, t in 0..1. */
    private static int mix(int a, int b, float t) {
        // Blends each 8-bit channel separately; any alpha in the inputs is ignored.
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        // Channels are truncated, not rounded; mixing red 0x00 with 0xFF at t = 0.35 gives 89.
        int r = (int) (ar * (1 - t) + br * t);
        int gg = (int) (ag * (1 - t) + bg * t);
        int bl = (int) (ab * (1 - t) + bb * t);
        // The result is always opaque, whatever alpha the inputs carried.
        return 0xFF000000 | (r << 16) | (gg << 8) | bl;
    }

    /**
     * Moves each channel the given fraction toward white; 0.35 takes a 0x40 channel to 0x88.
     */
    private static int lighten(int rgb, float by) {
        return mix(rgb, 0xFFFFFF, by);
    }

    /**
     * Moves each channel the given fraction toward black; 0.55 takes 0xC8 to 0x5A.
     */
    private static int darken(int rgb, float by) {
        return mix(rgb, 0x000000, by);
    }

    /** Lifts colors with low luminance toward white so they stay legible on the dark panel. */
    private static int readable(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        // Weighted brightness on the 0..255 scale with weights 0.299, 0.587 and 0.114.
        int luma = (299 * r + 587 * g + 114 * b) / 1000;
        // Colours with brightness below 80 move 65% toward white; brighter ones are returned as
        // they are.
        return luma < 80 ? lighten(rgb, 0.65f) : rgb;
    }

    /** The pity count color: plain text below 54, pulsing between gold and white from there. */
    private static int pityColor(int pity) {
        // Below 54 the plain text colour is used; from 54 up the colour pulses.
        if (pity < 54) return TEXT;
        // Oscillates between gold and white about every 1.4 seconds (2π × 220 ms).
        float s = 0.5f + 0.5f * (float) Math.sin(class_156.method_658() / 220.0);
        return mix(GOLD, 0xFFFFFFFF, s);
    }
}
