/*
 * Delegates all drawing of MusketShotEntity to class_953, configured only by the constructor
 * arguments 0.5F and true.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MusketShotEntity;

import net.minecraft.class_5617;
import net.minecraft.class_953;

public class MusketShotRenderer extends class_953<MusketShotEntity> {
    public MusketShotRenderer(class_5617.class_5618 context) {
        super(context, 0.5F, true);
    }
}
