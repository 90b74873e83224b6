package com.solvolia.mixin;

import com.solvolia.vfx.VfxScreen;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shakes the client camera with {@link VfxScreen}'s shake offsets, by injecting at the end
 * of the camera setup and re-applying the rotation with the offsets added. No-op when both
 * offsets are 0.
 */
@Mixin(class_4184.class)
public abstract class CameraShakeMixin {

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Shadow public abstract float method_19330();

    @Shadow public abstract float method_19329();

    /**
     * TAIL, so vanilla has already set the rotation and the offsets are added on top instead of
     * being overwritten by the setup.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void solvolia$shake(class_1922 level, class_1297 entity, boolean detached, boolean thirdPersonReverse,
                                   float partialTick, CallbackInfo ci) {
        float[] off = VfxScreen.shakeAngles(partialTick);
        // When idle, skipping the call leaves the vanilla rotation exactly as computed.
        if (off[0] != 0f || off[1] != 0f) {
            method_19325(method_19330() + off[0], method_19329() + off[1]);
        }
    }
}
