package com.solvolia.client.color;

import com.solvolia.color.WaifuColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * Tooltip text for gem matchups, with each gem name coloured from the
 * gem's own light rgb value.
 */
public final class GemText {
    private GemText() {
    }

    /** The gem's advantage/disadvantage block, appended under its tooltip. */
    public static void addMatchups(List<class_2561> lines, WaifuColor gem) {
        lines.add(class_2561.method_43471("solvolia.gem.strong")
                .method_27692(class_124.field_1060).method_10852(join(gem.strong())));
        lines.add(class_2561.method_43471("solvolia.gem.weak")
                .method_27692(class_124.field_1061).method_10852(join(gem.weak())));
    }

    /**
     * Builds a comma-separated list of names. An empty array yields an empty component, so the
     * label line then stands alone.
     */
    private static class_5250 join(WaifuColor[] gems) {
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < gems.length; i++) {
            // The separator goes before every name but the first, so there is never a leading or
            // trailing comma.
            if (i > 0) {
                out.method_10852(class_2561.method_43470(", ")
                        .method_27692(class_124.field_1080));
            }
            // Each name sits in its own component with its own style, so its tint stays off the
            // separators.
            out.method_10852(gems[i].displayName()
                    .method_27696(Style.of(gems[i])));
        }
        return out;
    }

    /** The gem's readable colour: the light half of its hex pair. */
    public static int visibleRgb(WaifuColor gem) {
        return gem.gemLight();
    }

    private static final class Style {
        /** An empty style tinted with the gem's visible rgb. */
        private static class_2583 of(WaifuColor gem) {
            return class_2583.field_24360
                    .method_36139(visibleRgb(gem));
        }
    }
}
