package com.solvolia.block;

import com.solvolia.registry.ModBlockEntities;

import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Guarda, por id, el bloque que imita la casa de las waifus y lo envía al cliente.
 */
public class WaifuHomeBlockEntity extends class_2586 {

    private static final String TAG_MIMIC = "mimic";

    /** null: sin bloque elegido, se usa el de por defecto. */
    @Nullable
    private class_2960 mimicId;

    public WaifuHomeBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.WAIFU_HOME.get(), pos, state);
    }

    /** Bloques que se pueden imitar: con objeto, con modelo normal y sin block entity. */
    public static boolean isMimicable(@Nullable class_2248 block) {
        if (block == null || block.method_8389() == class_1802.field_8162) {
            return false;
        }
        class_2680 state = block.method_9564();
        return state.method_26217() == class_2464.field_11458
                && !(block instanceof class_2343);
    }

    /** El bloque que se muestra: el imitado si sigue siendo válido, si no el de por defecto. */
    public class_2680 mimicState() {
        // The stored id is checked each time it is shown. An id that is gone, or no longer
        // mimicable, falls back to the default without being cleared, and it is still saved.
        if (mimicId != null && class_7923.field_41175.method_10250(mimicId)) {
            class_2248 block = class_7923.field_41175.method_10223(mimicId);
            if (isMimicable(block)) {
                return block.method_9564();
            }
        }
        return class_2246.field_10434.method_9564();
    }

    public class_2561 mimicName() {
        return mimicState().method_26204().method_9518();
    }

    /**
     * Cambia el bloque imitado y avisa a los clientes. Devuelve false si el bloque no se
     * puede imitar.
     */
    public boolean setMimic(@Nullable class_2248 block) {
        if (!isMimicable(block)) {
            return false;
        }
        class_2960 id = class_7923.field_41175.method_10221(block);
        // Same block: no save mark and no client update.
        if (id.equals(mimicId)) {
            return true;
        }
        mimicId = id;
        // method_5431 marks the entity for saving. Flag 2 on method_8413 sends the unchanged state
        // to clients so they fetch the new mimic.
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
        return true;
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // With no mimic the tag is left out, so loading reads null back.
        if (mimicId != null) {
            tag.method_10582(TAG_MIMIC, mimicId.toString());
        }
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        mimicId = tag.method_10545(TAG_MIMIC) ? class_2960.method_60654(tag.method_10558(TAG_MIMIC)) : null;
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        // Chunk data carries the mimic, so clients see it when the block loads, not only after a
        // change.
        method_11007(tag, registries);
        return tag;
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
