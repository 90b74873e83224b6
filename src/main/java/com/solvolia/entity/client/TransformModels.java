package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.transform.TransformSpec;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_2960;

/**
 * Recursos visuales por transformación: modelo, textura y animaciones que el renderer
 * debe usar, cada uno con fallback al recurso normal de la clase.
 */
public final class TransformModels {
    private TransformModels() {}

    /** Transformación cuya forma se muestra, o null si no se muestra ninguna. */
    private static TransformSpec active(AbstractWaifuEntity waifu) {
        // null here makes every accessor below fall back to the normal resource.
        return WaifuTransform.showsForm(waifu) ? WaifuTransform.spec(waifu) : null;
    }

    /** Modelo: el override de la transformación activa, o el normal del entity. */
    public static class_2960 geo(AbstractWaifuEntity waifu, class_2960 normal) {
        TransformSpec spec = active(waifu);
        // A spec may also leave a field null, which likewise falls back to normal.
        class_2960 r = spec == null ? null : spec.geo();
        return r != null ? r : normal;
    }

    /** Textura: durante la secuencia (antes de mostrarse la forma) la textura de secuencia;
     *  si no, la de la transformación activa o la normal. */
    public static class_2960 texture(AbstractWaifuEntity waifu, class_2960 normal) {
        // A sequence counts only while elapsed is 0 or more and the form is not yet shown. A
        // negative elapsed never selects the sequence texture.
        TransformSpec seq = WaifuTransform.elapsed(waifu) >= 0 && !WaifuTransform.showsForm(waifu)
                ? WaifuTransform.spec(waifu) : null;
        // A sequence without its own texture falls through. active() is null while the form is
        // hidden, so the normal texture is returned.
        if (seq != null && seq.texturaSecuencia() != null) {
            // This path string is turned into an identifier on every call under the "solvolia"
            // namespace.
            return class_2960.method_60655("solvolia", seq.texturaSecuencia());
        }
        TransformSpec spec = active(waifu);
        class_2960 r = spec == null ? null : spec.textura();
        return r != null ? r : normal;
    }

    /** Animaciones: las de la transformación activa, o las normales de la clase. */
    public static class_2960 animations(AbstractWaifuEntity waifu, class_2960 normal) {
        TransformSpec spec = active(waifu);
        class_2960 r = spec == null ? null : spec.animaciones();
        return r != null ? r : normal;
    }
}
