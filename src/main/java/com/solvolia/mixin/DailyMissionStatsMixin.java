package com.solvolia.mixin;

import com.solvolia.gacha.DailyMissions;

import net.minecraft.class_1728;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_3481;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Counts daily-mission progress from the server player's stat hook.
 */
@Mixin(class_3222.class)
abstract class DailyMissionStatsMixin {

    /** Logs = mined blocks tagged as logs; food = crafted items carrying the food component
     *  (not while a {@code class_1728} container is open), plus one custom stat.
     *  Non-positive amounts, creative and spectator players are skipped. */
    @Inject(method = "method_7342(Lnet/minecraft/class_3445;I)V", at = @At("TAIL"))
    private void gw$recordMissionAction(class_3445<?> stat, int amount, CallbackInfo ci) {
        // The cast through Object is the mixin idiom for reaching the target instance, here the
        // server player.
        class_3222 sp = (class_3222) (Object) this;
        // Zero or negative stat changes, and the two skipped player states, never count toward any
        // mission.
        if (amount <= 0 || sp.method_7337() || sp.method_7325()) return;
        // Check the stat type before looking at the stat's value.
        if (stat.method_14949() == class_3468.field_15427
            && stat.method_14951() instanceof class_2248 block
            && block.method_9564().method_26164(class_3481.field_15475)) {
            // The branches are exclusive, so one stat call feeds at most one mission. The full
            // amount is forwarded, so an increment of 3 counts 3.
            DailyMissions.recordLogs(sp, amount);
        } else if (stat.method_14949() == class_3468.field_15370
            && stat.method_14951() instanceof class_1792 usedItem
            && !(sp.field_7512 instanceof class_1728)
            && usedItem.method_57347().method_57832(class_9334.field_50075)) {
            DailyMissions.recordFood(sp, amount);
        } else if (stat.method_14949() == class_3468.field_15419
            && class_3468.field_15391.equals(stat.method_14951())) {
            DailyMissions.recordFood(sp, amount);
        }
    }
}
