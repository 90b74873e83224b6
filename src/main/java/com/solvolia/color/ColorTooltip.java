package com.solvolia.color;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/** La línea de gema de los tooltips de los tokens. */
public final class ColorTooltip {
    private ColorTooltip() {
    }

    public static void append(List<class_2561> tooltip, WaifuColor gem) {
        tooltip.add(class_2561.method_43471("gui.solvolia.waifu_storage.2")
                .method_27692(class_124.field_1080).method_10852(gem.styledName()));
    }
}
