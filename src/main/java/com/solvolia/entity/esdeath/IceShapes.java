package com.solvolia.entity.esdeath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

// Formas procedurais de Esdeath: todo é construción de bloques reais de hielo.
public final class IceShapes {

	// Bloques de hielo: sólido, azul e transparente.
	static final class_2680 PACKED = class_2246.field_10225.method_9564();

	/**
	 * The centre column of spikes and pillars uses this block; the rest is PACKED, and sphere
	 * skins use CLEAR.
	 */
	static final class_2680 BLUE = class_2246.field_10384.method_9564();

	static final class_2680 CLEAR = class_2246.field_10295.method_9564();

	private IceShapes() {
	}

	/* ========== Formas construidas como listas de bloques sen repetir ========== */

	public static final class Shape {

		private final List<class_2338> positions = new ArrayList<>();

		private final List<class_2680> states = new ArrayList<>();

		private final Set<class_2338> seen = new HashSet<>();

		void add(class_2338 pos, class_2680 state) {

			// The first state given for a position wins; later adds for the same position are
			// ignored, so positions and states stay index-aligned.
			if (this.seen.add(pos)) {

				this.positions.add(pos);

				this.states.add(state);

			}

		}

		public int size() {
			return this.positions.size();
		}

		class_2338 pos(int i) {
			return this.positions.get(i);
		}

		class_2680 state(int i) {
			return this.states.get(i);
		}

		public int topY() {
			// An empty shape returns Integer.MIN_VALUE.
			int top = Integer.MIN_VALUE;

			for (class_2338 p : this.positions) {
				top = Math.max(top, p.method_10264());
			}

			return top;
		}

	}

	/**
	 * Onde nacen os bloques de hielo: o solo real, baixando por debaixo dos bloques
	 * xeados que substituíron aire ou plantas.
	 */
	public static class_2338 ground(class_3218 level, double x, double z) {

		int ix = class_3532.method_15357(x);

		int iz = class_3532.method_15357(z);

		int y = level.method_8624(class_2902.class_2903.field_13203, ix, iz);

		FrostSavedData data = FrostSavedData.get(level);

		var p = new class_2338.class_2339(ix, y - 1, iz);

		int floor = level.method_31607();

		// Walks down through blocks recorded in FrostSavedData whose original block was air or a
		// plant, stopping at the level's minimum height.
		while (p.method_10264() > floor && data.contains(p) && data.originalIsAirOrPlant(p)) {
			p.method_10100(0, -1, 0);
		}

		// Returns the position one above the last block reached, which is the first cell the ice
		// may occupy.
		return p.method_10084().method_10062();

	}

	/**
	 * Agulla oblicua que nace do solo ata a altura dada e se estreita cara á punta.
	 */
	public static Shape spike(class_2338 base, int height, double radius, double leanX, double leanZ) {

		// A height of zero or less gives an empty shape.
		Shape s = new Shape();

		for (int y = 0; y < height; y++) {

			double t = (double) y / height;

			// The radius shrinks linearly towards the tip but never below 0.45, which still keeps
			// the single centre block. Example: radius 2 and height 10 give r = 1.0 at y = 5.
			double r = Math.max(0.45, radius * (1.0 - t));

			// The lean offset grows with height and is rounded per layer. Example: leanX 0.1
			// shifts the layer one block at y = 10.
			int cx = (int) Math.round(leanX * y);

			int cz = (int) Math.round(leanZ * y);

			int e = (int) Math.ceil(r);

			for (int dx = -e; dx <= e; dx++) {

				for (int dz = -e; dz <= e; dz++) {

					// The +0.25 slack rounds the disc outward. With r = 1 it gives a plus of five
					// blocks rather than a single block.
					if (dx * dx + dz * dz <= r * r + 0.25) {

						boolean core = dx == 0 && dz == 0;

						s.add(base.method_10069(cx + dx, y, cz + dz), core ? BLUE : PACKED);

					}

				}

			}

		}

		return s;

	}

	/** Agulla de altura e inclinación aleatorias. */
	public static Shape randomSpike(class_2338 base, class_5819 random, int minH, int maxH) {

		// Math.max keeps the bound at least 1, so maxH below minH yields exactly minH.
		int h = minH + random.method_43048(Math.max(1, maxH - minH + 1));

		// The lean is 0.08 to 0.20 blocks per layer, in a random horizontal direction.
		double lean = 0.08 + random.method_43058() * 0.12;

		double angle = random.method_43058() * Math.PI * 2.0;

		return spike(base, h, 1.0 + h * 0.18, Math.cos(angle) * lean, Math.sin(angle) * lean);

	}

	/**
	 * Columna de base ancha, fuste estreito e remate ancho.
	 */
	public static Shape pillar(class_2338 base, int height) {

		Shape s = new Shape();

		for (int y = 0; y < height; y++) {

			// The base layers use radius 2.7 then 2.3, the top layer 2.3, and the shaft 1.6. The y
			// < 2 test comes first, so pillars of height 1 or 2 have no separate top.
			double r = y < 2 ? (2.7 - y * 0.4) : (y == height - 1 ? 2.3 : 1.6);

			int e = (int) Math.ceil(r);

			for (int dx = -e; dx <= e; dx++) {

				for (int dz = -e; dz <= e; dz++) {

					if (dx * dx + dz * dz <= r * r + 0.25) {

						s.add(base.method_10069(dx, y, dz), (dx == 0 && dz == 0) ? BLUE : PACKED);

					}

				}

			}

		}

		return s;

	}

	/**
	 * Muralla dentada de dúas capas, atravesada á dirección dada.
	 */
	public static Shape wall(class_2338 center, class_243 dir, int width, int height, class_5819 random) {

		Shape s = new Shape();

		class_243 d = new class_243(dir.field_1352, 0.0, dir.field_1350);

		// A direction with no horizontal component falls back to +X instead of normalising a zero
		// vector.
		d = d.method_1027() < 1.0e-4 ? new class_243(1.0, 0.0, 0.0) : d.method_1029();

		class_243 side = new class_243(-d.field_1350, 0.0, d.field_1352);

		// For an even width, columns run from -half to half-1, so the wall sits half a block off
		// centre.
		int half = width / 2;

		int[] heights = new int[width]; // o centro é máis alto ca os bordos

		for (int i = 0; i < width; i++) {

			int edge = Math.abs(i - half);

			// Example: height 6, width 7 gives the edge columns (edge 3) 4 to 6 blocks, never
			// below 2.
			heights[i] = Math.max(2, height - edge / 2 + random.method_43048(3) - 1);

		}

		int maxH = 0;

		for (int h : heights) {
			maxH = Math.max(maxH, h);
		}

		for (int y = 0; y < maxH; y++) {

			for (int i = 0; i < width; i++) {

				if (y >= heights[i]) {
					continue;
				}

				double ox = side.field_1352 * (i - half), oz = side.field_1350 * (i - half);

				for (int layer = 0; layer < 2; layer++) { // dous bloques de fondo

					// The +0.5 floors each point from the block centre. Diagonal directions can
					// map both layers onto one block, and the Shape dedup absorbs this.
					class_2338 p = class_2338.method_49637(center.method_10263() + 0.5 + ox + d.field_1352 * layer,
													 center.method_10264() + y,
													 center.method_10260() + 0.5 + oz + d.field_1350 * layer);

					s.add(p, PACKED);

				}

			}

		}

		return s;

	}

	/**
	 * Caixa de hielo transparente arredor da entidade, segundo a súa caixa de
	 * colisión.
	 */
	public static Shape shell(class_1309 e) {

		Shape s = new Shape();

		class_238 box = e.method_5829();

		// The shell extends one block past the hitbox in X and Z, and one layer above it. No layer
		// is added beneath the feet.
		int x0 = class_3532.method_15357(box.field_1323) - 1;

		int x1 = class_3532.method_15357(box.field_1320) + 1;

		int y0 = class_3532.method_15357(box.field_1322);

		int y1 = class_3532.method_15357(box.field_1325) + 1;

		int z0 = class_3532.method_15357(box.field_1321) - 1;

		int z1 = class_3532.method_15357(box.field_1324) + 1;

		for (int y = y0; y <= y1; y++) {

			for (int x = x0; x <= x1; x++) {

				for (int z = z0; z <= z1; z++) {

					class_2338 p = new class_2338(x, y, z);

					// Blocks overlapping the hitbox are skipped so the entity is not encased
					// inside solid cells.
					if (!new class_238(p).method_994(box)) {
						s.add(p, CLEAR);
					}

				}

			}

		}

		return s;

	}

	/**
	 * Esfera maciza de hielo: pel transparente e interior compacto.
	 *
	 * @param center Centro da esfera.
	 * @param radius Raio en bloques.
	 */
	public static Shape sphere(class_2338 center, double radius) {

		Shape s = new Shape();

		int e = (int) Math.ceil(radius);

		for (int y = -e; y <= e; y++) {

			for (int dx = -e; dx <= e; dx++) {

				for (int dz = -e; dz <= e; dz++) {

					double d2 = dx * dx + y * y + dz * dz;

					if (d2 > radius * radius) {
						continue;
					}

					// The skin is one block thick. Example: radius 3 gives CLEAR for d² in (4, 9]
					// and PACKED for d² ≤ 4.
					boolean skin = d2 > (radius - 1.0) * (radius - 1.0); // a pel é transparente
					s.add(center.method_10069(dx, y, dz), skin ? CLEAR : PACKED);

				}

			}

		}

		return s;

	}

}
