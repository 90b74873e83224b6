package com.solvolia.entity.client;

import net.minecraft.class_1308;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

/**
 * Base renderer of the humanoid bosses: the wide player model and the given shadow radius. It
 * adds no held-item layer, so each boss that shows one adds it itself, and each returns its own
 * texture.
 */
public abstract class BossHumanoidRenderer<T extends class_1308> extends class_927<T, class_591<T>> {

    protected BossHumanoidRenderer(class_5617.class_5618 context, float shadowRadius) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), shadowRadius);
    }
}
