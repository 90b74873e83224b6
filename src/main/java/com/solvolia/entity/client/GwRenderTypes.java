/*
 * Builds and caches the render types for aura effects, all drawn with the GwShaders.MAVUIKA_AURA
 * shader. mavuikaAura is one lazily created type on the aura smoke texture, while auraMask keeps
 * one type per texture and style pair in a map. Mask types add a state whose two runnables call
 * VfxAura.bindMask with the key's style and VfxAura.unbindMask. Every result is reused on later
 * calls rather than rebuilt.
 */
package com.solvolia.entity.client;

import com.solvolia.client.GwShaders;
import com.solvolia.vfx.VfxAura;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;

/**
 * Extending class_1921 lets the bare field_ and method_ names below resolve as inherited static
 * members.
 */
public abstract class GwRenderTypes extends class_1921 {

    /**
     * Private and not called here, so together with the abstract class no instance can exist;
     * callers reach only the static methods.
     */
    private GwRenderTypes(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    private static final class_2960 AURA_SMOKE = class_2960.method_60655("solvolia", "textures/vfx/aura_smoke.png");

    /**
     * Null until the first mavuikaAura call, then holds the single type that every later call
     * returns.
     */
    private static class_1921 mavuikaAura;

    public static class_1921 mavuikaAura() {
        if (mavuikaAura == null) {
            class_1921.class_4688 state = class_1921.class_4688.method_23598()
                    .method_34578(new class_4668.class_5942(GwShaders.MAVUIKA_AURA))
                    .method_34577(new class_4668.class_4683(AURA_SMOKE, false, false))
                    .method_23615(field_21364)
                    .method_23603(field_21345)
                    .method_23604(field_21348)
                    .method_23616(field_21350)
                    .method_23617(false);
            // Created with buffer size 256, where each mask type uses 1536, and with
            // method_23617(false) as its last state.
            mavuikaAura = method_24048("solvolia:mavuika_aura",
                    class_290.field_1580, class_293.class_5596.field_27382, 256, state);
        }
        return mavuikaAura;
    }

    // Aura mask render types, cached per texture and style

    private record AuraMask(class_2960 texture, int style) {}

    /**
     * Gains one entry per distinct texture and style pair on first request; entries are never
     * removed.
     */
    private static final Map<AuraMask, class_1921> AURA_MASK = new HashMap<>();

    /**
     * Compared with mavuikaAura, each type here also sets method_23607(field_21353), a class_4678
     * whose runnables call VfxAura.bindMask with key.style() and VfxAura::unbindMask, and
     * field_21349 in place of field_21350. The lambdas capture key, so a cached type keeps the
     * style it was built for.
     */
    public static class_1921 auraMask(class_2960 texture, int style) {
        // Record equality uses both fields: one texture with styles 0 and 1 gives two types, all
        // named "solvolia:aura_mask".
        return AURA_MASK.computeIfAbsent(new AuraMask(texture, style), key ->
                method_24049("solvolia:aura_mask",
                        class_290.field_1580, class_293.class_5596.field_27382, 1536, false, false,
                        class_1921.class_4688.method_23598()
                                .method_34578(new class_4668.class_5942(GwShaders.MAVUIKA_AURA))
                                .method_34577(new class_4668.class_4683(key.texture(), false, false))
                                .method_23615(field_21364)
                                .method_23603(field_21345)
                                .method_23604(field_21348)
                                .method_23607(field_21353)
                                .method_23610(new class_4668.class_4678("solvolia:aura_mask_target",
                                        () -> VfxAura.bindMask(key.style()), VfxAura::unbindMask))
                                .method_23616(field_21349)
                                .method_23617(false)));
    }
}
