package com.solvolia.skin;

import com.solvolia.entity.AbstractWaifuEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Perfiles de textura por waifu, y la elección de textura según su estado y su traje.
 */
public final class WaifuSkins {

    /** Los paquetes conocidos, por id de entidad. */
    private static final Map<class_2960, WaifuSkinProfile> PROFILES = new HashMap<>();

    static {
        // Keys use the solvolia namespace and must match the entity type's registry id, or
        // profile(entity) finds nothing.
        register("promeia", new WaifuSkinProfile(
                texture("promeia"), texture("promeia_combat"), null, null));
        register("ye_shunguang", new WaifuSkinProfile(
                texture("ye_shunguang"), null, null, texture("ye_shunguang_ultimate")));
        register("aria", new WaifuSkinProfile(
                texture("aria"), null, null, texture("aria_robot")));
        // Tobichi Origami: la misma textura de ataque en combate y en especial.
        register("tobichi_origami", new WaifuSkinProfile(
                texture("tobichi_origami"),
                texture("tobichi_origami_ataque"),
                texture("tobichi_origami_ataque"),
                texture("tobichi_origami_espiritu")));
    }

    /**
     * Registering the same waifuId again replaces the earlier profile.
     */
    public static void register(String waifuId, WaifuSkinProfile profile) {
        PROFILES.put(class_2960.method_60655("solvolia", waifuId), profile);
    }

    @Nullable
    public static WaifuSkinProfile profile(@Nullable class_2960 entityId) {
        return entityId == null ? null : PROFILES.get(entityId);
    }

    @Nullable
    public static WaifuSkinProfile profile(AbstractWaifuEntity entity) {
        // Looks up by the entity type's registry id, not by entity.entityId().
        return profile(class_7923.field_41177.method_10221(entity.method_5864()));
    }

    /**
     * La textura que le toca al waifu dado su estado y su traje. Con perfil y
     * estado distinto de BASE manda el perfil; si no, el traje elegido; si
     * tampoco, la base del perfil o el fallback.
     */
    public static class_2960 textureFor(AbstractWaifuEntity entity, class_2960 fallback) {
        WaifuSkinProfile profile = profile(entity);
        WaifuSkinState state = entity.skinState();
        // A non-BASE state with a profile wins over any outfit. The outfit only shows in BASE, or
        // when the waifu has no profile.
        if (profile != null && state != WaifuSkinState.BASE) {
            return profile.textureFor(state);
        }
        int outfit = entity.outfit();
        // 0 means no outfit. Values outside 1..count, for example 3 when count is 2, fall through
        // instead of building a path to a missing texture.
        if (outfit > 0 && outfit <= WaifuOutfits.count(entity.entityId())) {
            return WaifuOutfits.texture(entity.entityId(), outfit);
        }
        return profile != null ? profile.textureFor(WaifuSkinState.BASE) : fallback;
    }

    private static class_2960 texture(String name) {
        // Example: "aria_robot" gives solvolia:textures/entity/aria_robot.png.
        return class_2960.method_60655("solvolia", "textures/entity/" + name + ".png");
    }

    private WaifuSkins() {
    }
}
