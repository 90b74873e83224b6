/*
 * Holds a group of entities still for a fixed number of ticks. start takes a snapshot of each
 * target's position and two rotations and gives it two effects. Each later tick call pins every
 * living entity in the snapshot back to it until the counter runs out. The snapshot list and the
 * counter are shared by all methods: a new start replaces any earlier freeze, and release ends one
 * at once.
 */
package com.solvolia.entity.esdeath;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_243;

/**
 * Garda a posición e orientación dos prisioneiros e mantenos inmóbiles mentres
 * dura o conxelamento.
 */
public final class TimeFreeze {

	private record Frozen(class_1309 entity, class_243 pos, float yRot, float xRot) {
	}

	private final List<Frozen> frozen = new ArrayList<>();

	private int ticks;

	public void start(List<class_1309> targets, int duration) {

		this.frozen.clear();

		for (class_1309 e : targets) {

			this.frozen.add(new Frozen(e, e.method_19538(), e.method_36454(), e.method_36455()));

			// Both effects run two ticks past the freeze, at amplifier 9, with the two visibility
			// flags off.
			e.method_6092(new class_1293(class_1294.field_5909, duration + 2, 9, false, false));

			e.method_6092(new class_1293(class_1294.field_5911, duration + 2, 9, false, false));

		}

		// With no targets the counter stays at zero, so active() is false straight away and tick
		// does nothing.
		this.ticks = this.frozen.isEmpty() ? 0 : duration;

	}

	public boolean active() {
		return this.ticks > 0;
	}

	public List<class_1309> targets() {

		List<class_1309> out = new ArrayList<>();

		for (Frozen f : this.frozen) {

			if (f.entity.method_5805()) {
				out.add(f.entity);
			}

		}

		return out;

	}

	/** Mantén cada prisioneiro quieto na súa posición gardada. */
	public void tick() {

		if (this.ticks <= 0) {
			return;
		}

		// The counter drops before the entities are pinned. With a duration of 3, three calls pin
		// them, and the third call also clears the list.
		this.ticks--;

		for (Frozen f : this.frozen) {

			class_1309 e = f.entity;

			if (!e.method_5805()) {
				continue;
			}

			e.method_18799(class_243.field_1353);

			e.method_5808(f.pos.field_1352, f.pos.field_1351, f.pos.field_1350, f.yRot, f.xRot);

			e.method_5847(f.yRot);

			if (e instanceof class_1308 mob) {
				mob.method_5942().method_6340(); // non tenta camiñar
			}

		}

		if (this.ticks == 0) {
			this.frozen.clear(); // remata o conxelamento
		}

	}

	/** Libera en seco. */
	public void release() {
		this.ticks = 0;
		this.frozen.clear();
	}

}
