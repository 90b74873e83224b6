/*
 * A settings screen for the VFX system. It lays out one wide quality selector and four half-width
 * toggles in two rows, plus a done button. Each control reads its starting value from a
 * VfxSettings getter and calls the matching setter on every change. Rendering draws the title and
 * a grey help line over the default background. Closing hands control back to the parent passed to
 * the constructor, which may be null.
 */
package com.solvolia.vfx;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.jetbrains.annotations.Nullable;

/** Ajustes del sistema VFX: calidad + carriles de accesibilidad. */
public class VfxSettingsScreen extends class_437 {

    /**
     * Shown again on close. It may be null and is passed through unchanged.
     */
    @Nullable private final class_437 parent;

    public VfxSettingsScreen(@Nullable class_437 parent) {
        super(class_2561.method_43471("solvolia.vfx.ajustes"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Layout origin for a 310-wide block, centred horizontally (310/2 = 155) and starting one
        // sixth down plus 12. On an 854x480 window this gives x = 427 - 155 = 272 and y = 80 + 12
        // = 92.
        int x = this.field_22789 / 2 - 155;
        int y = this.field_22790 / 6 + 12;

        // The translation key comes from the enum name lower-cased with Locale.ROOT, so it stays
        // the same under every system locale. QUALITY BAJO gives "solvolia.vfx.calidad.bajo".
        method_37063(class_5676.<VfxSettings.Quality>method_32606(
                        q -> class_2561.method_43471("solvolia.vfx.calidad." + q.name().toLowerCase(Locale.ROOT)))
                .method_32624(VfxSettings.Quality.values())
                .method_32619(VfxSettings.quality())
                .method_32617(x, y, 310, 20, class_2561.method_43471("solvolia.vfx.calidad"),
                        (b, v) -> VfxSettings.setQuality(v)));
        // Rows step 26 after the quality row and 24 after the first toggle row. Each toggle pair
        // sits at x and x + 160, so two 150-wide buttons with a 10 gap fill the same 310 width.
        y += 26;

        method_37063(class_5676.method_32613(VfxSettings.flashes())
                .method_32617(x, y, 150, 20, class_2561.method_43471("solvolia.vfx.destellos"),
                        (b, v) -> VfxSettings.setFlashes(v)));
        method_37063(class_5676.method_32613(VfxSettings.shake())
                .method_32617(x + 160, y, 150, 20, class_2561.method_43471("solvolia.vfx.temblor"),
                        (b, v) -> VfxSettings.setShake(v)));
        y += 24;

        method_37063(class_5676.method_32613(VfxSettings.overlays())
                .method_32617(x, y, 150, 20, class_2561.method_43471("solvolia.vfx.pantalla"),
                        (b, v) -> VfxSettings.setOverlays(v)));
        method_37063(class_5676.method_32613(VfxSettings.cinematics())
                .method_32617(x + 160, y, 150, 20, class_2561.method_43471("solvolia.vfx.cine"),
                        (b, v) -> VfxSettings.setCinematics(v)));

        // Placed from the bottom edge rather than from y, and it calls method_25419, so it follows
        // the same return-to-parent path as any other close.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 40, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        // Placed at height/6 + 100, just below the second toggle row, which ends at height/6 + 82
        // (12 + 26 + 24 + 20).
        g.method_27534(this.field_22793, class_2561.method_43471("solvolia.vfx.ajustes.ayuda"),
                this.field_22789 / 2, this.field_22790 / 6 + 100, 0xA0A0A0);
    }

    @Override
    public void method_25419() {
        // If the client reference is unset, closing does nothing.
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
