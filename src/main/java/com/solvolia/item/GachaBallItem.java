/*
 * Declares an item type with no behavior of its own, passing its properties straight to the
 * superclass constructor.
 */
package com.solvolia.item;

import net.minecraft.class_1792;

public class GachaBallItem extends class_1792 {
    public GachaBallItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
