/*
 * Draws each raven as one quad turned toward the camera, showing one of eight horizontal strips of
 * a sprite sheet. method_3936 picks the frame from the entity's age and id, moves to half the
 * entity's height, emits four corners through vertex, and then restores the matrix stack.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RonovaRavenEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Client-side sprite renderer for the Ronova raven: a camera-facing quad
 * playing an eight-frame flipbook at full brightness.
 */
public final class RonovaRavenRenderer extends class_897<RonovaRavenEntity> {
	private static final int FRAMES = 8;
	private static final float FPS = 12.0f;
	private static final float HALF_SIZE = 0.63f;
	private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/vfx/ronova_cuervo_8f.png");

	public RonovaRavenRenderer(class_5617.class_5618 ctx) {
		super(ctx);
	}

	@Override
	public void method_3936(RonovaRavenEntity raven, float yaw, float partialTick,
							class_4587 ms, class_4597 buffers, int light) {
		float age = raven.field_6012 + partialTick;
		// Entity id offsets the frame so ravens don't animate in lockstep.
		int frame = ((int) (age * FPS / 20.0f) + raven.method_5628()) % FRAMES;
		float u0 = frame / (float) FRAMES;
		float u1 = (frame + 1) / (float) FRAMES;

		// The push here and the pop at the end keep this translate and rotate from leaking to
		// whatever renders next.
		ms.method_22903();
		ms.method_46416(0.0f, raven.method_17682() * 0.5f, 0.0f);
		ms.method_22907(this.field_4676.method_24197());
		class_4588 vc = buffers.getBuffer(class_1921.method_23578(TEXTURE));
		class_4587.class_4665 matrix = ms.method_23760();
		// Corners go counter-clockwise from bottom-left. The bottom corners take v 1 and the top
		// corners v 0, so the strip appears upright.
		vertex(vc, matrix, -HALF_SIZE, -HALF_SIZE, u0, 1.0f);
		vertex(vc, matrix, HALF_SIZE, -HALF_SIZE, u1, 1.0f);
		vertex(vc, matrix, HALF_SIZE, HALF_SIZE, u1, 0.0f);
		vertex(vc, matrix, -HALF_SIZE, HALF_SIZE, u0, 0.0f);
		ms.method_22909();
	}

	private static void vertex(class_4588 vc, class_4587.class_4665 pose,
							   float x, float y, float u, float v) {
		// Each corner gets the fixed tint (73, 43, 51), no overlay, light 15728880 for full
		// brightness, and a normal along +Z.
		vc.method_22918(pose.method_23761(), x, y, 0.0f)
			.method_1336(73, 43, 51, 255)
			.method_22913(u, v)
			.method_22922(class_4608.field_21444)
			.method_60803(15728880)
			.method_60831(pose, 0.0f, 0.0f, 1.0f);
	}

	@Override
	public class_2960 method_3931(RonovaRavenEntity raven) {
		return TEXTURE;
	}
}
