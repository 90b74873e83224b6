/*
 * Boss subclass that passes its id "ricardo_milos" and a §-formatted name to HumanoidBossEntity,
 * and builds its attributes through the shared attributes helper.
 */
package com.solvolia.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_5132;

/**
 * Ricardo Milos boss (see {@link HumanoidBossEntity}).
 */
public class RicardoMilosEntity extends HumanoidBossEntity {
	public RicardoMilosEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
		super(entityType, level, "ricardo_milos", "§dRicardo Milos");
	}

	public static class_5132.class_5133 createAttributes() {
		return attributes(300D, 0.32D, 10D, 4D);
	}
}
