package com.solvolia.vfx;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1297;
import net.minecraft.class_276;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Aura en pantalla alrededor de un modelo (estilo 2 = Mavuika, 3 = Tatsumaki). La capa del modelo
 * pide turno con {@link #prepare} y vuelve a dibujarlo con {@code GwRenderTypes.auraMask}, que
 * escribe en la máscara del estilo entre {@link #bindMask} y {@link #unbindMask}. Tras el pase de
 * VFX, {@link #render} pasa cada máscara por su cadena {@code shaders/post/aura_<estilo>.json}
 * (destino {@code mask}, uniform {@code Strength}), que la compone sobre la escena.
 *
 * Con un pack de shaders de Iris cargado aquí no se pinta nada.
 */
public final class VfxAura {

    private static final Logger LOG = LoggerFactory.getLogger("solvolia-vfx");
    private static final int STYLES = 4;

    /** Cadena por estilo, creada al primer uso; WIDTH/HEIGHT guardan el tamaño al que se ajustó. */
    private static final class_279[] CHAINS = new class_279[STYLES];
    private static final int[] WIDTH = new int[STYLES];
    private static final int[] HEIGHT = new int[STYLES];
    /** Fuerza pedida en este frame por estilo (gana la mayor); 0 = nada que componer. */
    private static final float[] STRENGTH = new float[STYLES];
    /** Lo pone el primer fallo; solo reload() lo limpia. */
    private static boolean failed;

    private VfxAura() {}

    public static boolean prepare(class_1297 entity, float partialTick, int style) {
        return prepare(entity, partialTick, style, 1f);
    }

    /**
     * ¿Se dibuja el aura de este estilo en este frame? El primer pedido del frame deja la máscara
     * vacía y con la profundidad de la escena, para que lo que tapa al modelo tape también su aura.
     */
    public static boolean prepare(class_1297 entity, float partialTick, int style, float strength) {
        if (failed || style < 0 || style >= STYLES || strength <= 0f || VfxSettings.irisShaderPack()) return false;
        if (STRENGTH[style] <= 0f) {
            class_310 mc = class_310.method_1551();
            class_276 main = mc.method_1522();
            try {
                if (CHAINS[style] == null) {
                    CHAINS[style] = new class_279(mc.method_1531(), mc.method_1478(), main,
                            class_2960.method_60655("solvolia", "shaders/post/aura_" + style + ".json"));
                    WIDTH[style] = HEIGHT[style] = -1;
                }
                if (WIDTH[style] != main.field_1482 || HEIGHT[style] != main.field_1481) {
                    CHAINS[style].method_1259(main.field_1482, main.field_1481);
                    WIDTH[style] = main.field_1482;
                    HEIGHT[style] = main.field_1481;
                }
                class_276 mask = CHAINS[style].method_1264("mask");
                mask.method_1236(0f, 0f, 0f, 0f);
                mask.method_1230(class_310.field_1703);
                mask.method_29329(main);
            } catch (Exception e) {
                fail(e);
                return false;
            } finally {
                // Called in the middle of the entity pass, which goes on drawing into the main target.
                main.method_1235(false);
            }
        }
        STRENGTH[style] = Math.max(STRENGTH[style], strength);
        return true;
    }

    /** Apertura del destino de {@code GwRenderTypes.auraMask}: escribe en la máscara del estilo. */
    public static void bindMask(int style) {
        class_279 chain = style >= 0 && style < STYLES ? CHAINS[style] : null;
        if (chain != null) chain.method_1264("mask").method_1235(false);
    }

    /** Cierre del destino: vuelve a la escena. */
    public static void unbindMask() {
        class_310.method_1551().method_1522().method_1235(false);
    }

    /** Compone las auras pedidas en este frame y deja las máscaras libres para el siguiente. */
    public static void render(float partialTick) {
        class_310 mc = class_310.method_1551();
        for (int style = 0; style < STYLES; style++) {
            float strength = STRENGTH[style];
            STRENGTH[style] = 0f;
            if (strength <= 0f || CHAINS[style] == null) continue;
            // The caller does not catch, so a failure here is caught and turns the aura off.
            try {
                CHAINS[style].method_57799("Strength", strength);
                RenderSystem.disableBlend();
                RenderSystem.disableDepthTest();
                RenderSystem.resetTextureMatrix();
                CHAINS[style].method_1258(partialTick);
            } catch (Exception e) {
                fail(e);
            } finally {
                mc.method_1522().method_1235(true);
                RenderSystem.enableDepthTest();
                RenderSystem.depthMask(true);
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            }
        }
    }

    /** Libera las cadenas y da otra oportunidad tras un fallo. */
    public static void reload() {
        release();
        failed = false;
    }

    private static void fail(Exception e) {
        failed = true;
        LOG.error("[vfx] aura desactivada: {}", e.toString());
        release();
    }

    private static void release() {
        for (int style = 0; style < STYLES; style++) {
            if (CHAINS[style] != null) CHAINS[style].close();
            CHAINS[style] = null;
            STRENGTH[style] = 0f;
        }
    }
}
