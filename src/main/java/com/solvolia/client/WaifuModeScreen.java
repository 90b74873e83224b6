package com.solvolia.client;

import com.solvolia.client.ui.PixelKit;
import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.menu.WaifuModeMenu;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_465;

/** Panel de modos de la waifu: filas de modo, afecto, transportar/cabina, outfit y casa. */
public class WaifuModeScreen extends class_465<WaifuModeMenu> {

    /**
     * With W at 232 and ROW_X at 8, every row box is 216 px wide.
     */
    private static final int W = 232;
    private static final int ROW_H = 24;
    /** Alto ajustado al nº de modos: siempre queda espacio para el pie de instrucciones. */
    private static final int H = 26 + WaifuMode.values().length * ROW_H + 52 + 48;
    /** Altura del cabecero dentro del lienzo. */
    private static final int HEADER_H = 20;
    /** Margen horizontal de las filas y anchura de su cuadro. */
    private static final int ROW_X = 8;
    private static final int ROW_W = W - 2 * ROW_X;
    private static final int ROWS_Y = 28;      // primera fila, bajo el cabecero
    /**
     * With six modes H is 270, so the home line sits at 248 and the close hint at 259.
     */
    private static final int FOOT_Y = H - 22;  // línea "casa: X" y bajo ella el aviso de cierre

    // Botón de despliegue de la cabina en la cabecera, a la derecha.
    private static final int DEPLOY_W = 102, DEPLOY_X = 123;
    // Botón "Trabajar" dentro de la fila EN_CASA, a la derecha.
    private static final int WORK_W = 62, WORK_X = 158, WORK_DY = 1, WORK_H = 11;
    /*
     * Bajo la lista: fila de afecto, debajo la de Transportar y luego la del outfit.
     */
    private static final int AFF_Y = ROWS_Y + WaifuMode.values().length * ROW_H + 4;
    /**
     * With six modes AFF_Y is 176, so carry is at 198 and the outfit at 222. The outfit box ends
     * at 244, above the footer at 248.
     */
    private static final int CARRY_Y = AFF_Y + 22; // mismo cuadro que las filas (ROW_H - 2)
    private static final int OUTFIT_Y = CARRY_Y + 24;

    // Paleta del panel.
    private static final int PANEL_TOP = 0xFF1A1424;
    private static final int PANEL_BOTTOM = 0xFF0C0912;
    private static final int BORDER = 0xFF463A5C;
    private static final int ROW_BG = 0xFF241C33;
    private static final int ROW_EDGE = 0xFF5A4A76;   // borde estructural de la fila
    private static final int ROW_HOVER = 0xFF312645;
    private static final int TEXT = 0xFFEDE7F5;
    private static final int TEXT_DIM = 0xFF9A8FAD;
    /** Rosa de acento del modo activo y de los botones bajo el cursor. */
    private static final int PINK_ACCENT = 0xFFFF6FB5;

    /*
     * Color del título de cada modo, por ordinal. Opaco (ARGB).
     */
    private static final int[] MODE_COLOR = {
            0xFF6BE08A,   // pasivo   (verde)
            0xFFFFF0A0,   // neutro   (amarillo claro)
            0xFFFF8C8C,   // agresivo (rojo claro)
            0xFF9DB4FF,   // sentada  (azul claro)
            0xFF6BE08A,   // en_casa  (verde)
            0xFF7FE8F0,   // utilidad (cian)
    };

    public WaifuModeScreen(WaifuModeMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        // Solo CAMBIA el tamaño de la CAJA. La altura aumenta para enseñar TODOS los modos sin scroll.
        this.field_2792 = W;
        this.field_2779 = H;
    }

    @Override
    public boolean method_25421() {
        return false; // no pausa el juego
    }

    /**
     * Left empty so the default title and inventory labels are not drawn over the header.
     */
    @Override
    protected void method_2388(class_332 gg, int mouseX, int mouseY) {
        /* Sin título; el cabecero lo dibuja background. */
    }

    @Override
    protected void method_2389(class_332 gg, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776, y = this.field_2800;

        // Fondo oscurecido + tarjeta.
        PixelKit.backdrop(gg, this.field_22789, this.field_22790);
        PixelKit.panel(gg, x, y, W, H);

        // ── Cabecero: degradado y filete de acento ───────────────────────────────────
        gg.method_25296(x + 1, y + 1, x + W - 1, y + 1 + HEADER_H - 1, 0xFF3A2A12, 0xFF140F1C);
        // The gradient covers 19 rows starting at y+1. This one-pixel line closes the header at
        // y+HEADER_H.
        gg.method_25294(x + 1, y + 1 + HEADER_H - 1, x + W - 1, y + 1 + HEADER_H, PINK_ACCENT); // filete
        gg.method_51439(this.field_22793, class_2561.method_43471("solvolia.mode_screen.header"),
                x + ROW_X, y + 6, 0xFFFFFFFF, true);
        // Aviso de SOPORTE en el título (esquina), color cian.
        if (this.field_2797.isSupport()) {
            class_2561 soporte = class_2561.method_43471("solvolia.support.tag");
            // Right-aligned, so its right edge sits ROW_X inside the panel edge.
            gg.method_51439(this.field_22793, soporte,
                    x + W - ROW_X - this.field_22793.method_27525(soporte), y + 6, 0xFF7FE8F0, true);
        }
        // Botón para desplegar la cabina (si la tiene y aún no está desplegada).
        if (this.field_2797.hasCockpit() && !this.field_2797.cockpitDeployed()) {
            drawPrepareMecha(gg, x, y, mouseX, mouseY);
        }
        // ── Modos en filas pixeladas (activa = ENCAJONADA con recuadro) ───────────────
        WaifuMode displayedMode = this.field_2797.displayedMode();
        for (WaifuMode mode : WaifuMode.values()) {
            // The mouse position is passed relative to each row's top-left corner, so drawRow can
            // test its 22 px box directly. drawRow takes localY before localX.
            drawRow(gg, x, y, mode, mode == displayedMode, mouseY - (y + rowY(mode)), mouseX - (x + ROW_X));
        }
        // Drawn after the rows so it sits on top of the EN_CASA row.
        drawWorkButton(gg, x, y, mouseX - x, mouseY - y);

        // ── Afecto ─────────────────────────────────────────────────────────────────
        drawAffinity(gg, x, y);
        // ── Transportar/cabina y outfit ─────────────────────────────────────────────
        drawCarry(gg, x, y, mouseX - (x + ROW_X), mouseY - (y + CARRY_Y));
        drawOutfit(gg, x, y, mouseX - (x + ROW_X), mouseY - (y + OUTFIT_Y));

        // ── Pie: dónde está su spawnpoint de casa ───────────────────────────────────
        drawFoot(gg, x, y);
    }

    /** Botón "Trabajar", dentro de la fila EN_CASA. */
    private void drawWorkButton(class_332 gg, int left, int top, int lx, int ly) {
        // EN_CASA is ordinal 4 with six modes, so wy = 28 + 96 + 1 = 125. The 11 px button stays
        // inside the 22 px row.
        int wy = rowY(WaifuMode.EN_CASA) + WORK_DY;
        boolean hover = isOverWork(lx, ly);
        gg.method_25294(left + WORK_X, top + wy, left + WORK_X + WORK_W, top + wy + WORK_H, hover ? 0xFF4A3466 : 0xFF2E2340);
        frame(gg, left + WORK_X, top + wy, WORK_W, WORK_H, hover ? PINK_ACCENT : ROW_EDGE);
        class_2561 label = class_2561.method_43471("solvolia.work_screen.button");
        gg.method_51439(this.field_22793, label,
                left + WORK_X + (WORK_W - this.field_22793.method_27525(label)) / 2, top + wy + 1,
                hover ? PINK_ACCENT : TEXT, false);
    }

    /** ¿La posición LOCAL (lx,ly) cae sobre el botón "Trabajar"? (espejo del layout de {@link #drawWorkButton}.) */
    private static boolean isOverWork(double lx, double ly) {
        int wy = rowY(WaifuMode.EN_CASA) + WORK_DY;
        return lx >= WORK_X && lx < WORK_X + WORK_W && ly >= wy && ly < wy + WORK_H;
    }

    /** Recuadro del outfit (siempre visible; gris si no hay outfit). */
    private void drawOutfit(class_332 gg, int left, int top, int localX, int localY) {
        net.minecraft.class_2561[] ol = this.field_2797.outfitLines();
        boolean has = ol != null;
        // Hovers only when there is an outfit, which is the same condition the click handler
        // requires.
        boolean hover = has && localX >= 0 && localX < ROW_W && localY >= 0 && localY < 22;
        int oy = top + OUTFIT_Y;
        gg.method_25294(left + ROW_X, oy, left + ROW_X + ROW_W, oy + ROW_H - 2, hover ? ROW_HOVER : ROW_BG);
        frame(gg, left + ROW_X, oy, ROW_W, 22, hover ? PINK_ACCENT : ROW_EDGE);
        // Primera línea en acento; la segunda debajo, atenuada.
        gg.method_51439(this.field_22793,
                has ? ol[0] : class_2561.method_43471("solvolia.outfit.none"),
                left + ROW_X + 7, oy + 3, has ? PINK_ACCENT : TEXT_DIM, false);
        // When outfitLines is not null it needs at least two entries, because ol[1] is read here.
        if (has) gg.method_51439(this.field_22793, ol[1], left + ROW_X + 7, oy + 12, TEXT_DIM, false);
    }

    /**
     * Botón "Transportar"; con la cabina desplegada, es el acceso a la cabina. En acento si está
     * disponible, gris si no.
     */
    private void drawCarry(class_332 gg, int left, int top, int localX, int localY) {
        boolean mecha = this.field_2797.cockpitDeployed();
        // Same enabled rule as the click handler, so a disabled button never highlights.
        boolean enabled = mecha ? this.field_2797.canEnterCockpit() : this.field_2797.canCarry();
        boolean hover = enabled && localX >= 0 && localX < ROW_W && localY >= 0 && localY < 22;
        int cy = top + CARRY_Y;
        gg.method_25294(left + ROW_X, cy, left + ROW_X + ROW_W, cy + ROW_H - 2, hover ? ROW_HOVER : ROW_BG);
        frame(gg, left + ROW_X, cy, ROW_W, 22, hover ? PINK_ACCENT : ROW_EDGE);
        gg.method_51439(this.field_22793,
                class_2561.method_43471(mecha ? "solvolia.cockpit.enter" : "solvolia.carry.button"),
                left + ROW_X + 7, cy + 3, enabled ? PINK_ACCENT : TEXT_DIM, false);
        // With the cockpit deployed, the enter description is shown even when entering is not
        // possible.
        String desc = mecha ? "solvolia.cockpit.enter.desc"
                : enabled ? "solvolia.carry.button.desc" : "solvolia.carry.unavailable";
        gg.method_51439(this.field_22793, class_2561.method_43471(desc), left + ROW_X + 7, cy + 12, TEXT_DIM, false);
    }

    /** Botón "Desplegar" de la cabina en la cabecera. */
    private void drawPrepareMecha(class_332 gg, int left, int top, int mouseX, int mouseY) {
        boolean enabled = this.field_2797.canPrepareMecha();
        // Hover needs the button to be enabled, matching the canPrepareMecha check on click.
        boolean hover = enabled && isOverDeploy(mouseX - left, mouseY - top);
        int dx = left + DEPLOY_X, dy = top + 3;
        gg.method_25294(dx, dy, dx + DEPLOY_W, dy + 14, hover ? ROW_HOVER : ROW_BG);
        frame(gg, dx, dy, DEPLOY_W, 14, hover ? PINK_ACCENT : ROW_EDGE);
        class_2561 label = class_2561.method_43471("solvolia.cockpit.prepare");
        gg.method_51439(this.field_22793, label,
                dx + (DEPLOY_W - this.field_22793.method_27525(label)) / 2, dy + 3,
                enabled ? PINK_ACCENT : TEXT_DIM, false);
    }

    /** ¿La posición LOCAL (x,y) cae sobre el botón "Desplegar"? (espejo del layout de {@link #drawPrepareMecha}.) */
    private static boolean isOverDeploy(double x, double y) {
        return x >= DEPLOY_X && x < DEPLOY_X + DEPLOY_W && y >= 3 && y < 3 + 14;
    }

    /** Línea de afecto + barra. */
    private void drawAffinity(class_332 gg, int left, int top) {
        int affection = this.field_2797.affinity();
        // Counts the milestones reached; tier stays 0 when affection is below all of them. It
        // selects the ".tier.N" key.
        int tier = 0;
        for (int milestone : AbstractWaifuEntity.LOVE_MILESTONES) {
            if (affection >= milestone) tier++;
        }
        // A prefix ending in "love" uses the base key. Otherwise the text after "solvolia." is
        // appended, e.g. "solvolia.amistad" gives "...affinity.amistad". The prefix must start
        // with "solvolia.", or the key comes out wrong or substring throws.
        class_2561 name = class_2561.method_43469(
                "solvolia.mode_screen.affinity" + (this.field_2797.affectionPrefix().endsWith("love")
                        ? "" : "." + this.field_2797.affectionPrefix().substring("solvolia.".length())),
                class_2561.method_43471(this.field_2797.affectionPrefix() + ".tier." + tier)
                        .method_27692(class_124.field_1076), affection)
                .method_27692(class_124.field_1080);
        gg.method_51439(this.field_22793, name, left + ROW_X, top + AFF_Y + 1, TEXT, false);

        int barX = left + ROW_X, barY = top + AFF_Y + 12, barW = ROW_W;
        int fill = this.field_2797.affectionPrefix().endsWith("familia") ? 0xFFFFD86B
                : this.field_2797.affectionPrefix().endsWith("amistad") ? 0xFF6BE08A : PINK_ACCENT;
        // The bar takes a fraction: affection 50 gives 0.5, and 100 fills it.
        PixelKit.bar(gg, barX, barY, barW, 5, affection / 100.0f, fill);
    }

    private void drawRow(class_332 gg, int left, int top, WaifuMode mode, boolean active, int localY, int localX) {
        int y = top + rowY(mode);
        boolean locked = !this.field_2797.allows(mode);
        // Active and locked rows never highlight. A locked click is swallowed and an active row is
        // already selected.
        boolean hover = !active && !locked && localY >= 0 && localY < 22 && localX >= 0 && localX < ROW_W;

        // Cuadro pixelado de la fila; borde de acento sólo en la activa.
        gg.method_25294(left + ROW_X, y, left + ROW_X + ROW_W, y + ROW_H - 2, hover ? ROW_HOVER : ROW_BG);
        frame(gg, left + ROW_X, y, ROW_W, 22, active ? PINK_ACCENT : ROW_EDGE);
        // A 2 px stripe inside the frame marks the active row, from y+1 to y+21.
        if (active) gg.method_25294(left + ROW_X + 1, y + 1, left + ROW_X + 3, y + ROW_H - 3, PINK_ACCENT);

        // Título en el color del modo (gris si está bloqueado) y descripción.
        int tColor = locked ? TEXT_DIM : MODE_COLOR[mode.ordinal()];
        gg.method_51439(this.field_22793, class_2561.method_43471("solvolia.mode." + key(mode)),
                left + ROW_X + 7, y + 3, tColor, false);
        // Modo bloqueado: descripción de bloqueo en lugar de la del modo.
        net.minecraft.class_2561 desc = locked ? class_2561.method_43471("solvolia.mode.support_locked.desc")
                : class_2561.method_43471("solvolia.mode." + key(mode) + ".desc");
        // En utilidad, la línea de su trabajo sustituye a la descripción.
        if (mode == WaifuMode.UTILIDAD && this.field_2797.utilityLine() != null) {
            desc = this.field_2797.utilityLine();
        }
        gg.method_51439(this.field_22793, desc,
                left + ROW_X + 7, y + 12, TEXT_DIM, false);
    }

    private void drawFoot(class_332 gg, int left, int top) {
        String home = this.field_2797.homeText();
        class_2561 line;
        int color = TEXT_DIM;
        if (home == null) {
            line = class_2561.method_43471("solvolia.mode_screen.no_home");
        } else {
            // The translation is resolved to a plain string and wrapped in § codes. §2 colours the
            // label and §f the home text, overriding the colour argument.
            line = class_2561.method_43470("§2" + class_2561.method_43471("solvolia.mode_screen.home").getString()
                    + " §f" + home);
            color = TEXT;
        }
        gg.method_51439(this.field_22793, line, left + ROW_X, top + FOOT_Y, color, false);
        gg.method_51439(this.field_22793, class_2561.method_43471("solvolia.mode_screen.close_hint"),
                left + ROW_X, top + FOOT_Y + 11, TEXT_DIM, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Botón Trabajar.
            if (isOverWork(mouseX - this.field_2776, mouseY - this.field_2800)
                    && this.field_22787 != null) {
                // Button ids are mode ordinals 0–5, 100 carry, 101 outfit, 102 deploy, 103 cockpit
                // and 104 work. Mode ordinals must stay below 100 to remain distinct.
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 104);
                this.field_22787.method_1483().method_4873(class_1109.method_47978(
                        class_3417.field_15015, 1.0F));
                return true;
            }
            // Modo bloqueado: se consume el clic sin hacer nada.
            WaifuMode clicked =
                    rowAt(mouseX - this.field_2776, mouseY - this.field_2800);
            // Returning true keeps the click from reaching the later checks or super.
            if (clicked != null && !this.field_2797.allows(clicked)) return true;
            // Pulsar una fila cambia su modo.
            if (clicked != null && this.field_22787 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, clicked.ordinal());
                // Also stored in the menu so the next frame draws this row as active.
                this.field_2797.setDisplayedMode(clicked.ordinal());
                this.field_22787.method_1483().method_4873(class_1109.method_4758(
                        class_3417.field_14627, 1.4f));
                return true;
            }
            // Clic en el outfit bajo las filas.
            double ox = mouseX - this.field_2776 - ROW_X;
            double oy = mouseY - this.field_2800 - OUTFIT_Y;
            // Requires outfit lines, matching the hover rule in drawOutfit.
            if (ox >= 0 && ox < ROW_W && oy >= 0 && oy < 22
                    && this.field_2797.outfitLines() != null && this.field_22787 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 101);
                this.field_22787.method_1483().method_4873(class_1109.method_4758(
                        class_3417.field_14581.comp_349(), 1.2f));
                return true;
            }
            // Clic en "Transportar" o, con la cabina desplegada, en la entrada a la cabina.
            double cx = mouseX - this.field_2776 - ROW_X;
            double cy = mouseY - this.field_2800 - CARRY_Y;
            boolean mecha = this.field_2797.cockpitDeployed();
            if (cx >= 0 && cx < ROW_W && cy >= 0 && cy < 22
                    && (mecha ? this.field_2797.canEnterCockpit() : this.field_2797.canCarry())
                    && this.field_22787 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763,
                        mecha ? 103 : 100);
                this.field_22787.method_1483().method_4873(class_1109.method_4758(
                        class_3417.field_26980, 1.2f));
                // Only carry/cockpit closes the screen; every other button keeps it open.
                this.method_25419(); // cierra la pantalla
                return true;
            }
            // Botón "Desplegar" de la cabina en la cabecera.
            if (isOverDeploy(mouseX - this.field_2776, mouseY - this.field_2800)
                    && this.field_2797.canPrepareMecha() && this.field_22787 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, 102);
                return true;
            }
        }
        // Other buttons, and clicks outside every area, fall through to the default handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    /** La fila de modo bajo la coordenada LOCAL del cursor. */
    private static WaifuMode rowAt(double lx, double ly) {
        // Rows are tested on their 22 px box, so the 2 px gap between rows maps to null.
        if (lx < ROW_X || lx >= ROW_X + ROW_W) return null;
        for (WaifuMode mode : WaifuMode.values()) {
            if (ly >= rowY(mode) && ly < rowY(mode) + ROW_H - 2) return mode;
        }
        return null;
    }

    /** Y (relativa al panel) de la fila de un modo: según su ordinal, usando el ROW_H real. */
    private static int rowY(WaifuMode mode) {
        // For example, ordinal 2 gives 28 + 48 = 76.
        return ROWS_Y + mode.ordinal() * ROW_H;
    }

    private static String key(WaifuMode mode) {
        // Exhaustive switch, so a new WaifuMode constant will not compile until its key is added
        // here.
        return switch (mode) {
            case PASIVO -> "pasivo";
            case NEUTRO -> "neutro";
            case AGRESIVO -> "agresivo";
            case SENTADA -> "sentada";
            case EN_CASA -> "en_casa";
            case UTILIDAD -> "utilidad";
        };
    }

    /** Borde de un píxel del rectángulo (x, y, w, h). */
    private static void frame(class_332 gg, int x, int y, int w, int h, int color) {
        // Four one-pixel strips; w and h are the outer size, and the corners are painted twice.
        gg.method_25294(x, y, x + w, y + 1, color);
        gg.method_25294(x, y + h - 1, x + w, y + h, color);
        gg.method_25294(x, y, x + 1, y + h, color);
        gg.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
