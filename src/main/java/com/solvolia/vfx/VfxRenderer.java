/*
 * Builds and draws camera-relative effect geometry once per frame. render takes every live
 * VfxInstance from VfxManager and turns its particles, ribbons and visible typed layers into Quad
 * records, bucketed by Group in a shared map. Each bucket is then drawn with one buffer and one
 * draw call, with multiply groups first, normal groups next and additive groups last. A static
 * failed flag switches the geometry pass off after its first runtime exception. An optional bloom
 * pass redraws only the additive buckets into a post-effect chain's "glow" target and blends the
 * result back onto the main framebuffer.
 */
package com.solvolia.vfx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_279;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.slf4j.LoggerFactory;

/**
 * Holds only static state: the two failure flags and the lazily built bloom chain with its last
 * known size, so every caller shares them.
 */
public final class VfxRenderer {
	/**
	 * A full turn in radians, used by the angular sweeps of the mesh builders.
	 */
	private static final float TAU = (float) (Math.PI * 2.0);

	/**
	 * Set on the first RuntimeException from the geometry pass. No method here clears it, so
	 * render returns at once on every later call.
	 */
	private static boolean failed;

	private VfxRenderer() {
	}

	/**
	 * Same as the four-argument overload, but uses whatever projection matrix RenderSystem
	 * currently holds.
	 */
	public static void render(Matrix4f modelView, class_4184 camera, float partialTick) {
		render(modelView, RenderSystem.getProjectionMatrix(), camera, partialTick);
	}

	/**
	 * World tinting and geometry share one try block, so an exception from either sets failed.
	 * Aura and sketch rendering sit outside it and still run in the frame that failed. From the
	 * next frame on, the early return skips them as well.
	 */
	public static void render(Matrix4f modelView, Matrix4f projectionMatrix, class_4184 camera, float partialTick) {
		if (failed) return;

		try {
			// Gets the same camera position that renderNow later subtracts from every vertex.
			VfxScreen.tintWorld(camera.method_19326(), partialTick);
			renderNow(modelView, projectionMatrix, camera, partialTick);
		} catch (RuntimeException exception) {
			failed = true;
			LoggerFactory.getLogger("solvolia-vfx").error("[vfx] el dibujo fallo y se desactiva", exception);
		}

		VfxAura.render(partialTick);
		VfxSketch.render(partialTick);
	}

	/**
	 * Runs in a fixed order: collect quads from all instances, draw the buckets sorted by blend
	 * pass, optionally bloom, then put the GL state back to its defaults. Every add method writes
	 * into the local groups map; none of them touches GL.
	 */
	private static void renderNow(Matrix4f modelView, Matrix4f projectionMatrix, class_4184 camera, float partialTick) {
		List<VfxInstance> instances = VfxManager.instances();
		// With no instances, clones and objects are skipped too, because their render calls come
		// after this return.
		if (instances.isEmpty()) return;

		class_243 cameraPos = camera.method_19326();
		VfxClones.render(cameraPos, partialTick);
		VfxObjects.render(camera, partialTick);

		// The first camera axis is negated before it is used as right. Together with up it spans
		// the camera-facing plane that particles, glows, orbits and projectile heads are built in.
		Vector3f right = new Vector3f(camera.method_35689()).negate();
		Vector3f up = new Vector3f(camera.method_19336());

		// Insertion order is kept. The later sort is stable, so buckets in the same pass draw in
		// the order their first quad arrived: earlier instances and layers first.
		Map<Group, List<Quad>> groups = new LinkedHashMap<>();
		for (VfxInstance instance : instances) {
			for (Particle particle : instance.particles)
				addParticle(groups, particle, cameraPos, right, up, partialTick);

			for (VfxInstance.RibbonState ribbon : instance.ribbons)
				addRibbon(groups, ribbon, cameraPos, instance.timeSeconds(partialTick));

			// Hidden layers are skipped. Unknown types add nothing, and decals whose plane is
			// "sky" are left out of this pass.
			for (VfxLayer layer : instance.stage.layers) {
				if (!instance.visible(layer, partialTick)) continue;
				if ("ring_wave".equals(layer.type)) addRing(groups, instance, layer, cameraPos, partialTick);
				else if ("glow".equals(layer.type)) addGlow(groups, instance, layer, cameraPos, right, up, partialTick);
				else if ("telegraph".equals(layer.type)) addTelegraph(groups, instance, layer, cameraPos, partialTick);
				else if ("slash_arc".equals(layer.type)) addSlashArc(groups, instance, layer, cameraPos, partialTick);
				else if ("decal".equals(layer.type) && !"sky".equals(layer.plane)) addDecal(groups, instance, layer, cameraPos, partialTick);
				else if ("sphere".equals(layer.type)) addSphere(groups, instance, layer, cameraPos, partialTick);
				else if ("crystals".equals(layer.type)) addCrystals(groups, instance, layer, cameraPos, partialTick);
				else if ("lightning".equals(layer.type)) addLightning(groups, instance, layer, cameraPos, partialTick);
				else if ("beam".equals(layer.type)) addBeam(groups, instance, layer, cameraPos, partialTick);
				else if ("orbit".equals(layer.type)) addOrbit(groups, instance, layer, cameraPos, right, up, partialTick);
				else if ("vortex".equals(layer.type)) addVortex(groups, instance, layer, cameraPos, partialTick);
				else if ("wave".equals(layer.type)) addWave(groups, instance, layer, cameraPos, partialTick);
				else if ("cylinder".equals(layer.type)) addCylinder(groups, instance, layer, cameraPos, partialTick);
				else if ("projectile".equals(layer.type)) addProjectile(groups, instance, layer, cameraPos, right, up, partialTick);
			}
		}
		// If every instance produced nothing, the method returns before any GL state is changed,
		// so the restore block below is not needed.
		if (groups.isEmpty()) return;

		class_310 minecraft = class_310.method_1551();
		RenderSystem.enableBlend();
		// Culling is off because builders wind quads both ways, and cubes, spheres and petals are
		// seen from both sides. Depth writes are off, so overlapping translucent quads do not hide
		// each other, while the depth test still lets world geometry hide them.
		RenderSystem.disableCull();
		RenderSystem.depthMask(false);
		RenderSystem.enableDepthTest();
		RenderSystem.depthFunc(515);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

		List<Map.Entry<Group, List<Quad>>> ordered = new java.util.ArrayList<>(groups.entrySet());
		// Uses Group.pass: multiply buckets darken the scene first, normal ones blend over that,
		// and additive ones add light on top.
		ordered.sort((first, second) -> Integer.compare(first.getKey().pass(), second.getKey().pass()));
		for (Map.Entry<Group, List<Quad>> entry : ordered) {
			boolean onGround = entry.getKey().flat();
			// Flat ground buckets get a polygon offset that pulls them toward the camera in depth.
			// This keeps them from z-fighting with the surface they lie on. It is switched off
			// again right after the draw so other buckets are not shifted.
			if (onGround) {
				RenderSystem.enablePolygonOffset();
				RenderSystem.polygonOffset(-1.0F, -10.0F);
			}
			boolean multiply = entry.getKey().multiply();
			// Multiply blending gives dst·src + dst·(1 − srcAlpha). With the premultiplied colour
			// that draw produces for these buckets, a colour of 0.5 at alpha 0.5 leaves dst ×
			// (0.25 + 0.5) = 0.75·dst. Additive buckets add src·alpha onto dst.
			if (multiply) RenderSystem.blendFunc(GlStateManager.class_4535.DST_COLOR, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
			else if (entry.getKey().additive()) RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
			else RenderSystem.defaultBlendFunc();
			// The multiply flag is passed on as premultiply, so colour is scaled by alpha only for
			// multiply buckets.
			draw(entry.getKey().texture(), entry.getValue(), modelView, projectionMatrix, minecraft, multiply);
			if (onGround) RenderSystem.disablePolygonOffset();
		}

		// Bloom reuses the sorted list, so it redraws the same quads without rebuilding them.
		if (VfxSettings.bloom())
			bloom(ordered, modelView, projectionMatrix, minecraft, partialTick);

		// Puts back culling, depth writes, the default blend function and a white shader colour,
		// which later rendering expects.
		RenderSystem.disableBlend();
		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
		RenderSystem.depthFunc(515);
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * Post-effect chain, built on first use and kept until resetBloom closes it.
	 */
	private static class_279 bloomChain;
	/**
	 * Last width and height passed to the chain. The value −1 forces a resize on the next bloom
	 * call.
	 */
	private static int bloomW = -1;
	private static int bloomH = -1;
	/**
	 * Disables only bloom after a failure. The main geometry pass keeps running.
	 */
	private static boolean bloomFailed;

	/**
	 * Closes and drops the chain and clears bloomFailed, so the next bloom call rebuilds the chain
	 * from the JSON and tries again even after an earlier failure.
	 */
	public static void resetBloom() {
		if (bloomChain != null) bloomChain.close();
		bloomChain = null;
		bloomH = -1;
		bloomW = -1;
		bloomFailed = false;
	}

	/**
	 * Order of steps: make sure the chain exists and matches the main target's size, clear the
	 * "glow" target, draw the additive buckets into it, run the chain, then blend the glow result
	 * back onto main with ONE, ONE.
	 */
	private static void bloom(List<Map.Entry<Group, List<Quad>>> ordered, Matrix4f modelView, Matrix4f projectionMatrix, class_310 minecraft, float partialTick) {
		if (bloomFailed) return;
		class_276 main = minecraft.method_1522();
		try {
			if (bloomChain == null) {
				// The chain is loaded from the solvolia post-effect JSON, with the main
				// framebuffer as its input.
				bloomChain = new class_279(minecraft.method_1531(), minecraft.method_1478(), main,
						class_2960.method_60655("solvolia", "shaders/post/vfx_bloom.json"));
				bloomW = bloomH = -1;
			}
			// The chain is resized only when the main target's size differs from the stored one,
			// so a window resize is picked up on the next frame.
			if (bloomW != main.field_1482 || bloomH != main.field_1481) {
				bloomChain.method_1259(main.field_1482, main.field_1481);
				bloomW = main.field_1482;
				bloomH = main.field_1481;
			}
			class_276 glow = bloomChain.method_1264("glow");
			// The GL clear colour is read before the glow target is cleared to transparent black
			// and set back afterwards, so the clear colour other rendering relies on is unchanged.
			float[] clearColor = new float[4];
			GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor);
			glow.method_1236(0.0F, 0.0F, 0.0F, 0.0F);
			glow.method_1230(class_310.field_1703);
			glow.method_29329(main);
			RenderSystem.clearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
			glow.method_1235(false);

			RenderSystem.enableBlend();
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
			for (Map.Entry<Group, List<Quad>> entry : ordered) {
				// Only additive buckets feed the glow. Normal and multiply buckets never bloom.
				// They are drawn here without premultiplying.
				if (!entry.getKey().additive()) continue;
				draw(entry.getKey().texture(), entry.getValue(), modelView, projectionMatrix, minecraft);
			}
			// Runs the chain's passes over the glow contents for this partial tick.
			bloomChain.method_1258(partialTick);

			main.method_1235(false);
			RenderSystem.enableBlend();
			RenderSystem.blendFunc(GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE);
			// Adds the processed glow over the whole main target. This works because the blend was
			// set to ONE, ONE just above.
			glow.method_22594(main.field_1482, main.field_1481, false);
		} catch (Exception exception) {
			bloomFailed = true;
			LoggerFactory.getLogger("solvolia-vfx").error("[vfx] el bloom fall\u00f3 y se apaga", exception);
		} finally {
			main.method_1235(true);
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(false);
			RenderSystem.enableBlend();
		}
	}

	/**
	 * Sizes the particle by its normalized age, chooses in-plane axes by texture kind, optionally
	 * stretches along velocity, then emits it as an annulus, a cube, a multiply quad, or a normal
	 * quad with an optional white-hot core.
	 */
	private static void addParticle(Map<Group, List<Quad>> groups, Particle particle, class_243 cameraPos, Vector3f right, Vector3f up, float partialTick) {
		float progress = particle.normalizedAge(partialTick);
		float size = class_3532.method_16439(progress, particle.sizeStart, particle.sizeEnd);
		// Particles whose interpolated size is 0.002 or less add nothing.
		if (size <= 0.002F) return;
		float half = size * 0.5F;
		float halfAlong = half;
		float halfAcross = half;

		Vector3f axis;
		Vector3f across;
		// Spinning particles turn the right/up pair by an angle that grows with age in seconds
		// (ticks / 20). Particles with phase below 0.5 turn one way and the rest the other. For
		// example, phase 0.25, spin 2 and age 10 ticks give 0.25·TAU − 2·0.5 ≈ 0.571 rad.
		if (particle.spin != 0.0F) {
			float time = (particle.age + partialTick) / 20.0F;
			float angle = particle.phase * TAU + (particle.phase < 0.5F ? -1.0F : 1.0F) * particle.spin * time;
			axis = new Vector3f(right).mul(class_3532.method_15362(angle)).fma(class_3532.method_15374(angle), up);
			across = new Vector3f(up).mul(class_3532.method_15362(angle)).fma(-class_3532.method_15374(angle), right);
		} else if (particle.texture.endsWith("_8f")) {
			axis = new Vector3f(right);
			across = new Vector3f(up);
		} else if (particle.texture.startsWith("note")) {
			float flap = (particle.phase - 0.5F) * 0.63F * class_3532.method_15362(progress * 6.0F + particle.phase * TAU);
			axis = new Vector3f(right).mul(class_3532.method_15362(flap)).fma(class_3532.method_15374(flap), up);
			across = new Vector3f(up).mul(class_3532.method_15362(flap)).fma(-class_3532.method_15374(flap), right);
		} else if ("light_beam".equals(particle.texture)) {
			class_243 cam = cameraPos.method_1020(particle.pos);
			Vector3f side = new Vector3f((float) -cam.field_1350, 0.0F, (float) cam.field_1352);
			if (side.lengthSquared() < 0.000001F) side.set(right);
			axis = side.normalize();
			across = new Vector3f(0.0F, 1.0F, 0.0F);
			halfAlong = half * 0.25F;
		} else {
			float angle = particle.phase * TAU;
			float cos = class_3532.method_15362(angle);
			float sin = class_3532.method_15374(angle);
			axis = new Vector3f(right).mul(cos).fma(sin, up);
			across = new Vector3f(up).mul(cos).fma(-sin, right);
		}

		// Stretch lines the quad up with the velocity as seen in the billboard plane. Length grows
		// with speed, for example stretch 0.5 at speed 0.2 gives 1 + 0.5·0.2·1.6 = 1.16 × half.
		// Width narrows from 0.78 to 0.56 over life, clamped to 0.45–1.
		if (particle.stretch > 0.0F) {
			Vector3f velocity = new Vector3f((float) particle.vel.field_1352, (float) particle.vel.field_1351, (float) particle.vel.field_1350);
			float alongRight = velocity.dot(right);
			float alongUp = velocity.dot(up);
			float length = class_3532.method_15355(alongRight * alongRight + alongUp * alongUp);
			// When the velocity points almost straight along the view line its projection
			// vanishes, so the orientation chosen above is kept.
			if (length > 0.0001F) {
				axis = new Vector3f(right).mul(alongRight / length).fma(alongUp / length, up);
				Vector3f normal = new Vector3f(right).cross(up, new Vector3f());
				across = new Vector3f(normal).cross(axis, new Vector3f()).normalize();
				halfAlong = half * (1.0F + particle.stretch * velocity.length() * 1.6F);
				halfAcross = half * class_3532.method_15363(0.78F - progress * 0.22F, 0.45F, 1.0F);
			}
		}

		// The position is moved forward by vel × partialTick between ticks and then made
		// camera-relative.
		class_243 centre = particle.pos.method_1019(particle.vel.method_1021(partialTick)).method_1020(cameraPos);
		float u0 = 0.0F;
		float u1 = 1.0F;
		if (particle.texture.endsWith("_8f")) {
			// The frame index comes from progress and is clamped to 0–7. Progress 0.5 gives frame
			// 4 and u 0.5–0.625; progress 1.0 would give 8, which is clamped to 7.
			int frame = class_3532.method_15340((int) (progress * 8.0F), 0, 7);
			u0 = frame / 8.0F;
			u1 = (frame + 1) / 8.0F;
		}
		float[] color = particle.color.sample(progress);
		float red = color[0];
		float green = color[1];
		float blue = color[2];
		// Rotates the hue by phase × rainbow turns, so particles with different phases get
		// different colours from the same gradient.
		if (particle.rainbow > 0.0F) {
			float[] rgb = hueShift(red, green, blue, particle.phase * particle.rainbow);
			red = rgb[0];
			green = rgb[1];
			blue = rgb[2];
		}
		// Additive particles get 25 % more colour, capped at 1 per channel.
		if (particle.additive) {
			red = Math.min(1.0F, red * 1.25F);
			green = Math.min(1.0F, green * 1.25F);
			blue = Math.min(1.0F, blue * 1.25F);
		}
		// "ring_" particles become an annulus lying across their velocity. If they barely move, it
		// lies across the view line instead. The helper axis changes near vertical normals so the
		// cross products never go to zero. Ring width has a floor of 0.04.
		if (particle.texture.startsWith("ring_")) {
			class_243 normal = particle.vel.method_1027() > 1.0E-6 ? particle.vel.method_1029() : centre.method_1029();
			class_243 helper = Math.abs(normal.field_1351) < 0.9 ? new class_243(0.0, 1.0, 0.0) : new class_243(1.0, 0.0, 0.0);
			class_243 a = normal.method_1036(helper).method_1029();
			class_243 b = normal.method_1036(a).method_1029();
			float ringRadius = half * 0.82F;
			float width = Math.max(0.04F, size * ("ring_thin".equals(particle.texture) ? 0.07F : 0.16F));
			addAnnulus(groups, centre, a, b, ringRadius, width, 0.0F, 0.0F, particle.additive, false, red, green, blue, color[3]);
			return;
		}
		// Cube textures get a shaded 3D box instead of a flat quad.
		if ("cube".equals(particle.texture) || particle.texture.startsWith("cube_")) {
			addCube(groups, particle.texture, particle.additive, centre, particle.vel,
					particle.stretch, half, red, green, blue, color[3], particle.phase, progress);
			return;
		}
		// Multiply particles go into a multiply-only bucket, and their core is skipped.
		if (particle.multiply) {
			groups.computeIfAbsent(new Group(particle.texture, false, false, true), key -> new java.util.ArrayList<>())
					.add(new Quad(pole(centre, axis, across, -halfAlong, -halfAcross),
							pole(centre, axis, across, halfAlong, -halfAcross),
							pole(centre, axis, across, halfAlong, halfAcross),
							pole(centre, axis, across, -halfAlong, halfAcross), u0, 0.0F, u1, 1.0F, red, green, blue, color[3]));
			return;
		}
		addQuad(groups, particle.texture, particle.additive, centre, axis, across, halfAlong, halfAcross, u0, u1, red, green, blue, color[3]);
		// The core is an additive "flame_core" quad over the particle that shrinks, fades and
		// loses its white tint with age. At progress 0 it has core·0.8 of the size, alpha × 0.7,
		// and colour 95 % of the way toward white.
		if (particle.core > 0.0F) {
			float coreSize = particle.core * (0.8F - 0.28F * progress);
			float coreAlpha = Math.min(1.0F, color[3] * (1.0F - progress) * 0.7F);
			if (coreAlpha > 0.01F && coreSize > 0.01F) {
				float white = class_3532.method_15363(0.4F + 0.55F * (1.0F - progress), 0.0F, 1.0F);
				addQuad(groups, "flame_core", true, centre, axis, across, halfAlong * coreSize, halfAcross * coreSize,
						0.0F, 1.0F, class_3532.method_16439(white, red, 1.0F), class_3532.method_16439(white, green, 1.0F),
						class_3532.method_16439(white, blue, 1.0F), coreAlpha);
			}
		}
	}

	/**
	 * Places the four corners at ±halfAlong along axis and ±halfAcross along across. u runs from
	 * u0 to u1 and v from 0 to 1. The quad goes into the non-flat, non-multiply bucket for its
	 * texture and blend.
	 */
	private static void addQuad(Map<Group, List<Quad>> groups, String texture, boolean additive, class_243 centre, Vector3f axis, Vector3f across, float halfAlong, float halfAcross, float u0, float u1, float red, float green, float blue, float alpha) {
		groups.computeIfAbsent(new Group(texture, additive), key -> new java.util.ArrayList<>())
				.add(new Quad(pole(centre, axis, across, -halfAlong, -halfAcross),
						pole(centre, axis, across, halfAlong, -halfAcross),
						pole(centre, axis, across, halfAlong, halfAcross),
						pole(centre, axis, across, -halfAlong, halfAcross), u0, 0.0F, u1, 1.0F, red, green, blue, alpha));
	}

	/**
	 * Builds a tumbling box from phase and progress. When the particle is stretched and moving,
	 * the box's local Z axis is turned onto the velocity and lengthened, then spun about it by
	 * yaw. Faces are shaded by their local axis only: +Y gets full brightness, −Y 0.7, and the
	 * rest 0.85.
	 */
	private static void addCube(Map<Group, List<Quad>> groups, String texture, boolean additive, class_243 centre, class_243 vel, float stretch, float half, float r, float g, float b, float a, float phase, float progress) {
		float yaw = phase * TAU + progress * 4.0F;
		float pitch = phase * 3.14159F + progress * 3.0F;
		Quaternionf rot = new Quaternionf().rotationYXZ(yaw, pitch, phase * 2.0F);
		float halfX = half;
		float halfY = half;
		float halfZ = half;
		// Stretch lengthens the box with speed. Stretch 1 at speed 0.4 gives halfZ = 1.6·half, and
		// the other two sides shrink to 0.85·half.
		if (stretch > 0.0F && vel.method_1027() > 1.0E-4) {
			halfZ = half * (1.0F + stretch * (float) vel.method_1033() * 1.5F);
			halfX = half * 0.85F;
			halfY = half * 0.85F;
			Vector3f vDir = new Vector3f((float) vel.field_1352, (float) vel.field_1351, (float) vel.field_1350).normalize();
			rot = new Quaternionf().rotationTo(new Vector3f(0, 0, 1), vDir);
			rot.rotateZ(yaw);
		}
		Vector3f p000 = new Vector3f(-halfX, -halfY, -halfZ).rotate(rot);
		Vector3f p100 = new Vector3f(halfX, -halfY, -halfZ).rotate(rot);
		Vector3f p110 = new Vector3f(halfX,  halfY, -halfZ).rotate(rot);
		Vector3f p010 = new Vector3f(-halfX,  halfY, -halfZ).rotate(rot);
		Vector3f p001 = new Vector3f(-halfX, -halfY,  halfZ).rotate(rot);
		Vector3f p101 = new Vector3f(halfX, -halfY,  halfZ).rotate(rot);
		Vector3f p111 = new Vector3f(halfX,  halfY,  halfZ).rotate(rot);
		Vector3f p011 = new Vector3f(-halfX,  halfY,  halfZ).rotate(rot);

		class_243 v000 = centre.method_1031(p000.x, p000.y, p000.z);
		class_243 v100 = centre.method_1031(p100.x, p100.y, p100.z);
		class_243 v110 = centre.method_1031(p110.x, p110.y, p110.z);
		class_243 v010 = centre.method_1031(p010.x, p010.y, p010.z);
		class_243 v001 = centre.method_1031(p001.x, p001.y, p001.z);
		class_243 v101 = centre.method_1031(p101.x, p101.y, p101.z);
		class_243 v111 = centre.method_1031(p111.x, p111.y, p111.z);
		class_243 v011 = centre.method_1031(p011.x, p011.y, p011.z);

		// All six faces go into the same bucket as the texture's normal quads. Their colour is
		// multiplied by the face shade while alpha stays the same.
		List<Quad> list = groups.computeIfAbsent(new Group(texture, additive), key -> new java.util.ArrayList<>());
		float topShade = 1.0F;
		float sideShade = 0.85F;
		float bottomShade = 0.7F;
		list.add(new Quad(v001, v101, v111, v011, 0, 0, 1, 1, r * sideShade, g * sideShade, b * sideShade, a));
		list.add(new Quad(v100, v000, v010, v110, 0, 0, 1, 1, r * sideShade, g * sideShade, b * sideShade, a));
		list.add(new Quad(v011, v111, v110, v010, 0, 0, 1, 1, r * topShade, g * topShade, b * topShade, a));
		list.add(new Quad(v000, v100, v101, v001, 0, 0, 1, 1, r * bottomShade, g * bottomShade, b * bottomShade, a));
		list.add(new Quad(v101, v100, v110, v111, 0, 0, 1, 1, r * sideShade, g * sideShade, b * sideShade, a));
		list.add(new Quad(v000, v001, v011, v010, 0, 0, 1, 1, r * sideShade, g * sideShade, b * sideShade, a));
	}

	/**
	 * Radius and thickness follow the eased progress. With a bone anchor, the ring becomes one
	 * textured square across the bone axis; otherwise it is a flat annulus in the XZ plane raised
	 * by layer.y.
	 */
	private static void addRing(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float progress = instance.progress(layer, partialTick);
		float eased = ease(progress, layer.ease);
		float radius = class_3532.method_16439(eased, layer.ringRadius[0], layer.ringRadius[1]);
		float half = radius + Math.max(layer.thickness[0], layer.thickness[1]) * 0.5F;

		class_243 rawCentre;
		class_243 boneAxis = null;
		// The bone path needs both a "bone:" anchor and a live anchor entity. Otherwise the
		// instance's point is used.
		if (layer.anchor.startsWith("bone:") && instance.anchorEntity != null) {
			VfxInstance.Anchor a = instance.anchor(layer);
			rawCentre = a.position();
			boneAxis = a.axis();
		} else {
			rawCentre = instance.point(layer).method_1031(0.0, layer.y, 0.0);
		}
		class_243 centre = rawCentre.method_1020(cameraPos);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);

		// The square's half-size is the radius plus half the larger thickness, so a textured ring
		// fits inside it.
		if (boneAxis != null && boneAxis.method_1027() > 1.0E-6) {
			class_243 fwd = boneAxis.method_1029();
			class_243 aux = Math.abs(fwd.field_1351) < 0.9 ? new class_243(0, 1, 0) : new class_243(1, 0, 0);
			class_243 right = fwd.method_1036(aux).method_1029();
			class_243 up = fwd.method_1036(right).method_1029();
			class_243 bL = centre.method_1019(right.method_1021(-half)).method_1019(up.method_1021(-half));
			class_243 bR = centre.method_1019(right.method_1021( half)).method_1019(up.method_1021(-half));
			class_243 tR = centre.method_1019(right.method_1021( half)).method_1019(up.method_1021( half));
			class_243 tL = centre.method_1019(right.method_1021(-half)).method_1019(up.method_1021( half));
			groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>())
					.add(new Quad(bL, bR, tR, tL, 0, 0, 1, 1, color[0], color[1], color[2], color[3]));
			return;
		}
		float thickness = class_3532.method_16439(eased, layer.thickness[0], layer.thickness[1]);
		// "ring_soft" is drawn 1.6 times thicker than the interpolated value.
		if ("ring_soft".equals(layer.texture)) thickness *= 1.6F;
		addAnnulus(groups, centre, X_AXIS, Z_AXIS, radius, thickness, 0.0F, 0.0F, layer.additive, true, color[0], color[1], color[2], color[3]);
	}

	/**
	 * Always uses the additive "soft_glow" texture, whatever layer.texture says. The quad faces
	 * the camera and its size is interpolated from layer.size.
	 */
	private static void addGlow(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, Vector3f right, Vector3f up, float partialTick) {
		float progress = instance.progress(layer, partialTick);
		float half = class_3532.method_16439(progress, layer.size[0], layer.size[1]) * 0.5F;
		if (half <= 0.002F) return;
		class_243 centre = instance.point(layer).method_1020(cameraPos);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		groups.computeIfAbsent(new Group("soft_glow", true), key -> new java.util.ArrayList<>())
				.add(new Quad(pole(centre, right, up, -half, -half),
						pole(centre, right, up, half, -half),
						pole(centre, right, up, half, half),
						pole(centre, right, up, -half, half), 0.0F, 0.0F, 1.0F, 1.0F, color[0], color[1], color[2], color[3]));
	}

	/**
	 * A flat ground marker. It fades in over fadeIn, fades out over the last 0.15 s before
	 * duration, and is raised 0.06 above the point plus layer.y. It can add a soft filled disc
	 * beneath the ring.
	 */
	private static void addTelegraph(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		// The fade-out ramp: with duration 1 s and local 0.925 s, (1 − 0.925) / 0.15 = 0.5.
		fade *= class_3532.method_15363((layer.duration - local) / 0.15F, 0.0F, 1.0F);
		if (fade <= 0.005F) return;

		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		class_243 point = instance.point(layer);
		class_243 centre = new class_243(point.field_1352, point.field_1351 + 0.06 + layer.y, point.field_1350).method_1020(cameraPos);
		// A spinning telegraph pulses its ring with amplitude 0.45, and the lobes rotate by local
		// × spin. A still one has no pulse.
		addAnnulus(groups, centre, X_AXIS, Z_AXIS, layer.radius, layer.thickness[0], local * layer.spin,
				layer.spin != 0.0F ? 0.45F : 0.0F, true, true, color[0], color[1], color[2], color[3] * fade);
		// The fill is a flat additive soft_glow square 1.15 times the radius, placed 0.01 below
		// the ring and clamped to alpha 1.
		if (layer.fillAlpha > 0.0F) {
			float fill = layer.radius * 1.15F;
			groups.computeIfAbsent(new Group("soft_glow", true, true), key -> new java.util.ArrayList<>())
					.add(new Quad(centre.method_1031(-fill, -0.01, -fill), centre.method_1031(fill, -0.01, -fill),
							centre.method_1031(fill, -0.01, fill), centre.method_1031(-fill, -0.01, fill),
							0.0F, 0.0F, 1.0F, 1.0F, color[0], color[1], color[2], Math.min(1.0F, layer.fillAlpha * fade)));
		}
	}

	/**
	 * Sweeps the arc in front of the look direction, from +arc/2 to −arc/2. The drawn head grows
	 * during the reveal, segments behind the head dim, open arcs taper at both ends, and the whole
	 * slash fades over the last 25 % of progress.
	 */
	private static void addSlashArc(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float progress = instance.progress(layer, partialTick);
		// Reveal is turned from seconds into a share of progress. Reveal 0.2 s over 0.5 s gives
		// 0.4, and progress 0.2 then gives head 0.5. Without a reveal, 35 % of progress is used.
		float revealPart = layer.reveal > 0.0F
				? class_3532.method_15363(layer.reveal / Math.max(0.01F, layer.duration), 0.01F, 1.0F) : 0.35F;
		float head = class_3532.method_15363(progress / revealPart, 0.0F, 1.0F);
		if (head <= 0.0F) return;

		Gradient gradient = layer.color == null ? Gradient.WHITE : layer.color;
		float timeFade = class_3532.method_15363((1.0F - progress) / 0.25F, 0.0F, 1.0F);
		class_243 centre = instance.point(layer).method_1020(cameraPos);

		// The look vector flattened to the ground. If it points straight up or down, +Z is used as
		// forward.
		class_243 forward = new class_243(instance.look.field_1352, 0.0, instance.look.field_1350);
		forward = forward.method_1027() < 1.0E-6 ? new class_243(0, 0, 1) : forward.method_1029();
		class_243 right = new class_243(-forward.field_1350, 0.0, forward.field_1352);
		// Tilt lifts the side axis out of the ground plane by layer.tilt degrees, turning the
		// sweep plane about forward.
		float tilt = layer.tilt * (float) (Math.PI / 180.0);
		class_243 side = right.method_1021(class_3532.method_15362(tilt))
				.method_1031(0.0, class_3532.method_15374(tilt), 0.0);

		float arc = layer.arcDegrees * (float) (Math.PI / 180.0);
		// The inner radius never drops below 0.05.
		float inner = Math.max(0.05F, layer.radius - layer.arcWidth * 0.5F);
		float outer = layer.radius + layer.arcWidth * 0.5F;

		// An explicit repeat above 1 wins. "fire_slash" otherwise tiles about every 60°, so 180°
		// gives three tiles. Each tile takes about 7.5° per segment with at least 4, so 180° gives
		// 8 per tile and 24 in all.
		int repeats = layer.repeat > 1.0F ? Math.round(layer.repeat)
				: "fire_slash".equals(layer.texture) ? Math.max(1, Math.round(layer.arcDegrees / 60.0F)) : 1;
		int segsPerTile = Math.max(4, Math.round(layer.arcDegrees / repeats / 7.5F));
		int segments = segsPerTile * repeats;
		// At least one segment is shown as soon as head is above zero.
		int shown = Math.max(1, Math.round(segments * head));
		float rotOffset = layer.spin != 0.0F ? layer.spin * instance.localSeconds(layer, partialTick) : 0.0F;

		List<Quad> list = groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>());
		boolean closedLoop = layer.arcDegrees >= 359.0F;
		boolean byAngle = "angle".equals(layer.colorBy);
		// Only the first `shown` segments are built, so the arc draws itself in from its +arc/2
		// end.
		for (int i = 0; i < shown; i++) {
			float s0 = (float) i / segments;
			float s1 = (float) (i + 1) / segments;
			float t0 = arc * 0.5F - s0 * arc + rotOffset;
			float t1 = arc * 0.5F - s1 * arc + rotOffset;
			class_243 d0 = forward.method_1021(class_3532.method_15362(t0))
					.method_1019(side.method_1021(class_3532.method_15374(t0)));
			class_243 d1 = forward.method_1021(class_3532.method_15362(t1))
					.method_1019(side.method_1021(class_3532.method_15374(t1)));

			float[] c;
			float trail;
			// "angle" colouring samples the gradient by the angle between the segment's middle and
			// forward, using only the horizontal components, divided by π. 0 means straight ahead
			// and 1 means straight back, and the trail dimming is not applied.
			if (byAngle) {
				float tMid = (t0 + t1) * 0.5F;
				class_243 dMid = forward.method_1021(class_3532.method_15362(tMid))
						.method_1019(side.method_1021(class_3532.method_15374(tMid)));
				double dMidLen = dMid.method_1033();
				double dot = dMidLen > 1.0E-5
						? (dMid.field_1352 * forward.field_1352 + dMid.field_1350 * forward.field_1350) / dMidLen : 1.0;
				float angleRad = (float) Math.acos(class_3532.method_15350(dot, -1.0, 1.0));
				float u = angleRad / (float) Math.PI;
				c = gradient.sample(u);
				trail = 1.0F;
			} else {
				// Otherwise segments dim with their distance behind the head, down to a floor of
				// 0.30 alpha at 0.6 of the sweep, and their colour moves along the gradient over
				// 0.75.
				float distBehindHead = Math.max(0.0F, head - s1);
				trail = 0.30F + 0.70F * class_3532.method_15363(1.0F - distBehindHead / 0.6F, 0.0F, 1.0F);
				float u = class_3532.method_15363(distBehindHead / 0.75F, 0.0F, 1.0F);
				c = gradient.sample(u);
			}
			// Open arcs taper with a sine over the sweep, down to 25 % width at both ends. Arcs of
			// 359° or more join into a loop and keep full width.
			float taper0 = closedLoop ? 1.0F : class_3532.method_15374(class_3532.method_15363(s0, 0.0F, 1.0F) * (float) Math.PI);
			float taper1 = closedLoop ? 1.0F : class_3532.method_15374(class_3532.method_15363(s1, 0.0F, 1.0F) * (float) Math.PI);
			float mid = (inner + outer) * 0.5F;
			float half0 = (outer - inner) * 0.5F * (closedLoop ? 1.0F : 0.25F + 0.75F * taper0);
			float half1 = (outer - inner) * 0.5F * (closedLoop ? 1.0F : 0.25F + 0.75F * taper1);

			float u0;
			float u1;
			// With repeats, u restarts in every tile. Without, it runs once over the whole arc.
			// Either way it is then squeezed into the current frame's column of a horizontal
			// strip.
			if (repeats > 1) {
				int stepInTile = i % segsPerTile;
				u0 = (float) stepInTile / segsPerTile;
				u1 = (float) (stepInTile + 1) / segsPerTile;
			} else {
				u0 = s0;
				u1 = s1;
			}
			int frames = layer.frames;
			int frame = layer.frameAt(instance.localSeconds(layer, partialTick));
			u0 = (frame + u0) / frames;
			u1 = (frame + u1) / frames;

			// Inner corners come first and outer corners second, so v runs from the inner edge to
			// the outer edge.
			list.add(new Quad(
					centre.method_1019(d0.method_1021(mid - half0)),
					centre.method_1019(d1.method_1021(mid - half1)),
					centre.method_1019(d1.method_1021(mid + half1)),
					centre.method_1019(d0.method_1021(mid + half0)),
					u0, 0.0F, u1, 1.0F, c[0], c[1], c[2], c[3] * trail * timeFade));
		}
	}

	/**
	 * One textured decal on one of four planes, chosen by layer.plane. It rotates by an angle
	 * gradient, given in degrees, or by spin over time, and fades like a telegraph. "ring_"
	 * textures become an annulus.
	 */
	private static void addDecal(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		fade *= class_3532.method_15363((layer.duration - local) / 0.15F, 0.0F, 1.0F);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		if (fade <= 0.005F || color[3] <= 0.004F) return;

		// An angle gradient replaces spin completely when it is present.
		float angle = layer.angle != null
				? layer.angle.sample(progress) * (float) (Math.PI / 180.0)
				: local * layer.spin;
		class_243 centre = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);

		// Any plane other than "billboard" and "vertical" counts as flat. A flat decal within 0.5
		// of its point's height counts as on the ground: it is lifted 0.05 and drawn with the
		// polygon offset.
		boolean billboard = "billboard".equals(layer.plane);
		boolean flat = !billboard && !"vertical".equals(layer.plane);
		boolean onGround = flat && Math.abs(layer.y) < 0.5;
		class_243 axisA;
		class_243 axisB;
		// "ground_look" turns the flat decal so that its second axis points along the horizontal
		// look direction.
		if (flat && "ground_look".equals(layer.plane)) {
			class_243 forward = new class_243(instance.look.field_1352, 0.0, instance.look.field_1350);
			forward = forward.method_1027() < 1.0E-6 ? Z_AXIS : forward.method_1029();
			axisA = new class_243(forward.field_1350, 0.0, -forward.field_1352);
			axisB = forward;
			if (onGround) centre = centre.method_1031(0.0, 0.05, 0.0);
		} else if (flat) {
			axisA = X_AXIS;
			axisB = Z_AXIS;
			if (onGround) centre = centre.method_1031(0.0, 0.05, 0.0);
		} else {
			// A billboard faces the camera horizontally, since −centre points from the decal
			// toward the camera, and is pushed layer.depth toward it. A vertical decal stands up
			// across the look direction.
			class_243 forward = billboard
					? new class_243(-centre.field_1352, 0.0, -centre.field_1350)
					: new class_243(instance.look.field_1352, 0.0, instance.look.field_1350);
			forward = forward.method_1027() < 1.0E-6 ? Z_AXIS : forward.method_1029();
			axisA = new class_243(forward.field_1350, 0.0, -forward.field_1352);
			axisB = new class_243(0.0, 1.0, 0.0);
			if (billboard) centre = centre.method_1019(forward.method_1021(layer.depth));
		}

		// Ring textures use the same axes, a radius of 0.9 × layer.radius and a width of 5 % or 12
		// % of the radius.
		if (layer.texture.startsWith("ring_")) {
			float width = layer.radius * ("ring_thin".equals(layer.texture) ? 0.05F : 0.12F);
			addAnnulus(groups, centre, axisA, axisB, layer.radius * 0.9F, width, angle, 0.0F,
					layer.additive, onGround, color[0], color[1], color[2], color[3] * fade);
			return;
		}

		// right and up are the plane axes turned by angle and scaled to layer.radius, so radius is
		// the half-size of the quad.
		float cos = class_3532.method_15362(angle);
		float sin = class_3532.method_15374(angle);
		class_243 right = axisA.method_1021(cos).method_1019(axisB.method_1021(-sin)).method_1021(layer.radius);
		class_243 up = axisA.method_1021(sin).method_1019(axisB.method_1021(cos)).method_1021(layer.radius);
		int frames = layer.frames;
		int frame = layer.frameAt(local);
		// A multiply decal is never put in an additive bucket, whatever layer.additive says. The
		// on-ground flag decides whether the polygon offset is used.
		groups.computeIfAbsent(new Group(layer.texture, layer.additive && !layer.multiply, onGround, layer.multiply),
						key -> new java.util.ArrayList<>())
				.add(new Quad(centre.method_1020(right).method_1020(up), centre.method_1019(right).method_1020(up),
						centre.method_1019(right).method_1019(up), centre.method_1020(right).method_1019(up),
						(float) frame / frames, 0.0F, (frame + 1.0F) / frames, 1.0F, color[0], color[1], color[2], color[3] * fade));
	}

	/**
	 * A sphere or upper hemisphere that grows over grow seconds (or the whole duration) and fades
	 * at both ends. An optional additive rim brightens faces that are seen edge-on, with colour
	 * moving between two rim colours around the sphere.
	 */
	private static void addSphere(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		// If grow is not set, the sphere keeps growing for its whole duration.
		float growTime = layer.grow > 0.0F ? layer.grow : layer.duration;
		float grown = ease(class_3532.method_15363(local / Math.max(0.01F, growTime), 0.0F, 1.0F), layer.ease);
		float radius = class_3532.method_16439(grown, layer.ringRadius[0], layer.ringRadius[1]);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		fade *= class_3532.method_15363((layer.duration - local) / 0.2F, 0.0F, 1.0F);
		if (fade <= 0.005F || radius <= 0.02F) return;

		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		class_243 centre = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);
		// Theta is measured from +Y, so stopping at π/2 keeps only the upper half. Half the rings
		// keeps the band height the same as on the full sphere.
		int rings = layer.hemisphere ? 8 : 16;
		int slices = 32;
		float thetaMax = layer.hemisphere ? (float) (Math.PI / 2.0) : (float) Math.PI;

		// The body bucket is skipped when its alpha is near zero, but the rim can still draw
		// alone.
		List<Quad> body = color[3] > 0.004F
				? groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>()) : null;
		List<Quad> rim = layer.rim > 0.0F
				? groups.computeIfAbsent(new Group("solid", true), key -> new java.util.ArrayList<>()) : null;

		for (int i = 0; i < rings; i++) {
			float t0 = thetaMax * i / rings;
			float t1 = thetaMax * (i + 1) / rings;
			for (int j = 0; j < slices; j++) {
				float p0 = TAU * j / slices;
				float p1 = TAU * (j + 1) / slices;
				class_243 n00 = sphereDir(t0, p0), n01 = sphereDir(t0, p1);
				class_243 n11 = sphereDir(t1, p1), n10 = sphereDir(t1, p0);
				class_243 a = centre.method_1019(n10.method_1021(radius));
				class_243 b = centre.method_1019(n11.method_1021(radius));
				class_243 c = centre.method_1019(n01.method_1021(radius));
				class_243 d = centre.method_1019(n00.method_1021(radius));

				if (body != null)
					body.add(new Quad(a, b, c, d, 0, 0, 1, 1, color[0], color[1], color[2], color[3] * fade));

				if (rim != null) {
					class_243 normal = sphereDir((t0 + t1) * 0.5F, (p0 + p1) * 0.5F);
					// The camera is at the origin in these camera-relative coordinates, so the
					// negated face centre points toward the camera.
					class_243 toCamera = centre.method_1019(normal.method_1021(radius)).method_1021(-1.0).method_1029();
					float facing = (float) Math.abs(normal.method_1026(toCamera));
					// Edge weight is (1 − |n·toCamera|)^2.5. A face at 0.5 facing gives about
					// 0.177, which with rim 2 makes alpha about 0.35 before fade.
					float edge = (float) Math.pow(1.0F - facing, 2.5);
					// Rim colour moves from rimColor to rimColor2 following the sine of the face's
					// longitude.
					float mix = 0.5F + 0.5F * class_3532.method_15374((p0 + p1) * 0.5F);
					float alpha = Math.min(1.0F, layer.rim * edge) * fade;
					if (alpha > 0.01F)
						rim.add(new Quad(a, b, c, d, 0, 0, 1, 1,
								class_3532.method_16439(mix, layer.rimColor[0], layer.rimColor2[0]),
								class_3532.method_16439(mix, layer.rimColor[1], layer.rimColor2[1]),
								class_3532.method_16439(mix, layer.rimColor[2], layer.rimColor2[2]), alpha));
				}
			}
		}
	}

	/**
	 * Number of segments along each petal's bend.
	 */
	private static final int PETAL_SEGMENTS = 6;
	/**
	 * Petal pitch when fully closed (open = 0), in radians. It moves toward layer.tilt as the
	 * petal opens.
	 */
	private static final float PETAL_CLOSED = 0.6981317F;
	/**
	 * Curl when fully closed. It moves toward layer.curl as the petal opens.
	 */
	private static final float PETAL_CLOSED_CURL = -1.3F;

	/**
	 * Grows crystal spikes with layouts from crystalRand seeded by layer.seed, so they stay the
	 * same from frame to frame. Each spike is a four-sided pyramid that grows after its own delay
	 * and shrinks over the last quarter of the layer's duration. The "line" shape lays them out
	 * along the look direction and grows them in sequence.
	 */
	private static void addCrystals(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		if ("petal".equals(layer.shape)) {
			addPetals(groups, instance, layer, cameraPos, partialTick);
			return;
		}
		float local = instance.localSeconds(layer, partialTick);
		// Nothing is drawn before the layer starts or after it ends.
		if (local < 0.0F || local > layer.duration) return;
		float progress = instance.progress(layer, partialTick);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		float growTime = layer.grow > 0.0F ? layer.grow : 0.15F;
		// Shatter scale: with duration 1 and local 0.9, 0.1 / 0.25 = 0.4. Alpha only starts to
		// drop once shatter is below 2/3, so here it is × 0.6.
		float shatter = class_3532.method_15363((layer.duration - local) / (layer.duration * 0.25F), 0.0F, 1.0F);
		class_243 anchor = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);

		List<Quad> list = groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>());
		int n = Math.max(1, layer.count);
		float maxTilt = layer.tilt * (float) (Math.PI / 180.0);
		boolean line = "line".equals(layer.shape);
		class_243 fwd = new class_243(instance.look.field_1352, 0.0, instance.look.field_1350);
		fwd = fwd.method_1027() < 1.0E-6 ? Z_AXIS : fwd.method_1029();
		for (int i = 0; i < n; i++) {
			// The first crystal sits in the centre. The square root spreads the others evenly over
			// the disc's area; a random value of 0.25 places one at half the radius.
			float dist = i == 0 ? 0.0F : layer.radius * (float) Math.sqrt(crystalRand(layer.seed, i, 2));
			float near = layer.radius > 0.0F ? dist / layer.radius : 0.0F;
			// Crystals get equal shares of the circle, each moved by up to 0.6 rad at random.
			// Outer crystals lean further out and are up to 35 % shorter.
			float azimuth = TAU * i / n + crystalRand(layer.seed, i, 1) * 0.6F;
			float tilt = maxTilt * (0.25F + 0.75F * near);
			float length = class_3532.method_16439(crystalRand(layer.seed, i, 3), layer.size[0], layer.size[1]) * (1.0F - 0.35F * near);
			float width = layer.thickness[0] * (0.7F + 0.6F * crystalRand(layer.seed, i, 4));
			float spin = crystalRand(layer.seed, i, 5) * TAU;
			float delay = crystalRand(layer.seed, i, 6) * growTime * 0.5F;
			// A line puts crystals at even steps from the anchor to layer.radius along forward.
			// Each one's sideways angle is divided by its distance plus 0.5, floored at 0.5, so
			// the sideways spread stays about the same size along the line. It grows travel × t
			// seconds after the first.
			if (line) {
				float t = n == 1 ? 0.0F : (float) i / (n - 1);
				float lateral = (crystalRand(layer.seed, i, 2) - 0.5F) * 0.8F;
				dist = layer.radius * t;
				azimuth = (float) Math.atan2(fwd.field_1350, fwd.field_1352) + lateral / Math.max(0.5F, dist + 0.5F);
				tilt = maxTilt * (0.3F + 0.7F * crystalRand(layer.seed, i, 1));
				length = class_3532.method_16439(crystalRand(layer.seed, i, 3), layer.size[0], layer.size[1]);
				delay = layer.travel * t;
			}
			// Each crystal grows with ease-out over growTime, starting after its own delay.
			float grown = ease(class_3532.method_15363((local - delay) / growTime, 0.0F, 1.0F), "out");
			float scale = grown * shatter;
			float alpha = color[3] * Math.min(1.0F, shatter * 1.5F);
			if (scale <= 0.01F || alpha <= 0.004F) continue;

			class_243 dir = new class_243(
					class_3532.method_15374(tilt) * class_3532.method_15362(azimuth),
					class_3532.method_15362(tilt),
					class_3532.method_15374(tilt) * class_3532.method_15374(azimuth));
			// The base is pushed 15 % of the full length back against the spike's direction, so it
			// starts below the anchor.
			class_243 base = anchor.method_1031(class_3532.method_15362(azimuth) * dist, 0.0,
					class_3532.method_15374(azimuth) * dist).method_1020(dir.method_1021(length * 0.15F));
			class_243 apex = base.method_1019(dir.method_1021(length * scale));
			// The helper axis changes for near-vertical spikes so the base square's axes stay well
			// defined.
			class_243 helper = Math.abs(dir.field_1351) < 0.95 ? new class_243(0, 1, 0) : new class_243(1, 0, 0);
			class_243 u = dir.method_1036(helper).method_1029();
			class_243 w = dir.method_1036(u).method_1029();
			float half = width * Math.max(0.35F, scale);

			class_243[] corner = new class_243[4];
			for (int k = 0; k < 4; k++) {
				float a = spin + k * (float) (Math.PI / 2.0);
				corner[k] = base.method_1019(u.method_1021(class_3532.method_15362(a) * half))
						.method_1019(w.method_1021(class_3532.method_15374(a) * half));
			}
			// Each side is a triangle, written as a quad whose last two corners are both the apex.
			// Side shade depends on its angle, so the four faces look lit from one side, and a
			// small lift of 0.08 keeps dark colours visible.
			for (int k = 0; k < 4; k++) {
				float shade = 0.62F + 0.38F * (0.5F + 0.5F * class_3532.method_15362(spin + k * (float) (Math.PI / 2.0) + 0.8F));
				list.add(new Quad(corner[k], corner[(k + 1) % 4], apex, apex, 0, 0, 1, 1,
						Math.min(1.0F, color[0] * shade + 0.08F),
						Math.min(1.0F, color[1] * shade + 0.08F),
						Math.min(1.0F, color[2] * shade + 0.08F), alpha));
			}
		}
	}

	/**
	 * Builds petals that open from PETAL_CLOSED/PETAL_CLOSED_CURL toward layer.tilt/curl. Each
	 * petal is a bent strip of PETAL_SEGMENTS pieces, spread around an axis that leans toward the
	 * look direction. They wilt by drooping and fading over the last quarter of the duration.
	 */
	private static void addPetals(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		if (local < 0.0F || local > layer.duration) return;
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(instance.progress(layer, partialTick));
		float growTime = layer.grow > 0.0F ? layer.grow : 0.15F;
		float wilt = class_3532.method_15363((layer.duration - local) / (layer.duration * 0.25F), 0.0F, 1.0F);
		class_243 anchor = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);
		class_243 fwd = new class_243(instance.look.field_1352, 0.0, instance.look.field_1350);
		fwd = fwd.method_1027() < 1.0E-6 ? Z_AXIS : fwd.method_1029();
		// The lean turns the frame about the sideways axis: axis leans from +Y toward forward, u
		// leans from forward downward, and w is their cross product.
		float lean = layer.lean * (float) (Math.PI / 180.0);
		class_243 axis = new class_243(0.0, class_3532.method_15362(lean), 0.0).method_1019(fwd.method_1021(class_3532.method_15374(lean)));
		class_243 u = fwd.method_1021(class_3532.method_15362(lean)).method_1031(0.0, -class_3532.method_15374(lean), 0.0);
		class_243 w = axis.method_1036(u);
		List<Quad> list = groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>());

		int n = Math.max(1, layer.count);
		for (int i = 0; i < n; i++) {
			// Per-petal delays are at most a quarter of growTime, so the petals open almost
			// together.
			float delay = crystalRand(layer.seed, i, 6) * growTime * 0.25F;
			float open = ease(class_3532.method_15363((local - delay) / growTime, 0.0F, 1.0F), "out");
			// Alpha reaches full once a petal is a quarter open. Halfway through its grow time,
			// ease-out gives open 0.75 and a factor of 1.
			float alpha = color[3] * Math.min(1.0F, open * 4.0F) * wilt;
			if (alpha <= 0.004F) continue;
			float azimuth = TAU * i / n + layer.phase * (float) (Math.PI / 180.0)
					+ (crystalRand(layer.seed, i, 1) - 0.5F) * 0.15F + local * layer.spin;
			float length = class_3532.method_16439(crystalRand(layer.seed, i, 3), layer.size[0], layer.size[1]) * (0.25F + 0.75F * open);
			float half = layer.thickness[0] * (0.25F + 0.75F * open);
			// Wilting adds up to 0.30 rad of pitch on top of the opening pitch.
			float pitch = class_3532.method_16439(open, PETAL_CLOSED, layer.tilt * (float) (Math.PI / 180.0)) + (1.0F - wilt) * 0.30F;
			float curl = class_3532.method_16439(open, PETAL_CLOSED_CURL, layer.curl);
			class_243 radial = u.method_1021(class_3532.method_15362(azimuth)).method_1019(w.method_1021(class_3532.method_15374(azimuth)));
			class_243 side = w.method_1021(class_3532.method_15362(azimuth)).method_1020(u.method_1021(class_3532.method_15374(azimuth)));
			class_243 point = anchor.method_1019(radial.method_1021(layer.radius));

			class_243[] centre = new class_243[PETAL_SEGMENTS + 1];
			class_243[] inward = new class_243[PETAL_SEGMENTS + 1];
			// Walks the petal outward one segment at a time, adding curl/PETAL_SEGMENTS of pitch
			// at each step. It stores every joint and a direction pointing inward across it.
			for (int s = 0; s <= PETAL_SEGMENTS; s++) {
				float p = pitch + curl * s / PETAL_SEGMENTS;
				centre[s] = point;
				inward[s] = axis.method_1021(class_3532.method_15374(p)).method_1020(radial.method_1021(class_3532.method_15362(p)));
				point = point.method_1019(radial.method_1021(class_3532.method_15374(p))
						.method_1019(axis.method_1021(class_3532.method_15362(p))).method_1021(length / PETAL_SEGMENTS));
			}
			for (int s = 0; s < PETAL_SEGMENTS; s++) {
				float v1 = 1.0F - (float) s / PETAL_SEGMENTS;
				float v0 = 1.0F - (float) (s + 1) / PETAL_SEGMENTS;
				// Every segment has two quads, one per side, pulled 0.35·half inward so the petal
				// is creased down the middle. u goes from 0.5 at the centre line to 0 or 1 at the
				// edges, and the k = −1 side is shaded darker.
				for (int k = -1; k <= 1; k += 2) {
					class_243 e0 = centre[s].method_1019(side.method_1021(half * k)).method_1019(inward[s].method_1021(half * 0.35F));
					class_243 e1 = centre[s + 1].method_1019(side.method_1021(half * k)).method_1019(inward[s + 1].method_1021(half * 0.35F));
					float shade = (0.55F + 0.45F * (s + 1) / (float) PETAL_SEGMENTS) * (k < 0 ? 0.82F : 1.0F);
					list.add(new Quad(centre[s], e0, e1, centre[s + 1], 0.5F, v0, k < 0 ? 0.0F : 1.0F, v1,
							color[0] * shade, color[1] * shade, color[2] * shade, alpha));
				}
			}
		}
		// Sorts the whole bucket from far to near by distance from the camera at the origin,
		// because depth writes are off and overlapping translucent petals would otherwise blend in
		// the wrong order. Other quads already in the same bucket get sorted too.
		list.sort((a, b) -> Double.compare(b.bottomLeft().method_1019(b.topRight()).method_1027(),
				a.bottomLeft().method_1019(a.topRight()).method_1027()));
	}

	/**
	 * Target point for lightning, beams and volleys: 6 units ahead along the flattened look at
	 * +1.2 height, 8 units straight up, 1 above the origin for "self", or else the fixed target
	 * (used as it is) or the live target raised by 1.
	 */
	private static class_243 endPoint(VfxInstance instance, VfxLayer layer) {
		if ("forward".equals(layer.to)) {
			class_243 f = new class_243(instance.look.field_1352, 0.0, instance.look.field_1350);
			return instance.origin.method_1019((f.method_1027() < 1.0E-6 ? Z_AXIS : f.method_1029()).method_1021(6.0))
					.method_1031(0.0, 1.2, 0.0);
		}
		if ("up".equals(layer.to)) return instance.origin.method_1031(0.0, 8.0, 0.0);
		if ("self".equals(layer.to)) return instance.origin.method_1031(0.0, 1.0, 0.0);
		return instance.fixedTarget != null ? instance.fixedTarget : instance.target().method_1031(0.0, 1.0, 0.0);
	}

	/**
	 * Turns a camera-relative polyline into quads of half-width half that face the camera. With a
	 * tile length, each segment is cut at tile edges so the texture repeats and carries on from
	 * one segment to the next, shifted by offset. Nothing is drawn for fewer than two points, a
	 * width of 0.001 or less, or alpha of 0.004 or less.
	 */
	private static void addStrip(Map<Group, List<Quad>> groups, String texture, boolean additive,
								 List<class_243> pts, float half, float tile, float offset, int planes,
								 float r, float g, float b, float a) {
		if (pts.size() < 2 || half <= 0.001F || a <= 0.004F) return;
		List<Quad> list = groups.computeIfAbsent(new Group(texture, additive), key -> new java.util.ArrayList<>());
		float run = 0.0F;
		for (int i = 0; i < pts.size() - 1; i++) {
			class_243 p0 = pts.get(i);
			class_243 p1 = pts.get(i + 1);
			class_243 dir = p1.method_1020(p0);
			double len = dir.method_1033();
			if (len < 1.0E-5) continue;
			// Since the camera is at the origin, −midpoint points to the camera, and side is
			// perpendicular to both the segment and the view line.
			class_243 side = dir.method_1036(p0.method_1019(p1).method_1021(-0.5));
			// When the camera looks straight along a segment, a single plane skips it. Multi-plane
			// strips use a fallback axis instead.
			if (side.method_1027() < 1.0E-10) {
				if (planes == 1) continue;
				side = dir.method_1036(Math.abs(dir.field_1351 / len) > 0.95 ? X_AXIS : new class_243(0, 1, 0));
			}
			side = side.method_1029().method_1021(half);
			// across is the in-strip direction at right angles to both the segment and side. Extra
			// planes turn toward it.
			class_243 across = dir.method_1021(1.0 / len).method_1036(side);
			// run adds up the length already walked, so tiling carries on across joints. With tile
			// 1, offset 0.25 and a 2-unit segment, the pieces get u 0.25–1, then 0–1, then 0–0.25.
			if (tile > 0.0F) {
				int links = 0;
				double done = 0.0;
				// At most 512 pieces per segment, which limits the quad count when tile is very
				// small compared with the length.
				while (done < len - 1.0E-4 && links++ < 512) {
					double ud = (run + done) / tile + offset;
					float frac = (float) (ud - Math.floor(ud));
					// A fraction just under 1 is treated as 0, so the piece starts a fresh tile
					// instead of leaving a near-empty sliver.
					if (frac > 0.999F) frac = 0.0F;
					double step = Math.min(len - done, Math.max(1.0E-3, (1.0F - frac) * tile));
					class_243 a0 = p0.method_1019(dir.method_1021(done / len));
					class_243 a1 = p0.method_1019(dir.method_1021((done + step) / len));
					float u0 = frac;
					float u1 = Math.min(1.0F, frac + (float) (step / tile));
					addStripPlanes(list, a0, a1, side, across, u0, u1, planes, r, g, b, a);
					done += step;
				}
				run += (float) len;
			} else {
				addStripPlanes(list, p0, p1, side, across, 0.0F, 1.0F, planes, r, g, b, a);
			}
		}
	}

	/**
	 * Draws `planes` copies of the strip turned about its segment in steps of π/planes; two planes
	 * cross at 90°. Every copy after the first has 52 % alpha, so the overlap doesn't saturate.
	 */
	private static void addStripPlanes(List<Quad> quads, class_243 start, class_243 end, class_243 side, class_243 across,
									   float u0, float u1, int planes,
									   float r, float g, float b, float a) {
		for (int i = 0; i < planes; i++) {
			float angle = (float) Math.PI * i / planes;
			class_243 width = i == 0 ? side
					: side.method_1021(class_3532.method_15362(angle))
					.method_1019(across.method_1021(class_3532.method_15374(angle)));
			quads.add(new Quad(start.method_1020(width), end.method_1020(width), end.method_1019(width),
					start.method_1019(width), u0, 0.0F, u1, 1.0F, r, g, b, i == 0 ? a : a * 0.52F));
		}
	}

	/**
	 * A jagged bolt from the anchor to the target. Its shape is reseeded every flicker seconds (at
	 * least 0.02), it fades over the last 0.1 s, and it can have thinner branches starting on the
	 * trunk.
	 */
	private static void addLightning(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		float fade = class_3532.method_15363((layer.duration - local) / 0.1F, 0.0F, 1.0F);
		if (color[3] * fade <= 0.004F) return;

		class_243 start = instance.anchor(layer).position();
		class_243 end = endPoint(instance, layer).method_1031(0.0, layer.y, 0.0);
		// The frame number feeds the seed, so the zigzag keeps its shape within one flicker
		// interval and jumps to a new one at the next.
		int frame = (int) (local / Math.max(0.02F, layer.flicker));
		int seed = layer.seed * 131 + frame * 7919;
		float width = class_3532.method_16439(progress, layer.thickness[0], layer.thickness[1]);

		List<class_243> trunk = zigzag(start, end, Math.max(2, layer.segments), layer.jitter, seed);
		boltPass(groups, layer, trunk, cameraPos, width, color, fade);

		for (int bIdx = 0; bIdx < layer.branches; bIdx++) {
			// Branch roots are interior trunk points. With 9 trunk points, from falls in 1–7, so
			// no branch starts at either end.
			int from = 1 + (int) (crystalRand(seed, bIdx, 11) * (trunk.size() - 2));
			class_243 root = trunk.get(Math.min(from, trunk.size() - 1));
			class_243 main = end.method_1020(start);
			class_243 off = new class_243(crystalRand(seed, bIdx, 12) - 0.5, -0.3, crystalRand(seed, bIdx, 13) - 0.5)
					.method_1029().method_1021(main.method_1033() * 0.25);
			// Each branch tip lies 18 % of the main length along the bolt from its root, plus a
			// random offset of 25 % of the length that leans downward. Branches have half the
			// segments, 60 % of the jitter, 55 % of the width and 80 % of the fade.
			class_243 tip = root.method_1019(main.method_1029().method_1021(main.method_1033() * 0.18)).method_1019(off);
			boltPass(groups, layer, zigzag(root, tip, Math.max(2, layer.segments / 2), layer.jitter * 0.6F, seed + bIdx * 31),
					cameraPos, width * 0.55F, color, fade * 0.8F);
		}
	}

	/**
	 * Draws one polyline twice, both additive: a wide "ribbon_soft" halo at 1.6 × width and 55 %
	 * alpha, and a narrow core at 0.35 × width in the layer texture, with its colour moved 60 %
	 * toward white.
	 */
	private static void boltPass(Map<Group, List<Quad>> groups, VfxLayer layer, List<class_243> world, class_243 cameraPos, float width, float[] color, float fade) {
		List<class_243> pts = new java.util.ArrayList<>(world.size());
		for (class_243 p : world) pts.add(p.method_1020(cameraPos));
		addStrip(groups, "ribbon_soft", true, pts, width * 1.6F, 0, 0, 1, color[0], color[1], color[2], color[3] * fade * 0.55F);
		addStrip(groups, layer.texture, true, pts, width * 0.35F, 0, 0, 1,
				class_3532.method_16439(0.6F, color[0], 1.0F), class_3532.method_16439(0.6F, color[1], 1.0F),
				class_3532.method_16439(0.6F, color[2], 1.0F), color[3] * fade);
	}

	/**
	 * Returns segments + 1 points. Both ends are exact, and interior points move randomly across
	 * the line by up to ±jitter, scaled by a sine so the middle moves most. The same seed always
	 * gives the same points.
	 */
	private static List<class_243> zigzag(class_243 start, class_243 end, int segments, float jitter, int seed) {
		class_243 dir = end.method_1020(start);
		class_243 helper = Math.abs(dir.method_1029().field_1351) < 0.9 ? new class_243(0, 1, 0) : X_AXIS;
		class_243 u = dir.method_1036(helper).method_1029();
		class_243 w = dir.method_1036(u).method_1029();
		List<class_243> pts = new java.util.ArrayList<>(segments + 1);
		for (int i = 0; i <= segments; i++) {
			float t = (float) i / segments;
			class_243 p = start.method_1019(dir.method_1021(t));
			if (i > 0 && i < segments) {
				float taper = class_3532.method_15374(t * (float) Math.PI);
				p = p.method_1019(u.method_1021((crystalRand(seed, i, 21) - 0.5F) * 2.0F * jitter * taper))
						.method_1019(w.method_1021((crystalRand(seed, i, 22) - 0.5F) * 2.0F * jitter * taper));
			}
			pts.add(p);
		}
		return pts;
	}

	/**
	 * A straight beam, or one that sags when layer.sag is set, drawn as a strip with scrolling
	 * tiles. It fades in over fadeIn and out over the last 0.15 s.
	 */
	private static void addBeam(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		fade *= class_3532.method_15363((layer.duration - local) / 0.15F, 0.0F, 1.0F);
		if (color[3] * fade <= 0.004F) return;

		class_243 start = instance.anchor(layer).position();
		class_243 end = endPoint(instance, layer).method_1031(0.0, layer.y, 0.0);
		// A sagging beam uses 16 pieces. The drop is sag × 4t(1 − t), so the full sag is at the
		// middle.
		int steps = layer.sag != 0.0F ? 16 : 1;
		List<class_243> pts = new java.util.ArrayList<>(steps + 1);
		for (int i = 0; i <= steps; i++) {
			float t = (float) i / steps;
			pts.add(start.method_35590(end, t)
					.method_1031(0.0, -layer.sag * 4.0F * t * (1.0F - t), 0.0)
					.method_1020(cameraPos));
		}
		float half = class_3532.method_16439(progress, layer.thickness[0], layer.thickness[1]) * 0.5F;
		// The offset grows with −local × scroll, so the texture moves along the beam over time.
		addStrip(groups, layer.texture, layer.additive, pts, half, layer.tile, -local * layer.scroll, layer.planes,
				color[0], color[1], color[2], color[3] * fade);
	}

	/**
	 * Places count billboards evenly on a circle that spins and bobs. tilt turns the circle about
	 * the X axis.
	 */
	private static void addOrbit(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, Vector3f right, Vector3f up, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		fade *= class_3532.method_15363((layer.duration - local) / 0.2F, 0.0F, 1.0F);
		float half = class_3532.method_16439(progress, layer.size[0], layer.size[1]) * 0.5F;
		if (color[3] * fade <= 0.004F || half <= 0.002F) return;

		class_243 centre = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);
		float tilt = layer.tilt * (float) (Math.PI / 180.0);
		int n = Math.max(1, layer.count);
		boolean strip = layer.texture.endsWith("_8f");
		for (int i = 0; i < n; i++) {
			// Items are spread evenly, turned by spin × local, and offset by layer.phase degrees.
			float a = TAU * i / n + local * layer.spin + layer.phase * (float) (Math.PI / 180.0);
			double x = class_3532.method_15362(a) * layer.radius;
			double z = class_3532.method_15374(a) * layer.radius;
			// The bob is a vertical sine of amplitude layer.bob, shifted by 1.7 rad per item so
			// items don't move together.
			double y = layer.bob * class_3532.method_15374(local * 3.0F + i * 1.7F);
			double ty = y * class_3532.method_15362(tilt) - z * class_3532.method_15374(tilt);
			double tz = y * class_3532.method_15374(tilt) + z * class_3532.method_15362(tilt);
			class_243 p = centre.method_1031(x, ty, tz);
			float u0 = 0.0F;
			float u1 = 1.0F;
			if (strip) {
				// Strip frames run at 12 per second, with each item three frames ahead of the
				// previous; & 7 wraps them into 0–7. At local 1.0, item 2 gets frame (12 + 6) & 7
				// = 2.
				int f = ((int) (local * 12.0F) + i * 3) & 7;
				u0 = f / 8.0F;
				u1 = (f + 1) / 8.0F;
			}
			addQuad(groups, layer.texture, layer.additive, p, right, up, half, half, u0, u1,
					color[0], color[1], color[2], color[3] * fade);
		}
	}

	/**
	 * Builds a twisting funnel of bands bands. Each band is a spiral strip that climbs from
	 * ringRadius[0] at the base to ringRadius[1] at layer.height, turning layer.twist times. The
	 * strip fades at its bottom and top.
	 */
	private static void addVortex(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		fade *= class_3532.method_15363((layer.duration - local) / 0.25F, 0.0F, 1.0F);
		if (color[3] * fade <= 0.004F) return;

		class_243 base = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);
		// The layer's segment count is clamped to 8–48 rings.
		int rings = class_3532.method_15340(layer.segments, 8, 48);
		int bands = Math.max(1, layer.bands);
		// Each band takes 55 % of its share of the circle, leaving gaps. With 3 bands that is
		// 2.094 × 0.55 ≈ 1.15 rad.
		float bandWidth = TAU / bands * 0.55F;
		List<Quad> list = groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>());
		for (int bIdx = 0; bIdx < bands; bIdx++) {
			float a0 = TAU * bIdx / bands + local * layer.spin;
			for (int i = 0; i < rings; i++) {
				float t0 = (float) i / rings;
				float t1 = (float) (i + 1) / rings;
				float r0 = class_3532.method_16439(t0, layer.ringRadius[0], layer.ringRadius[1]);
				float r1 = class_3532.method_16439(t1, layer.ringRadius[0], layer.ringRadius[1]);
				// The start angle moves by twist × TAU over the height, which makes the spiral.
				float s0 = a0 + t0 * layer.twist * TAU;
				float s1 = a0 + t1 * layer.twist * TAU;
				// Alpha follows a sine of the height fraction, so it is zero at the ends and full
				// halfway up.
				float edge = class_3532.method_15374((t0 + t1) * 0.5F * (float) Math.PI);
				class_243 p00 = base.method_1031(class_3532.method_15362(s0) * r0, t0 * layer.height, class_3532.method_15374(s0) * r0);
				class_243 p01 = base.method_1031(class_3532.method_15362(s0 + bandWidth) * r0, t0 * layer.height, class_3532.method_15374(s0 + bandWidth) * r0);
				class_243 p11 = base.method_1031(class_3532.method_15362(s1 + bandWidth) * r1, t1 * layer.height, class_3532.method_15374(s1 + bandWidth) * r1);
				class_243 p10 = base.method_1031(class_3532.method_15362(s1) * r1, t1 * layer.height, class_3532.method_15374(s1) * r1);
				// v follows the height fraction and u runs across the band.
				list.add(new Quad(p00, p01, p11, p10, 0.0F, t0, 1.0F, t1, color[0], color[1], color[2], color[3] * fade * edge));
			}
		}
	}

	/**
	 * A vertical wall of height layer.height on an arc of a circle whose radius grows, centred on
	 * the look yaw and turning with spin. Its texture repeats repeat times around the arc, takes
	 * its frame from layer.frameAt, and can be coloured by angle.
	 */
	private static void addCylinder(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float local = instance.localSeconds(layer, partialTick);
		float progress = instance.progress(layer, partialTick);
		float fade = layer.fadeIn > 0.0F ? class_3532.method_15363(local / layer.fadeIn, 0.0F, 1.0F) : 1.0F;
		fade *= class_3532.method_15363((layer.duration - local) / 0.25F, 0.0F, 1.0F);
		if (fade <= 0.004F) return;

		Gradient gradient = layer.color == null ? Gradient.WHITE : layer.color;
		boolean byAngle = "angle".equals(layer.colorBy);
		float[] lifeColor = gradient.sample(progress);
		class_243 base = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);
		float radius = class_3532.method_16439(ease(progress, layer.ease), layer.ringRadius[0], layer.ringRadius[1]);
		// The arc is clamped to 10–360 degrees.
		float arc = class_3532.method_15363(layer.arcDegrees, 10.0F, 360.0F) * (float) (Math.PI / 180.0);
		float centre = (float) Math.atan2(instance.look.field_1350, instance.look.field_1352);
		float rot = local * layer.spin;
		int repeats = Math.max(1, Math.round(layer.repeat));
		// About one segment every 6°, at least 4 per tile.
		int segsPerTile = Math.max(4, Math.round(class_3532.method_15363(layer.arcDegrees, 10.0F, 360.0F) / repeats / 6.0F));
		int segments = segsPerTile * repeats;
		int frames = layer.frames;
		int frame = layer.frameAt(local);
		List<Quad> list = groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>());
		for (int i = 0; i < segments; i++) {
			float s0 = (float) i / segments;
			float s1 = (float) (i + 1) / segments;
			float a0 = centre - arc * 0.5F + arc * s0 + rot;
			float a1 = centre - arc * 0.5F + arc * s1 + rot;
			float[] c = lifeColor;
			if (byAngle) {
				float mid = (a0 + a1) * 0.5F - centre;
				// Colour by the segment's middle angle measured from the look direction and scaled
				// to 0–1 over 180°, so both sides of the arc match.
				c = gradient.sample(Math.abs(class_3532.method_15393(mid * 57.295776F)) / 180.0F);
			}
			class_243 b0 = base.method_1031(class_3532.method_15362(a0) * radius, 0.0, class_3532.method_15374(a0) * radius);
			class_243 b1 = base.method_1031(class_3532.method_15362(a1) * radius, 0.0, class_3532.method_15374(a1) * radius);
			class_243 t1 = b1.method_1031(0.0, layer.height, 0.0);
			class_243 t0 = b0.method_1031(0.0, layer.height, 0.0);
			int step = i % segsPerTile;
			// u runs backwards inside each tile, within the frame's column. With 4 frames, frame
			// 1, 8 segments per tile and step 0, the segment gets u 0.5 to 0.46875.
			float fu0 = (frame + 1.0F - (float) step / segsPerTile) / frames;
			float fu1 = (frame + 1.0F - (float) (step + 1) / segsPerTile) / frames;
			list.add(new Quad(b0, b1, t1, t0, fu0, 0.0F, fu1, 1.0F, c[0], c[1], c[2], c[3] * fade));
		}
	}

	/**
	 * A wall that rises and falls over the layer's life on an arc that grows outward in front of
	 * the look direction. It is tallest in the middle of the arc and leans outward at the top by
	 * curl.
	 */
	private static void addWave(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, float partialTick) {
		float progress = instance.progress(layer, partialTick);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		// rise is a sine over progress: zero at start and end and full at progress 0.5.
		float rise = class_3532.method_15374(progress * (float) Math.PI);
		if (color[3] <= 0.004F || rise <= 0.01F) return;

		class_243 base = instance.point(layer).method_1031(0.0, layer.y, 0.0).method_1020(cameraPos);
		float radius = class_3532.method_16439(ease(progress, layer.ease), layer.ringRadius[0], layer.ringRadius[1]);
		float h = layer.height * rise;
		float centre = (float) Math.atan2(instance.look.field_1350, instance.look.field_1352);
		float arc = layer.arcDegrees * (float) (Math.PI / 180.0);
		// One segment every 7.5°, at least 6.
		int segments = Math.max(6, (int) (layer.arcDegrees / 7.5F));
		List<Quad> list = groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>());
		for (int i = 0; i < segments; i++) {
			float a0 = centre - arc * 0.5F + arc * i / segments;
			float a1 = centre - arc * 0.5F + arc * (i + 1) / segments;
			float edge = class_3532.method_15374(((i + 0.5F) / segments) * (float) Math.PI);
			// The top is 55 % of the height at the arc ends and 100 % in the middle.
			float top = h * (0.55F + 0.45F * edge);
			// The lean is curl times the top height, so taller parts lean further.
			float lean = layer.curl * top;
			class_243 b0 = base.method_1031(class_3532.method_15362(a0) * radius, 0.0, class_3532.method_15374(a0) * radius);
			class_243 b1 = base.method_1031(class_3532.method_15362(a1) * radius, 0.0, class_3532.method_15374(a1) * radius);
			class_243 t0 = base.method_1031(class_3532.method_15362(a0) * (radius + lean), top, class_3532.method_15374(a0) * (radius + lean));
			class_243 t1 = base.method_1031(class_3532.method_15362(a1) * (radius + lean), top, class_3532.method_15374(a1) * (radius + lean));
			// v is 0 along the base and 1 along the top, the reverse of the builders that give v0
			// = 0, and alpha fades toward the arc ends.
			list.add(new Quad(b0, b1, t1, t0, 0, 1, 1, 0, color[0], color[1], color[2], color[3] * edge));
		}
	}

	/**
	 * A deterministic hash that returns the fractional part, in [0, 1). The same seed, index and
	 * channel always give the same value, so layouts stay put between frames. Different channels
	 * give unrelated values for the same item.
	 */
	private static float crystalRand(int seed, int index, int channel) {
		double x = Math.sin(index * 12.9898 + channel * 78.233 + seed * 37.719) * 43758.5453;
		return (float) (x - Math.floor(x));
	}

	/**
	 * Unit direction with theta measured from +Y and phi going around Y from +X toward +Z.
	 */
	private static class_243 sphereDir(float theta, float phi) {
		float sin = class_3532.method_15374(theta);
		return new class_243(sin * class_3532.method_15362(phi), class_3532.method_15362(theta), sin * class_3532.method_15374(phi));
	}

	/**
	 * Two modes. With count > 1, a volley of shots each start stagger seconds after the previous
	 * and take flight seconds, fanned across spread degrees about Y. Otherwise one shot follows
	 * the layer's progress.
	 */
	private static void addProjectile(Map<Group, List<Quad>> groups, VfxInstance instance, VfxLayer layer, class_243 cameraPos, Vector3f right, Vector3f up, float partialTick) {
		if (layer.count > 1) {
			float local = instance.localSeconds(layer, partialTick);
			class_243 from = instance.anchor(layer).position();
			class_243 to = endPoint(instance, layer).method_1031(0.0, layer.y, 0.0);
			for (int i = 0; i < layer.count; i++) {
				// A shot only draws while its own fraction is between 0 and 1.
				float shot = (local - i * layer.stagger) / Math.max(0.01F, layer.flight);
				if (shot < 0.0F || shot > 1.0F) continue;
				// The fan turns the start-to-end vector about Y. For count 3 and spread 30, the
				// shots get −15°, 0° and +15°.
				float fan = layer.count == 1 ? 0.0F
						: ((float) i / (layer.count - 1) - 0.5F) * layer.spread * (float) (Math.PI / 180.0);
				class_243 d = to.method_1020(from);
				class_243 turned = new class_243(d.field_1352 * class_3532.method_15362(fan) - d.field_1350 * class_3532.method_15374(fan),
						d.field_1351,
						d.field_1352 * class_3532.method_15374(fan) + d.field_1350 * class_3532.method_15362(fan));
				drawProjectile(groups, layer, cameraPos, right, up, shot, from, from.method_1019(turned));
			}
			return;
		}
		// The single shot works out its end here, not through endPoint: forward, self and target
		// ends get no height lift, only layer.y. The live target is used even when fixedTarget is
		// set.
		float progress = instance.progress(layer, partialTick);
		class_243 start = instance.anchor(layer).position();
		class_243 end;
		if ("forward".equals(layer.to))
			end = instance.origin.method_1019(new class_243(instance.look.field_1352, 0.0, instance.look.field_1350)
					.method_1029().method_1021(6.0));
		else if ("up".equals(layer.to)) end = instance.origin.method_1031(0.0, 8.0, 0.0);
		else if ("self".equals(layer.to)) end = instance.origin;
		else end = instance.target();
		end = end.method_1031(0.0, layer.y, 0.0);
		drawProjectile(groups, layer, cameraPos, right, up, progress, start, end);
	}

	/**
	 * Draws a moving head with a camera-facing streak behind it. The tail trails by trail seconds,
	 * converted to a share of duration; both follow the same eased, arched path. The streak is 30
	 * % as wide at the tail as at the head.
	 */
	private static void drawProjectile(Map<Group, List<Quad>> groups, VfxLayer layer, class_243 cameraPos, Vector3f right, Vector3f up, float progress, class_243 start, class_243 end) {
		float head = ease(progress, layer.ease);
		// With trail 0.2 s, duration 1 s and progress 0.5, the tail is at 0.3 before easing.
		float tail = ease(Math.max(0.0F, progress - layer.trail / Math.max(0.01F, layer.duration)), layer.ease);
		class_243 headPos = flight(start, end, head, layer.arc).method_1020(cameraPos);
		class_243 tailPos = flight(start, end, tail, layer.arc).method_1020(cameraPos);
		float[] color = (layer.color == null ? Gradient.WHITE : layer.color).sample(progress);
		float half = class_3532.method_16439(progress, layer.size[0], layer.size[1]) * 0.5F;
		if (half <= 0.002F || color[3] <= 0.004F) return;
		class_243 along = headPos.method_1020(tailPos);
		if (along.method_1027() > 1.0E-4) {
			// The side axis faces the camera, as in addStrip. If head and tail are too close
			// together or line up with the view, no streak is drawn.
			class_243 side = along.method_1036(headPos.method_1019(tailPos).method_1021(-0.5));
			if (side.method_1027() > 1.0E-8) {
				side = side.method_1029().method_1021(half * 0.8F);
				groups.computeIfAbsent(new Group("ribbon_soft", true), key -> new java.util.ArrayList<>())
						.add(new Quad(tailPos.method_1020(side.method_1021(0.3)), headPos.method_1020(side),
								headPos.method_1019(side), tailPos.method_1019(side.method_1021(0.3)),
								0.0F, 0.0F, 1.0F, 1.0F, color[0], color[1], color[2], color[3] * 0.85F));
			}
		}
		// headAlpha of 0 or less draws only the streak.
		if (layer.headAlpha <= 0.0F) return;
		// The frame comes from progress × flight, and its u range is that frame's column in a
		// horizontal strip.
		int frame = layer.frameAt(progress * layer.flight);
		float u0 = (float) frame / layer.frames;
		float u1 = (float) (frame + 1) / layer.frames;
		addQuad(groups, layer.texture, layer.additive, headPos, right, up, half, half,
				u0, u1, color[0], color[1], color[2], color[3] * layer.headAlpha);
	}

	/**
	 * Linear path from start to end plus a lift of arc × 4t(1 − t), which reaches arc at t = 0.5.
	 */
	private static class_243 flight(class_243 start, class_243 end, float t, float arc) {
		return start.method_35590(end, t).method_1031(0.0, arc * 4.0F * t * (1.0F - t), 0.0);
	}

	/**
	 * Unit X and Z used as the ground plane's axes and as fallbacks when a horizontal direction
	 * would be zero.
	 */
	private static final class_243 X_AXIS = new class_243(1.0, 0.0, 0.0);
	private static final class_243 Z_AXIS = new class_243(0.0, 0.0, 1.0);

	/**
	 * Builds a ring from 64 pieces, always in the "ribbon_soft" texture, in the plane of axisA and
	 * axisB. An optional pulse makes eight bright lobes that turn with phase.
	 */
	private static void addAnnulus(Map<Group, List<Quad>> groups, class_243 centre, class_243 axisA, class_243 axisB,
								   float radius, float thickness, float phase, float pulse,
								   boolean additive, boolean flat, float red, float green, float blue, float alpha) {
		// Near-transparent or very small rings add nothing.
		if (alpha <= 0.004F || radius <= 0.01F) return;
		float inner = Math.max(0.0F, radius - thickness * 0.5F);
		float outer = radius + thickness * 0.5F;
		int segments = 64;
		// flat puts the ring in a bucket that uses the ground polygon offset.
		List<Quad> list = groups.computeIfAbsent(new Group("ribbon_soft", additive, flat), key -> new java.util.ArrayList<>());
		for (int i = 0; i < segments; i++) {
			float a0 = TAU * i / segments;
			float a1 = TAU * (i + 1) / segments;
			// The factor is 1 − pulse + pulse·cos(8(mid − phase)). With pulse 0.45, alpha swings
			// from 0.1 to 1 across each lobe.
			float k = pulse > 0.0F ? 1.0F - pulse + pulse * class_3532.method_15362(8.0F * ((a0 + a1) * 0.5F - phase)) : 1.0F;
			class_243 d0 = axisA.method_1021(class_3532.method_15362(a0)).method_1019(axisB.method_1021(class_3532.method_15374(a0)));
			class_243 d1 = axisA.method_1021(class_3532.method_15362(a1)).method_1019(axisB.method_1021(class_3532.method_15374(a1)));
			list.add(new Quad(centre.method_1019(d0.method_1021(inner)), centre.method_1019(d1.method_1021(inner)),
					centre.method_1019(d1.method_1021(outer)), centre.method_1019(d0.method_1021(outer)),
					0.0F, 0.0F, 1.0F, 1.0F, red, green, blue, alpha * Math.max(0.0F, k)));
		}
	}

	/**
	 * Joins the ribbon's nodes into a camera-facing strip. Width and colour of each end follow its
	 * node's age over ribbonLifetime, and u goes from 0 to 1 along the node list.
	 */
	private static void addRibbon(Map<Group, List<Quad>> groups, VfxInstance.RibbonState ribbon, class_243 cameraPos, float nowSeconds) {
		java.util.List<VfxInstance.RibbonNode> nodes = ribbon.nodes;
		if (nodes.size() < 2) return;
		VfxLayer layer = ribbon.layer;
		Gradient colorGrad = layer.color == null ? Gradient.WHITE : layer.color;
		// Lifetime has a floor of 0.01 s, so age / lifetime never divides by zero.
		float lifetime = Math.max(0.01F, layer.ribbonLifetime);
		int count = nodes.size();

		for (int i = 0; i < count - 1; i++) {
			VfxInstance.RibbonNode n0 = nodes.get(i);
			VfxInstance.RibbonNode n1 = nodes.get(i + 1);

			// A node whose age is lifetime or more is clamped to the end of the width and colour
			// ranges.
			float age0 = nowSeconds - n0.time();
			float age1 = nowSeconds - n1.time();
			float uAge0 = class_3532.method_15363(age0 / lifetime, 0.0F, 1.0F);
			float uAge1 = class_3532.method_15363(age1 / lifetime, 0.0F, 1.0F);

			float w0 = class_3532.method_16439(uAge0, layer.width[0], layer.width[1]) * 0.5F;
			float w1 = class_3532.method_16439(uAge1, layer.width[0], layer.width[1]) * 0.5F;

			class_243 pos0 = n0.position();
			class_243 pos1 = n1.position();

			class_243 dir = pos1.method_1020(pos0);
			// Segments with both nodes in the same place are skipped, because they would have no
			// direction.
			if (dir.method_1027() < 1.0E-8) continue;

			class_243 toCam = cameraPos.method_1020(pos0);
			// The side axis is perpendicular to the segment and to the direction toward the
			// camera. If the two are parallel, world up is used.
			class_243 side = dir.method_1036(toCam);
			if (side.method_1027() < 1.0E-8) side = new class_243(0, 1, 0);
			else side = side.method_1029();

			class_243 p0L = pos0.method_1019(side.method_1021(w0)).method_1020(cameraPos);
			class_243 p0R = pos0.method_1020(side.method_1021(w0)).method_1020(cameraPos);
			class_243 p1L = pos1.method_1019(side.method_1021(w1)).method_1020(cameraPos);
			class_243 p1R = pos1.method_1020(side.method_1021(w1)).method_1020(cameraPos);

			// u depends on node index, not on distance, so unevenly spaced nodes stretch the
			// texture unevenly.
			float texU0 = (float) i / (count - 1);
			float texU1 = (float) (i + 1) / (count - 1);

			// The segment gets one flat colour, the average of its two ends.
			float[] c0 = colorGrad.sample(uAge0);
			float[] c1 = colorGrad.sample(uAge1);
			float r = (c0[0] + c1[0]) * 0.5F;
			float g = (c0[1] + c1[1]) * 0.5F;
			float b = (c0[2] + c1[2]) * 0.5F;
			float a = (c0[3] + c1[3]) * 0.5F;

			// Segments that have faded to nearly zero alpha are left out.
			if (a <= 0.005F) continue;

			groups.computeIfAbsent(new Group(layer.texture, layer.additive), key -> new java.util.ArrayList<>())
					.add(new Quad(p0L, p0R, p1R, p1L, texU0, 0.0F, texU1, 1.0F, r, g, b, a));
		}
	}

	/**
	 * Returns centre + right·alongRight + up·alongUp.
	 */
	private static class_243 pole(class_243 centre, Vector3f right, Vector3f up, float alongRight, float alongUp) {
		return centre.method_1031(right.x * alongRight + up.x * alongUp,
				right.y * alongRight + up.y * alongUp,
				right.z * alongRight + up.z * alongUp);
	}

	/**
	 * "in" squares t, "out" gives 1 − (1 − t)², and any other string leaves t as it is. With
	 * "out", 0.5 becomes 0.75.
	 */
	private static float ease(float t, String ease) {
		return switch (ease) {
			case "in" -> t * t;
			case "out" -> 1.0F - (1.0F - t) * (1.0F - t);
			default -> t;
		};
	}

	/**
	 * Used by the bloom pass, which draws without premultiplying.
	 */
	private static void draw(String texture, List<Quad> quads, Matrix4f modelView, Matrix4f projectionMatrix, class_310 minecraft) {
		draw(texture, quads, modelView, projectionMatrix, minecraft, false);
	}

	/**
	 * One buffer and one draw call per group. Positions are camera-relative, and a texture name
	 * maps to textures/vfx/<name>.png in the solvolia namespace.
	 */
	private static void draw(String texture, List<Quad> quads, Matrix4f modelView, Matrix4f projectionMatrix, class_310 minecraft, boolean premultiply) {
		// Premultiplying builds a copy of each Quad whose colour is scaled by its alpha; the
		// multiply blend relies on this.
		class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
		for (Quad quad : quads) {
			if (premultiply) {
				float a = quad.alpha();
				quad = new Quad(quad.bottomLeft(), quad.bottomRight(), quad.topRight(), quad.topLeft(),
						quad.u0(), quad.v0(), quad.u1(), quad.v1(), quad.red() * a, quad.green() * a, quad.blue() * a, a);
			}
			// Corner order is BL, BR, TR, TL, with v1 on the bottom edge and v0 on the top, so
			// builders that pass v0 = 0, v1 = 1 put v = 0 at the top.
			vertex(buffer, quad, quad.bottomLeft(), quad.u0(), quad.v1());
			vertex(buffer, quad, quad.bottomRight(), quad.u1(), quad.v1());
			vertex(buffer, quad, quad.topRight(), quad.u1(), quad.v0());
			vertex(buffer, quad, quad.topLeft(), quad.u0(), quad.v0());
		}

		// try-with-resources closes the mesh even when a return below cuts the draw short. An
		// empty bucket gives no mesh and draws nothing.
		try (class_9801 mesh = buffer.method_60794()) {
			if (mesh == null) return;
			RenderSystem.setShader(class_757::method_34543);
			// A texture name becomes textures/vfx/<name>.png in the solvolia namespace, and this
			// is set again for every bucket.
			RenderSystem.setShaderTexture(0, class_2960.method_60655("solvolia", "textures/vfx/" + texture + ".png"));
			class_5944 shader = RenderSystem.getShader();
			if (shader == null) return;
			shader.method_60897(class_293.class_5596.field_27382, modelView, projectionMatrix, minecraft.method_22683());
			shader.method_34586();
			class_286.method_43437(mesh);
			shader.method_34585();
		}
	}

	/**
	 * Writes one vertex: position, then texture coordinates, then the quad's colour.
	 */
	private static void vertex(class_287 buffer, Quad quad, class_243 position, float u, float v) {
		buffer.method_22912((float) position.field_1352, (float) position.field_1351, (float) position.field_1350)
				.method_22913(u, v)
				.method_22915(quad.red(), quad.green(), quad.blue(), quad.alpha());
	}

	/**
	 * Turns the colour into hue, saturation and value, moves the hue by shift turns, and turns it
	 * back. Pure red (1, 0, 0) shifted by 1/3 gives h = 1/3, sector 2, and comes back as (0, 1,
	 * 0).
	 */
	private static float[] hueShift(float r, float g, float b, float shift) {
		// Only the fractional part of shift counts, so 1.25 turns works like 0.25.
		shift -= (float) Math.floor(shift);
		// A shift of nearly zero, or a grey colour with no hue, returns the input unchanged.
		if (shift <= 0.001F) return new float[]{r, g, b};
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float delta = max - min;
		if (delta < 1.0E-5F) return new float[]{r, g, b};
		float h;
		// The hue sector is chosen by which channel is largest, giving h in sixths of a turn,
		// which is then divided by 6 and wrapped into [0, 1).
		if (max == r) h = ((g - b) / delta) % 6.0F;
		else if (max == g) h = (b - r) / delta + 2.0F;
		else h = (r - g) / delta + 4.0F;
		h = (h / 6.0F + shift) % 1.0F;
		if (h < 0.0F) h += 1.0F;
		// back from HSV to RGB with the shifted hue
		float s = delta / max;
		float v = max;
		// Sector picks which sixth of the hue circle the result is in. f is the position inside
		// that sixth, and p, q, t are the channel values used there.
		int sector = (int) (h * 6.0F);
		float f = h * 6.0F - sector;
		float p = v * (1.0F - s);
		float q = v * (1.0F - s * f);
		float t = v * (1.0F - s * (1.0F - f));
		return switch (sector % 6) {
			case 0 -> new float[]{v, t, p};
			case 1 -> new float[]{q, v, p};
			case 2 -> new float[]{p, v, t};
			case 3 -> new float[]{p, q, v};
			case 4 -> new float[]{t, p, v};
			default -> new float[]{v, p, q};
		};
	}

	/**
	 * Bucket key for the draw calls. It is a record, so two groups are equal when texture,
	 * additive, flat and multiply all match, and the same texture with different blending or
	 * ground flags gets separate buckets.
	 */
	private record Group(String texture, boolean additive, boolean flat, boolean multiply) {
		Group(String texture, boolean additive) { this(texture, additive, false, false); }
		Group(String texture, boolean additive, boolean flat) { this(texture, additive, flat, false); }
		/**
		 * Multiply takes precedence over additive: pass 0, then normal 1, then additive 2.
		 */
		int pass() { return multiply ? 0 : additive ? 2 : 1; }
	}

	/**
	 * One camera-relative quad, with corners in drawing order, a u range across, a v range from
	 * top (v0) to bottom (v1), and one colour for all four vertices. Triangles repeat their last
	 * corner.
	 */
	private record Quad(class_243 bottomLeft, class_243 bottomRight, class_243 topRight, class_243 topLeft,
						float u0, float v0, float u1, float v1,
						float red, float green, float blue, float alpha) {
	}
}
