package com.solvolia.client.ui;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Pixel-style GUI kit: squared panels, dark frames, bevelled buttons and
 * meter bars, all built from primitive fill rectangles. All coordinates
 * here are screen pixels in the current pose.
 */
public final class PixelKit {
    /**
     * Colours are packed ARGB. Each constant here has alpha 0xFF, so it draws fully opaque.
     */
    public static final int BG = 0xFF120C1C;
    public static final int PANEL = 0xFF1A1424;
    public static final int EDGE_DARK = 0xFF0E0A14;
    public static final int EDGE = 0xFF463A5C;
    public static final int TEXT = 0xFFEDE7F5;
    public static final int TEXT_DIM = 0xFF9A8FAD;
    public static final int GOLD = 0xFFFFD86B;

    private PixelKit() {
    }

    /** Dim full-screen backdrop with a faint 16px grid. */
    public static void backdrop(class_332 g, int width, int height) {
        final int line = 0x0AFFFFFF;
        final int step = 16;
        // The fill is translucent (alpha 0xC0), so what lies behind stays faintly visible. The
        // grid lines are drawn over it afterwards.
        g.method_25294(0, 0, width, height, 0xC0120C1C);
        // Lines fall at 0, 16, 32 and so on. A zero width or height draws no lines.
        for (int x = 0; x < width; x += step) {
            g.method_25294(x, 0, x + 1, height, line);
        }
        for (int y = 0; y < height; y += step) {
            g.method_25294(0, y, width, y + 1, line);
        }
    }

    /** Framed panel: soft shadow, outer rim, dark rim, flat fill, bright top sheen. */
    public static void panel(class_332 g, int x, int y, int w, int h,
                             int fill, int edge) {
        // Order matters: each fill paints over the previous one. The rims shrink by one pixel
        // each, leaving a 1px band of each. For example, x=10 and w=100 give an outer rim at
        // 8..112, a dark rim at 9..111 and a body at 10..110.
        g.method_25294(x + 4, y + 4, x + w + 4, y + h + 4, 0x70000000); // soft shadow
        g.method_25294(x - 2, y - 2, x + w + 2, y + h + 2, edge);       // outer rim
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, EDGE_DARK);  // dark rim
        g.method_25294(x, y, x + w, y + h, fill);
        g.method_25294(x, y, x + w, y + 1, 0x18FFFFFF);                 // sheen
    }

    public static void panel(class_332 g, int x, int y, int w, int h) {
        panel(g, x, y, w, h, PANEL, EDGE);
    }

    /** Beveled button. Returns whether the cursor hovers it. */
    public static boolean button(class_332 g, class_327 font, int x, int y,
                                 int w, int h, String label,
                                 boolean enabled, int color,
                                 int mouseX, int mouseY) {
        // The bounds are half-open, matching the drawn body [x, x+w). A disabled button never
        // reports hover.
        boolean hover = enabled && mouseX >= x && mouseX < x + w
                && mouseY >= y && mouseY < y + h;
        int fill = !enabled ? 0xFF1F1830
                : hover ? lighten(color, 0.18f) : color;
        g.method_25294(x + 2, y + 2, x + w + 2, y + h + 2, 0x80000000);  // chunky drop
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, EDGE_DARK);
        g.method_25294(x, y, x + w, y + h, fill);                        // solid body
        if (enabled) {
            g.method_25294(x, y, x + w, y + 1, lighten(fill, 0.35f));    // top bevel
            g.method_25294(x, y + h - 2, x + w, y + h, darken(fill, 0.3f)); // floor
        }
        // The text colour depends on fill brightness: luma above 150 gets dark ink. For example,
        // 0xFF463A5C has luma about 65, so it gets white ink.
        int ink = !enabled ? 0xFF6B6180
                : luma(fill) > 150 ? 0xFF1A0A16 : 0xFFFFFFFF;
        // Vertical centring treats text as 8px tall; for example, h=20 puts it at y+6.
        g.method_51433(font, label, x + (w - font.method_1727(label)) / 2,
                y + (h - 8) / 2, ink, false);
        return hover;
    }

    /** Framed meter bar with a gradient fill. */
    public static void bar(class_332 g, int x, int y, int w, int h,
                           float fraction, int color) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, EDGE);
        g.method_25294(x, y, x + w, y + h, EDGE_DARK);
        // The fraction is clamped to 0..1, so the fill never spills past the frame. The width
        // truncates: w=50 at 0.33 gives 16px.
        int filled = (int) (w * Math.max(0f, Math.min(1f, fraction)));
        if (filled > 0) {
            g.method_25296(x, y, x + filled, y + h,
                    lighten(color, 0.15f), darken(color, 0.25f));
            // The highlight is a quarter of the bar height but at least 1px. For example, h=10
            // gives 2px.
            g.method_25294(x, y, x + filled, y + Math.max(1, h / 4), 0x70FFFFFF);
        }
    }

    /**
     * Gem stage: a stepped radial gradient from the gem's mid colour at
     * the core to its dark colour at the rim, with a faint diagonal
     * scanline veil.
     */
    public static void gemBackdrop(class_332 g, int x, int y, int w, int h,
                                   int gemMid, int gemDark) {
        g.method_25294(x, y, x + w, y + h, 0xFF0F0B16); // opaque floor under the haze
        int cx = x + w / 2;
        // The glow centre sits at 2/5 of the height, above the middle.
        int cy = y + h * 2 / 5;
        int steps = 7;
        // Rectangles go from largest to smallest so each smaller one overlays the last. The
        // outermost (t=1) is pure gemDark, and the colour steps toward gemMid at the core. The
        // radii reach past the stage, so every rectangle is clamped to it.
        for (int i = steps; i >= 1; i--) {
            float t = i / (float) steps;
            int rx = (int) (w * 0.75f * t);
            int ry = (int) (h * 0.65f * t);
            int c = mix(gemMid | 0xFF000000, gemDark | 0xFF000000, t);
            g.method_25294(Math.max(x, cx - rx), Math.max(y, cy - ry),
                    Math.min(x + w, cx + rx), Math.min(y + h, cy + ry), c);
        }
        // Faint diagonal scanlines — flat tint, reads as texture.
        g.method_44379(x, y, x + w, y + h);
        // Starting d at -h lets diagonals that begin left of the stage still cross it. Lines are
        // 7px apart, and only even rows get a pixel.
        for (int d = -h; d < w; d += 7) {
            for (int k = 0; k < h; k++) {
                int px = x + d + k;
                if (px >= x && px < x + w && (k & 1) == 0) {
                    g.method_25294(px, y + k, px + 1, y + k + 1, 0x0DFFFFFF);
                }
            }
        }
        // This ends the clip begun before the scanlines. Every enable needs this matching call.
        g.method_44380();
    }

    /**
     * The waifu's art texture, drawn as a centered, bottom-anchored square
     * with a gradient fade into the panel.
     */
    public static void art(class_332 g, String waifuId,
                           int x, int y, int w, int h, int fadeTo) {
        class_2960 tex = class_2960.method_60655(
                "solvolia", "textures/gui/art/" + waifuId + ".png");
        // The art is a square of side min(w, h), centred horizontally and sitting on the bottom
        // edge. For example, w=120 and h=80 give an 80px square at x+20.
        int size = Math.min(w, h);
        int ax = x + (w - size) / 2;
        int ay = y + h - size;
        g.method_44379(x, y, x + w, y + h);
        // The whole 512x512 texture is scaled into the square.
        g.method_25293(tex, ax, ay, size, size, 0.0f, 0.0f, 512, 512, 512, 512);
        // The fade is a quarter of the height but at least 8px. It runs from the panel colour with
        // alpha cleared to that colour fully opaque.
        int fade = Math.max(8, h / 4);
        // Fade from transparent to the fully opaque panel colour.
        g.method_25296(x, y + h - fade, x + w, y + h,
                fadeTo & 0x00FFFFFF, fadeTo | 0xFF000000);
        g.method_44380();
    }

    /** Pixel wordmark; returns its width. */
    public static int title(class_332 g, class_327 font, int x, int y) {
        g.method_51433(font, "GACHA", x, y, 0xFFFFFFFF, true);
        // The width is measured with the trailing space, so "WAIFUS" starts after a gap.
        int w = font.method_1727("GACHA ");
        g.method_51433(font, "WAIFUS", x + w, y, 0xFFFF6FB5, true);
        return w + font.method_1727("WAIFUS");
    }

    /** Text drawn at an integer scale, anchored at (x, y); the pose is restored afterwards. */
    public static void bigText(class_332 g, class_327 font, String text,
                               int x, int y, int scale, int color) {
        // Push and pop must stay balanced, or later draws inherit this transform.
        g.method_51448().method_22903();
        // Translating before scaling keeps (x, y) in screen pixels; only the text grows.
        g.method_51448().method_46416(x, y, 0.0f);
        g.method_51448().method_22905(scale, scale, 1f);
        g.method_51433(font, text, 0, 0, color, true);
        g.method_51448().method_22909();
    }

    /** Linear RGB blend, t 0=a .. 1=b; the result is fully opaque. */
    public static int mix(int a, int b, float t) {
        int ar = a >> 16 & 0xff, ag = a >> 8 & 0xff, ab = a & 0xff;
        int br = b >> 16 & 0xff, bg = b >> 8 & 0xff, bb = b & 0xff;
        // Input alpha is ignored and each channel truncates. For example, black to white at 0.5
        // gives 0xFF7F7F7F. Callers here pass t within 0..1.
        return 0xFF000000 | ((int) (ar + (br - ar) * t) << 16)
                | ((int) (ag + (bg - ag) * t) << 8) | (int) (ab + (bb - ab) * t);
    }

    public static int lighten(int c, float t) {
        return mix(c, 0xFFFFFFFF, t);
    }

    public static int darken(int c, float t) {
        return mix(c, 0xFF000000, t);
    }

    /**
     * The weights sum to 1, so the result stays within 0..255.
     */
    private static int luma(int c) {
        return (int) (((c >> 16) & 0xff) * 0.3
                + ((c >> 8) & 0xff) * 0.59 + (c & 0xff) * 0.11);
    }
}
