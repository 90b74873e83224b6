/*
 * Draws the cockpit panel in the top-left corner while the local player rides a Waifu whose mecha
 * cockpit is deployed, and tells callers whether that pilot is viewing in first person. render
 * picks the art by cockpit kind, draws the player figure and pilot preview clipped to the art
 * area, then the exit hint. renderingLastFrame lets it reset the preview renderer once when the
 * panel stops showing.
 */
package com.solvolia.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.transform.MechaCockpit;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;
import net.minecraft.class_746;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Mecha cockpit HUD: a flat panel showing the active mecha's 1672x941 art, the pilot preview and the
 * key hint for leaving the cockpit.
 */
public final class MechaCockpitHud {
    private static final class_2960 EVA = texture("eva_02");
    private static final class_2960 STRELIZIA = texture("strelizia");
    private static final int ART_WIDTH = 1672;
    private static final int ART_HEIGHT = 941;

    /**
     * True while the previous call drew the panel, so WaifuPreviewRenderer.reset runs once on the
     * switch to hidden, not every frame.
     */
    private static boolean renderingLastFrame;

    private MechaCockpitHud() {}

    private static class_2960 texture(String name) {
        return class_2960.method_60655("solvolia", "textures/gui/cockpit/" + name + ".png");
    }

    /**
     * True only when the local player rides this Waifu, the camera is first person, and its
     * cockpit is deployed and enclosed.
     */
    public static boolean isFirstPersonPilot(AbstractWaifuEntity waifu) {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null
                && client.field_1724.method_5854() == waifu
                && client.field_1690.method_31044().method_31034()
                && MechaCockpit.deployed(waifu)
                && MechaCockpit.of(waifu).enclosed;
    }

    public static void render(class_332 graphics) {
        class_310 client = class_310.method_1551();
        // Hidden with no player, with a screen open, with the HUD hidden, or when the ridden
        // entity is not a Waifu with a deployed cockpit.
        if (client.field_1724 == null || client.field_1755 != null || client.field_1690.field_1842
                || !(client.field_1724.method_5854() instanceof AbstractWaifuEntity waifu)
                || !MechaCockpit.deployed(waifu)) {
            if (renderingLastFrame) {
                WaifuPreviewRenderer.reset();
                renderingLastFrame = false;
            }
            return;
        }
        renderingLastFrame = true;

        MechaCockpit cockpit = MechaCockpit.of(waifu);
        int x = 9;
        int y = 10;
        // Width is capped at 144 and at half the screen minus 12, and panels under 58 wide are
        // skipped; a 240-wide screen gives w 108 and h 108*9/16 = 60.
        int w = Math.min(144, graphics.method_51421() / 2 - 12);
        if (w < 58) {
            return;
        }
        int h = w * 9 / 16;
        int pilotTop = y + 15;
        int pilotBottom = pilotTop + h;

        // A one-pixel accent border, then the dark body, both reaching 13 pixels below the art to
        // hold the exit hint.
        graphics.method_25294(x - 1, y - 1, x + w + 1, pilotBottom + 14, cockpit.accent);
        graphics.method_25294(x, y, x + w, pilotBottom + 13, 0xFF1A1B26);
        graphics.method_25294(x, y + 3, x + 2, y + 12, cockpit.accent);
        graphics.method_51433(client.field_1772, cockpit.label, x + 6, y + 3, cockpit.accent, false);
        class_2960 art;
        // Both EVA cockpits share the EVA art; every other cockpit uses the Strelizia art.
        if (cockpit == MechaCockpit.EVA_02 || cockpit == MechaCockpit.EVA_00) {
            art = EVA;
        } else {
            art = STRELIZIA;
        }
        graphics.method_25293(art, x, pilotTop, w, h, 0.0F, 0.0F, ART_WIDTH, ART_HEIGHT, ART_WIDTH, ART_HEIGHT);

        // With the Strelizia art, the local player is drawn inside the cockpit frame.
        if (cockpit != MechaCockpit.EVA_02 && cockpit != MechaCockpit.EVA_00) {
            // Clipping to the art area keeps the scaled figure from spilling outside; the clip is
            // removed before the pilot preview.
            graphics.method_44379(x, pilotTop, x + w, pilotBottom);
            renderOwner(graphics, client.field_1724, x + w * 0.74F, pilotTop + h * 0.65F, h * 0.40F);
            graphics.method_44380();
        }
        WaifuPreviewRenderer.renderPilot(graphics, cockpit, x, pilotTop, x + w, pilotBottom);

        class_2561 exit = class_2561.method_43469("solvolia.cockpit.exit", client.field_1690.field_1832.method_16007());
        // The hint is drawn only when its text fits within the panel width minus 8, so a long key
        // name leaves it out instead of overflowing.
        if (client.field_1772.method_27525(exit) <= w - 8) {
            graphics.method_51439(client.field_1772, exit, x + 4, pilotBottom + 3, 0xFFE3DEE8, false);
        }
    }

    /**
     * Turns the player to a fixed 210 degrees, with level pitch and visible, draws it, then
     * restores every saved rotation and the invisibility flag in finally, so a rendering failure
     * cannot leave the real player turned.
     */
    private static void renderOwner(class_332 graphics, class_746 player, float x, float y, float scale) {
        float yBody = player.field_6283, yBodyPrev = player.field_6220;
        float yaw = player.method_36454(), yawPrev = player.field_5982, pitch = player.method_36455(), pitchPrev = player.field_6004;
        float yHead = player.field_6241, yHeadPrev = player.field_6259;
        boolean invisible = player.method_5767();
        float angle = 210F;
        try {
            player.method_5648(false);
            player.method_36456(angle); player.field_5982 = angle; player.method_36457(0F); player.field_6004 = 0F;
            player.field_6283 = angle; player.field_6220 = angle;
            player.field_6241 = angle; player.field_6259 = angle;
            class_490.method_48472(graphics, x, y, scale, new Vector3f(0F, 0.75F, 0F),
                    new Quaternionf().rotateZ((float) Math.PI), null, player);
        } finally {
            player.method_5648(invisible);
            player.method_36456(yaw); player.field_5982 = yawPrev; player.method_36457(pitch); player.field_6004 = pitchPrev;
            player.field_6283 = yBody; player.field_6220 = yBodyPrev; player.field_6241 = yHead; player.field_6259 = yHeadPrev;
        }
    }
}
