/*
 * Draws the sky figures from VfxSky after the world renderer's sky pass has finished.
 */
package com.solvolia.mixin;

import com.solvolia.vfx.VfxSky;

import net.minecraft.class_4184;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders {@link VfxSky}'s figures at RETURN of the world renderer's sky pass
 * ({@code (Matrix4f,Matrix4f,float,Camera,boolean,Runnable)V}).
 */
@Mixin(class_761.class)
public abstract class SkyFigureMixin {

    /**
     * The injection is at RETURN and not cancellable, so vanilla sky drawing always completes
     * first and the figures are layered on top of it.
     */
    @Inject(method = "method_3257", at = @At("RETURN"))
    private void solvolia$skyFigure(Matrix4f deckMatrix, Matrix4f projectionMatrix, float partialTick, class_4184 camera, boolean isFoggy, Runnable skyFogSetup, CallbackInfo ci) {
        // Only the matrices, camera and partial tick are forwarded.
        VfxSky.render(deckMatrix, projectionMatrix, camera, partialTick);
    }
}
