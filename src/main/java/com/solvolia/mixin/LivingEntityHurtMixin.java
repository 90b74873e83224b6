package com.solvolia.mixin;

import com.solvolia.color.ColorEvents;
import com.solvolia.team.NanHealth;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Damage hook on the living-entity path (also covers players): zeroes the incoming damage
 * when {@link NanHealth#repair} handles the hit, and otherwise scales the amount by
 * {@link ColorEvents}' incoming multipliers.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityHurtMixin {

    /**
     * The damage argument is rewritten at HEAD, so the whole vanilla method sees the new value.
     * Returning 0 does not cancel the call.
     */
    @ModifyVariable(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float solvolia$scaleIncomingDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        // A repaired hit returns before the multipliers, so ColorEvents never sees it.
        if (NanHealth.repair(self, source)) return 0f;
        return ColorEvents.onIncomingDamage(self, source.method_5529(), amount);
    }
}
