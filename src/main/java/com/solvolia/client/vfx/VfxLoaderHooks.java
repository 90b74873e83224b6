/*
 * Connects the VFX system to client events: each end of a client tick advances VfxManager, two
 * world render stages share renderWorld and only one of them draws per frame, and the HUD pass
 * draws the mecha cockpit overlay and then the screen flash. It also adds VfxCommand's tree to
 * client commands and applies WaifuCarryRender to GeckoLib entities before they render. init
 * registers new listeners on each call, so it belongs in a single client setup step.
 */
package com.solvolia.client.vfx;

import com.solvolia.client.MechaCockpitHud;
import com.solvolia.client.WaifuCarryRender;
import com.solvolia.vfx.VfxCommand;
import com.solvolia.vfx.VfxManager;
import com.solvolia.vfx.VfxRenderer;
import com.solvolia.vfx.VfxScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_4184;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

import software.bernie.geckolib.event.GeoRenderEvent;

public final class VfxLoaderHooks {
    private VfxLoaderHooks() {
    }

    public static void init() {
        // Ticks run at a fixed rate, unlike frames, so effect state advances the same way at any
        // frame rate.
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> VfxManager.tick());

        // Los efectos de mundo se dibujan en AFTER_TRANSLUCENT o en LAST,
        // segun si el tinte de mundo esta activo.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> renderWorld(context, false));
        // The boolean tells renderWorld which of the two stages is calling.
        WorldRenderEvents.LAST.register(context -> renderWorld(context, true));
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> {
            MechaCockpitHud.render(graphics);
            // The same partial tick fraction that renderWorld reads is passed here, so the flash
            // interpolates between ticks.
            VfxScreen.renderFlash(graphics, tickCounter.method_60637(false));
        });
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) ->
                dispatcher.register(VfxCommand.build()));

        // Ajusta la pose de las entidades GeckoLib que se cargan antes de renderizarlas.
        GeoRenderEvent.Entity.Pre.EVENT.register(event -> {
            WaifuCarryRender.apply(event.getPoseStack(), event.getEntity(),
                    event.getPartialTick());
            // Returning true lets the entity render go on after the pose has been adjusted.
            return true;
        });
    }

    private static void renderWorld(WorldRenderContext context, boolean last) {
        float partialTick = context.tickCounter().method_60637(false);
        // With the tint active, the AFTER_TRANSLUCENT call (false != true) returns and the LAST
        // call draws; with it inactive, the reverse happens.
        if (last != VfxScreen.worldTintActive(partialTick)) {
            return; // cada hook dibuja solo lo suyo
        }
        class_4184 camera = context.camera();
        // The matrix holds only the inverse camera rotation, with no translation; conjugate writes
        // into a new Quaternionf, so the camera's own rotation is not changed.
        Matrix4f modelView = new Matrix4f()
                .rotation(camera.method_23767().conjugate(new Quaternionf()));
        VfxRenderer.render(modelView, context.projectionMatrix(), camera, partialTick);
    }
}
