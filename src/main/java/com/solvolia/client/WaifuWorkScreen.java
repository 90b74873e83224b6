/*
 * Container screen for a waifu's work menu. Each frame it reads from the menu the name, slots,
 * current job, zone radius, flag bits and speed, then draws the panel, header, back button, slot
 * frames, job text, zone size with minus and plus buttons, the status flags, a night warning and a
 * speed label. All custom positions are relative to the panel's left and top. The click handler
 * subtracts that same origin and tests the same constants, then sends a numeric button id together
 * with the menu's field_7763.
 */
package com.solvolia.client;

import com.solvolia.client.ui.PixelKit;
import com.solvolia.entity.work.WaifuJob;
import com.solvolia.menu.WaifuWorkMenu;

import net.minecraft.class_1109;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_465;

public class WaifuWorkScreen extends class_465<WaifuWorkMenu> {
    /**
     * Panel width and height, and the height of the header strip under the title.
     */
    private static final int W = 176, H = 208, HEADER_H = 20;
    /**
     * Button positions are offsets from the panel's top-left; ZONE_Y is the row with the zone size
     * and its buttons.
     */
    private static final int BTN_W = 14, MINUS_X = 138, PLUS_X = 154, ZONE_Y = 54;
    private static final int BACK_W = 52, BACK_X = 119;

    private static final int SLOT_BG = 0xFF100B18;
    private static final int SLOT_EDGE = 0xFF5A4A76;
    private static final int ROW_BG = 0xFF241C33;
    private static final int ROW_HOVER = 0xFF312645;
    private static final int TEXT = 0xFFEDE7F5;
    private static final int TEXT_DIM = 0xFF9A8FAD;

    private static final int PINK = 0xFFFF6FB5;
    private static final int OK = 0xFF6BE08A;
    private static final int BAD = 0xFFFF8C8C;

    public WaifuWorkScreen(WaifuWorkMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = W;
        this.field_2779 = H;
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Called after the superclass draws, so whatever method_2380 draws lands on top.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }

    /**
     * Left empty: all text is drawn in the background method below.
     */
    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {}

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        int left = field_2776, top = field_2800;
        PixelKit.backdrop(graphics, field_22789, field_22790);
        PixelKit.panel(graphics, left, top, W, H);
        graphics.method_25296(left + 1, top + 1, left + W - 1, top + HEADER_H,
                0xFF3A2A12, 0xFF140F1C);
        graphics.method_25294(left + 1, top + HEADER_H, left + W - 1, top + HEADER_H + 1, PINK);
        graphics.method_51439(field_22793, class_2561.method_43469(
                "solvolia.work_screen.title", field_2797.waifuName()), left + 8, top + 6, 0xFFFFFFFF, true);

        // The hover test uses panel-relative coordinates, the same ones the click handler tests.
        boolean backHover = over(mouseX - left, mouseY - top, BACK_X, 3, BACK_W, BTN_W);
        button(graphics, left + BACK_X, top + 3, BACK_W, BTN_W,
                class_2561.method_43471("solvolia.work_screen.back"), backHover, true);

        for (class_1735 slot : field_2797.field_7761) {
            // An 18 pixel edge square one pixel outside each 16 pixel slot; the inner fill then
            // covers its centre, leaving a one pixel border.
            graphics.method_25294(left + slot.field_7873 - 1, top + slot.field_7872 - 1,
                    left + slot.field_7873 + 17, top + slot.field_7872 + 17, SLOT_EDGE);
            graphics.method_25294(left + slot.field_7873, top + slot.field_7872,
                    left + slot.field_7873 + 16, top + slot.field_7872 + 16, SLOT_BG);
        }

        int tx = left + 12, ty = top + 28;
        // The 20 pixel frame sits two pixels outside a 16 pixel area at tx, ty.
        frame(graphics, tx - 2, ty - 2, 20, 20, PINK);
        WaifuJob job = field_2797.job();
        int textX = tx + 24;
        if (job == null) {
            graphics.method_51439(field_22793, class_2561.method_43471("solvolia.work_screen.no_tool"),
                    textX, ty, TEXT, false);
            graphics.method_51439(field_22793, class_2561.method_43471("solvolia.work_screen.no_tool.desc"),
                    textX, ty + 10, TEXT_DIM, false);
        } else {
            graphics.method_51439(field_22793, class_2561.method_43471(job.key()), textX, ty, PINK, false);
            graphics.method_51439(field_22793, class_2561.method_43471(job.key() + ".desc"), textX, ty + 10,
                    TEXT_DIM, false);
        }

        // Radius is shown as a square side: radius 8 gives 17 by 17.
        int side = field_2797.radius() * 2 + 1;
        graphics.method_51439(field_22793, class_2561.method_43469(
                "solvolia.work_screen.zone", side, side, 6, 14), left + 8, top + ZONE_Y + 3, TEXT, false);
        int lx = mouseX - left, ly = mouseY - top;
        // Minus is drawn enabled only above radius 8 and plus only below 32; enabled controls only
        // the colour and hover highlight.
        button(graphics, left + MINUS_X, top + ZONE_Y, BTN_W, BTN_W,
                class_2561.method_43470("−"), over(lx, ly, MINUS_X, ZONE_Y, BTN_W, BTN_W),
                field_2797.radius() > 8);
        button(graphics, left + PLUS_X, top + ZONE_Y, BTN_W, BTN_W,
                class_2561.method_43470("+"), over(lx, ly, PLUS_X, ZONE_Y, BTN_W, BTN_W),
                field_2797.radius() < 32);

        // Flag bits: 1 home, 2 chest, 4 mode, 8 daytime.
        int f = field_2797.flags();
        int x = left + 8, y = top + ZONE_Y + 18;
        // Each flag returns the x after its text, so the three labels run left to right with 6
        // pixel gaps.
        x = flag(graphics, x, y, "solvolia.work_screen.home", (f & 1) != 0);
        x = flag(graphics, x, y, "solvolia.work_screen.chest", (f & 2) != 0);
        flag(graphics, x, y, "solvolia.work_screen.mode", (f & 4) != 0);

        // The night warning is right-aligned on the flag row when bit 8 is clear.
        if ((f & 8) == 0) {
            class_2561 night = class_2561.method_43471("solvolia.work_screen.night");
            graphics.method_51439(field_22793, night, left + W - 8 - field_22793.method_27525(night), y, BAD, false);
        }
        // Shown only with a job and speed above 1; replacing ".0" turns "2.0" into "2" and leaves
        // "1.5" as it is.
        if (job != null && field_2797.speed() > 1.0F) {
            class_2561 sp = class_2561.method_43469("solvolia.work_screen.speed",
                    String.valueOf(field_2797.speed()).replace(".0", ""));
            graphics.method_51439(field_22793, sp, left + W - 8 - field_22793.method_27525(sp), ty, OK, false);
        }
        // The labels sit 10 pixels above y 92 and y 126 within the panel.
        graphics.method_51439(field_22793, class_2561.method_43471("solvolia.work_screen.bag"),
                left + 8, top + 92 - 10, TEXT_DIM, false);
        graphics.method_51439(field_22793, class_2561.method_43471("solvolia.work_screen.inventory"),
                left + 8, top + 126 - 10, TEXT_DIM, false);
    }

    private int flag(class_332 graphics, int x, int y, String key, boolean ok) {
        class_2561 text = class_2561.method_43470(ok ? "✔ " : "✘ ")
                .method_10852(class_2561.method_43471(key));
        graphics.method_51439(field_22793, text, x, y, ok ? OK : BAD, false);
        return x + field_22793.method_27525(text) + 6;
    }

    private void button(class_332 graphics, int x, int y, int w, int h,
                        class_2561 label, boolean hover, boolean enabled) {
        // Hover changes the fill and frame only on an enabled button.
        graphics.method_25294(x, y, x + w, y + h, hover && enabled ? ROW_HOVER : ROW_BG);
        frame(graphics, x, y, w, h, hover && enabled ? PINK : SLOT_EDGE);
        // The label is centred horizontally and placed 3 pixels below the top.
        graphics.method_51439(field_22793, label, x + (w - field_22793.method_27525(label)) / 2, y + 3,
                enabled ? TEXT : TEXT_DIM, false);
    }

    private static boolean over(double x, double y, int bx, int by, int bw, int bh) {
        return x >= bx && x < bx + bw && y >= by && y < by + bh;
    }

    private static void frame(class_332 graphics, int x, int y, int w, int h, int color) {
        graphics.method_25294(x, y, x + w, y + 1, color);
        graphics.method_25294(x, y + h - 1, x + w, y + h, color);
        graphics.method_25294(x, y, x + 1, y + h, color);
        graphics.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here, and only when field_22787 and its field_1761 are
        // present.
        if (button == 0 && field_22787 != null && field_22787.field_1761 != null) {
            double x = mouseX - field_2776, y = mouseY - field_2800;
            // Menu button ids: 0 shrink zone, 1 grow zone, 2 back.
            int id = -1;
            // Ids: 0 for minus, 1 for plus, 2 for back; the three areas do not overlap, so at most
            // one matches.
            if (over(x, y, MINUS_X, ZONE_Y, BTN_W, BTN_W)) id = 0;
            else if (over(x, y, PLUS_X, ZONE_Y, BTN_W, BTN_W)) id = 1;
            else if (over(x, y, BACK_X, 3, BACK_W, BTN_W)) id = 2;
            if (id >= 0) {
                // The id goes out with the menu's field_7763, then a sound plays and the click is
                // consumed.
                field_22787.field_1761.method_2900(field_2797.field_7763, id);
                field_22787.method_1483().method_4873(
                        class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }
        // Any other click falls through to the superclass, which keeps normal slot handling.
        return super.method_25402(mouseX, mouseY, button);
    }
}
