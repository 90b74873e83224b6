/*
 * An item that stores one point in the stack's custom data under a single key. The first
 * server-side use records position and dimension id. Later uses in the same dimension move the
 * player there, clear fall distance, spend one item unless a player ability flag is set, and start
 * a 40-tick cooldown. The glint and the tooltip read the same key.
 */
package com.solvolia.entity.support;

import com.solvolia.vfx.VfxNet;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * SaveFile de Monika. O primeiro uso garda a posición e a dimensión; os seguintes
 * teletransportan a ese punto, só na mesma dimensión, e gastan unha unidade.
 */
public class SaveFileItem extends class_1792 {

	private static final String KEY = "SaveFile";

	public SaveFileItem(class_1792.class_1793 properties) {
		super(properties);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {

		class_1799 stack = player.method_5998(hand);

		// On the client nothing happens and the stack is returned unchanged. All state changes run
		// for the server player.
		if (!(player instanceof class_3222 sp)) {
			return class_1271.method_22427(stack);
		}

		class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();

		String dim = level.method_27983().method_29177().toString();

		if (!tag.method_10545(KEY)) {

			class_2487 save = new class_2487();

			save.method_10549("X", sp.method_23317());

			save.method_10549("Y", sp.method_23318());

			save.method_10549("Z", sp.method_23321());

			save.method_10582("Dim", dim);

			tag.method_10566(KEY, save);

			// Writes the tag back onto the stack. The saved entry only lasts once it is written.
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));

			VfxNet.play(sp, "monika/guardar");

			level.method_8396(null, sp.method_24515(), class_3417.field_18311.comp_349(),
					class_3419.field_15248, 1.0f, 2.0f);

			sp.method_7353(class_2561.method_43471("solvolia.save_file.saved"), true);

			return class_1271.method_22427(stack);

		}

		class_2487 save = tag.method_10562(KEY);

		// Dimensions are compared as the text of their registry id. A mismatch fails and leaves
		// the item unspent.
		if (!dim.equals(save.method_10558("Dim"))) {

			sp.method_7353(class_2561.method_43471("solvolia.save_file.wrong_dim"), true);

			return class_1271.method_22431(stack);

		}

		VfxNet.play(sp, "monika/guardar");
		sp.method_5859(save.method_10574("X"), save.method_10574("Y"), save.method_10574("Z"));
		// Clearing fall distance keeps a fall that was under way from dealing damage after the
		// teleport.
		sp.field_6017 = 0;
		VfxNet.play(sp, "monika/guardar");

		level.method_8396(null, sp.method_24515(), class_3417.field_14879,
				class_3419.field_15248, 1.0f, 1.6f);

		sp.method_7353(class_2561.method_43471("solvolia.save_file.loaded"), true);

		if (!sp.method_31549().field_7477) {
			stack.method_7934(1);
		}

		// The cooldown follows only a load. Saving the first point sets none.
		sp.method_7357().method_7906(this, 40);

		return class_1271.method_22428(stack);

	}

	@Override
	public boolean method_7886(class_1799 stack) {
		return stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10545(KEY);
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {

		class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();

		if (tag.method_10545(KEY)) {

			class_2487 s = tag.method_10562(KEY);

			// The int cast cuts the fraction toward zero, so a stored X of -3.7 shows as -3.
			tooltip.add(class_2561.method_43469("solvolia.save_file.at",
					(int) s.method_10574("X"), (int) s.method_10574("Y"), (int) s.method_10574("Z"))
					.method_27692(class_124.field_1060));

		} else {
			tooltip.add(class_2561.method_43471("solvolia.save_file.tooltip").method_27692(class_124.field_1080));
		}

	}

}
