/*
 * Renders the ether blast as a single one-block square of the soft glow texture, turned each frame
 * to the camera's rotation and drawn at full brightness with partial alpha. The base renderer then
 * runs for the same entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.EtherBlastEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Draws the blast as one glow quad that always faces the camera; its trail is the particles the
 * entity spawns on the server.
 */
public final class EtherBlastRenderer extends class_897<EtherBlastEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("solvolia", "textures/vfx/soft_glow.png");
    /**
     * The render layer is built once from the glow texture and reused for every blast.
     */
    private static final class_1921 GLOW = class_1921.method_42600(TEXTURE);
    /**
     * Corners sit at plus and minus 0.5, so the quad is 1.0 wide and 1.0 tall, centred on the
     * entity position.
     */
    private static final float HALF_SIZE = 0.5F;

    public EtherBlastRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(EtherBlastEntity blast, float yaw, float pt, class_4587 poses,
                            class_4597 buffers, int light) {
        // The camera rotation is applied inside a pushed pose, so it is undone before the base
        // renderer gets the stack.
        poses.method_22903();
        poses.method_22907(field_4676.method_24197());
        class_4588 buffer = buffers.getBuffer(GLOW);
        // Corners go bottom-left, bottom-right, top-right, top-left; v is 1 at the bottom and 0 at
        // the top, so the texture is upright.
        vertex(buffer, poses.method_23760(), -HALF_SIZE, -HALF_SIZE, 0.0F, 1.0F);
        vertex(buffer, poses.method_23760(), HALF_SIZE, -HALF_SIZE, 1.0F, 1.0F);
        vertex(buffer, poses.method_23760(), HALF_SIZE, HALF_SIZE, 1.0F, 0.0F);
        vertex(buffer, poses.method_23760(), -HALF_SIZE, HALF_SIZE, 0.0F, 0.0F);
        poses.method_22909();
        super.method_3936(blast, yaw, pt, poses, buffers, light);
    }

    @Override
    public class_2960 method_3931(EtherBlastEntity blast) {
        return TEXTURE;
    }

    private static void vertex(class_4588 buffer, class_4587.class_4665 pose, float x, float y, float u, float v) {
        // Full brightness, so the glow ignores the light at its position.
        buffer.method_22918(pose.method_23761(), x, y, 0.0F)
                .method_1336(0xFF, 0xFF, 0xFF, 0xCE)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(15728880)
                .method_60831(pose, 0.0F, 0.0F, 1.0F);
    }
}
