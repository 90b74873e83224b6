package com.solvolia.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.transform.MechaCockpit;
import com.solvolia.gacha.WaifuRoster;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_490;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Previsualización 3D: dibuja la entidad real de una waifu en un cuadro recortado por scissor
 * ({@link #render}). Si su entidad no se puede instanciar o dibujar, se muestra su token.
 */
public final class WaifuPreviewRenderer {

    /** Entidad de previsualización cacheada (re-creada solo si cambia el mundo o la waifu). Nullable = no instanciable. */
    @Nullable private static class_1309 preview;
    /** Id de la waifu de {@link #preview} cacheada. */
    @Nullable private static String previewId;
    /** Mundo del que se creó la cacheada (se re-crea al entrar en otro mundo). */
    @Nullable private static class_1937 previewLevel;
    /** true tras un fallo de instanciación/render: muestra el respaldo y no reintenta cada frame. */
    private static boolean broken;

    /** La waifu que se está dibujando ahora como piloto de una cabina (null fuera de ese dibujo). */
    @Nullable
    private static class_1309 cockpitPreview;

    private WaifuPreviewRenderer() {
    }

    /** Previsualiza {@code entry} en el retrato {@code (x1,y1,x2,y2)} sin cabina. */
    public static void render(class_332 gg, @Nullable WaifuRoster.Entry entry, int x1, int y1, int x2, int y2, float degrees) {
        render(gg, entry, x1, y1, x2, y2, degrees, /*mecha*/ null);
    }

    /**
     * Previsualización del piloto de una cabina: Asuka para EVA_02, Rei para EVA_00 y, para las demás,
     * Zero Two en la franja del 30 % al 80 % del ancho.
     */
    public static void renderPilot(class_332 gg, MechaCockpit cockpit,
            int x1, int y1, int x2, int y2) {
        if (cockpit == MechaCockpit.EVA_02) {
            render(gg, WaifuRoster.ASUKA_LANGLEY, x1, y1, x2, y2, 200f, cockpit);
        } else if (cockpit == MechaCockpit.EVA_00) {
            render(gg, WaifuRoster.REI_AYANAMI, x1, y1, x2, y2, 200f, cockpit);
        } else {
            // For a box from 0 to 200, Zero Two is drawn between x 60 and 160.
            render(gg, WaifuRoster.ZERO_TWO,
                    x1 + (x2 - x1) * 30 / 100, y1, x1 + (x2 - x1) * 80 / 100, y2, 230f, cockpit);
        }
    }

    /**
     * ¿Es esta entidad la que se está dibujando ahora como piloto de una cabina?
     */
    public static boolean isCockpitPreview(class_1309 entity) {
        // Reference comparison; true only while a cockpit render call is drawing this entity.
        return cockpitPreview == entity;
    }

    /**
     * Instancia (cacheada) la entidad de la waifu y la dibuja de cuerpo entero en el rectángulo
     * {@code (x1,y1,x2,y2)} con {@link class_490#method_48472}, orientada a {@code degrees}. El recorte lo
     * aplica un scissor. Si su entidad no se instancia o falla al dibujarse, cae al token estático con la
     * misma geometría.
     */
    private static void render(class_332 gg, @Nullable WaifuRoster.Entry entry, int x1, int y1, int x2, int y2,
            float degrees, @Nullable MechaCockpit cockpit) {
        // Returns before the scissor is enabled, so there is nothing to disable.
        if (entry == null) return;

        // Recorte a la caja del retrato.
        gg.method_44379(x1, y1, x2, y2);
        boolean rendered = false;
        // Once broken is set, no new attempt is made until reset().
        if (!broken) {
            class_1309 living = preview(entry);
            if (living != null) {
                try {
                    if (cockpit != null && living instanceof AbstractWaifuEntity wfCock) {
                        cockpitPreview = wfCock;
                        // This flag is set only for EVA cockpits and is cleared in the finally
                        // block below.
                        if (cockpit == MechaCockpit.EVA_02
                                || cockpit == MechaCockpit.EVA_00) wfCock.method_6179(true);
                    }
                    float cx = (x1 + x2) / 2.0f;
                    float cy = (y1 + y2) / 2.0f;
                    float h = living.method_17682(); // altura real de la entidad
                    /*
                     * Escala según un cuerpo objetivo de 1,8 bloques (altura mínima considerada 1,2), para que
                     * cualquier waifu llene el rectángulo.
                     */
                    float portrait = cockpit != null ? 0.42f : 0.42f;
                    // A 100 px box with h = 1.8 gives scale 42. With h = 0.9 the height is clamped
                    // to 1.2, giving 42 × 1.5 = 63.
                    float scale = (y2 - y1) * portrait * (1.8f / Math.max(1.2f, h));
                    // Orientación fija al ángulo pedido.
                    living.method_36456(degrees);
                    living.method_36457(0.0F);
                    // Previous and current yaw values are both set, so partial-tick interpolation
                    // cannot turn the model.
                    living.field_5982 = degrees;
                    living.field_6283 = degrees;
                    living.field_6220 = degrees;
                    living.field_6241 = degrees;
                    living.field_6259 = degrees;
                    // Reloj de render para las animaciones de reposo.
                    living.field_6012 = (int) (class_156.method_658() / 50L) % 100000;
                    // Ajuste vertical del pivote según la cabina.
                    float pivotFrac = cockpit == MechaCockpit.EVA_02
                        || cockpit == MechaCockpit.EVA_00 ? -0.25f
                            : cockpit == MechaCockpit.STRELIZIA ? -0.12f
                            : 1.0f / 16f;
                    // The pivot is h/2 plus pivotFrac times the entity scale; the model is turned
                    // half a turn about Z.
                    class_490.method_48472(gg, cx, cy, scale,
                            new Vector3f(0f, h / 2f + pivotFrac * living.method_55693(), 0f),
                            new Quaternionf().rotateZ((float) Math.PI),
                            new Quaternionf(), living);
                    rendered = true;
                } catch (Throwable t) {
                    broken = true; // a partir de ahora, respaldo estático
                    // Drops the cached entity along with marking the renderer broken.
                    preview = null;
                } finally {
                    // Runs even when drawing throws, so the cached entity does not keep the pilot
                    // flag and isCockpitPreview returns to false.
                    if (cockpitPreview == living && living instanceof AbstractWaifuEntity wfCock) {
                        wfCock.method_6179(false);
                        cockpitPreview = null;
                    }
                }
            }
        }
        if (!rendered) renderToken(gg, entry, (x1 + x2) / 2.0f, (y1 + y2) / 2.0f);
        // Reached on every path after the null check, so the scissor is always disabled.
        gg.method_44380();
    }

    /**
     * Ángulo de giro lento: una vuelta completa cada 16 s, partiendo de 180°.
     */
    public static float idleAngle(long nowMillis) {
        // For example, 4000 ms gives 270°. Results lie in [180, 540).
        return 180.0f + ((nowMillis % 16000L) / 16000.0F) * 360.0F;
    }

    /** Respaldo: dibuja el TOKEN de la waifu a 5× su tamaño. */
    private static void renderToken(class_332 gg, WaifuRoster.Entry entry, float cx, float cy) {
        class_1799 stack = new class_1799((class_1935) entry.token().get());
        gg.method_51448().method_22903();
        // z = 100 lifts the token above what is already drawn in the box.
        gg.method_51448().method_46416(cx, cy, 100.0f);
        float scale = 5.0F;
        gg.method_51448().method_22905(scale, scale, 1.0f);
        // -8,-8 centres the 16 px item on (cx, cy); at 5× it covers 80 px.
        gg.method_51427(stack, -8, -8);
        gg.method_51448().method_22909();
    }

    /** Suelta la caché y vuelve a permitir el render tras un fallo. */
    public static void reset() {
        preview = null;
        previewId = null;
        previewLevel = null;
        broken = false;
    }

    /** Previsualización cacheada de {@code entry} en el mundo actual; null si no se pudo crear. */
    @Nullable
    static class_1309 preview(WaifuRoster.Entry entry) {
        class_310 mc = class_310.method_1551();
        class_1937 level = mc.field_1687;
        if (level == null) return null;
        // The cache matches on waifu id and on the same level instance.
        if (preview != null && entry.id().equals(previewId) && previewLevel == level) return preview;

        // Cleared before creating, so a failure leaves no stale entity.
        preview = null;
        previewId = null;
        previewLevel = null;
        try {
            class_1297 spawned = ((class_1299) entry.type().get()).method_5883(level);
            // A non-living type returns null without setting broken, so creation is attempted
            // again on the next call.
            if (!(spawned instanceof class_1309 living)) return null;
            if (living instanceof class_1308 liv) liv.method_5977(true); // sin IA
            living.method_5684(true);
            living.method_5803(true);
            preview = living;
            previewId = entry.id();
            previewLevel = level;
            return living;
        } catch (Throwable t) {
            broken = true; // no instanciable: respaldo estático, sin reintentar
            return null;
        }
    }

    /** Limita {@code value} al intervalo [0, 1]. */
    public static float clamp01(float value) {
        return class_3532.method_15363(value, 0.0f, 1.0f);
    }
}
