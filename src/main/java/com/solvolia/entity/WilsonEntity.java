/*
 * Boss subclass that passes its id "wilson" and a §-formatted name to HumanoidBossEntity, with its
 * own four attribute numbers.
 */
package com.solvolia.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_5132;

/**
 * Wilson boss (see {@link HumanoidBossEntity}).
 */
public class WilsonEntity extends HumanoidBossEntity {
	public WilsonEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
		super(entityType, level, "wilson", "§7Wilson");
	}

	public static class_5132.class_5133 createAttributes() {
		return attributes(280D, 0.32D, 11D, 5D);
	}
}
