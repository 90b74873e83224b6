package com.solvolia.mixin;

import com.solvolia.color.ColorConfig;
import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses floating name tags for our entities unless the client opts in via
 * {@link ColorConfig#WAIFU_NAME_TAGS}.
 *
 * <p>Cancels at HEAD so the vanilla label render is skipped entirely. The
 * {@code instanceof} check means only {@link AbstractWaifuEntity} instances are affected.
 */
@Mixin(class_897.class)
public abstract class WaifuNameTagMixin {
    /**
     * This runs for every entity's label. Only cancelling skips the vanilla render; falling
     * through leaves it unchanged.
     */
    @Inject(method = "method_3926", at = @At("HEAD"), cancellable = true)
    private void solvolia$hideWaifuName(class_1297 entity, class_2561 name, class_4587 poses,
                                           class_4597 buffers, int light, float partialTick, CallbackInfo ci) {
        // The instanceof check comes first, so the config is only read for waifu entities. It is
        // read on each call, so a toggle applies on the next render.
        if (entity instanceof AbstractWaifuEntity && !ColorConfig.WAIFU_NAME_TAGS.get()) {
            ci.cancel();
        }
    }
}
