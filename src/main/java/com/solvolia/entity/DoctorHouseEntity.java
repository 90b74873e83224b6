/*
 * Doctor House boss that passes its id and coloured name to HumanoidBossEntity and supplies 260,
 * 0.28, 9 and 4 to its attributes helper.
 */
package com.solvolia.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_5132;

/**
 * Doctor House boss (see {@link HumanoidBossEntity}).
 */
public class DoctorHouseEntity extends HumanoidBossEntity {
	public DoctorHouseEntity(class_1299<? extends class_1588> entityType, class_1937 level) {
		super(entityType, level, "doctor_house", "§fDoctor House");
	}

	public static class_5132.class_5133 createAttributes() {
		return attributes(260D, 0.28D, 9D, 4D);
	}
}
