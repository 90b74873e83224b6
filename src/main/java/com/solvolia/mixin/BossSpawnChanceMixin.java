/*
 * Rolls a spawn chance for four boss entity types at the start of a static spawn check and forces
 * a false result when the roll fails, so vanilla never evaluates that spawn. Other spawn reasons
 * and other entity types pass straight through to the vanilla check.
 */
package com.solvolia.mixin;

import com.solvolia.entity.BossSpawnConfig;
import com.solvolia.registry.ModEntities;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1317;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gates the bosses' spawns for the two checked spawn reasons: the spawn placement check
 * fails unless a d100 roll is below {@link BossSpawnConfig#spawnChance()}. Chance 0 =
 * never, and at 100 the roll is skipped entirely.
 */
@Mixin(class_1317.class)
public abstract class BossSpawnChanceMixin {

    /**
     * Injecting at HEAD with cancellable set lets setReturnValue end the method early with false;
     * returning without setting a value lets the vanilla check run as normal.
     */
    @Inject(method = "method_20638", at = @At("HEAD"), cancellable = true)
    private static <T extends class_1297> void solvolia$bossChance(class_1299<T> type, class_5425 level,
                                                                     class_3730 spawnType, class_2338 pos,
                                                                     class_5819 random,
                                                                     CallbackInfoReturnable<Boolean> cir) {
        // Any spawn reason other than these two is left alone.
        if (spawnType != class_3730.field_16459 && spawnType != class_3730.field_16472) return;
        // Entity types are compared by identity against the registered instances.
        if (type != ModEntities.RICARDO_MILOS.get() && type != ModEntities.DOCTOR_HOUSE.get()
            && type != ModEntities.WILSON.get() && type != ModEntities.FERNANFLOO.get()) return;
        // The config is read on every check, so a changed value applies to the next spawn attempt.
        int chance = BossSpawnConfig.spawnChance();
        if (chance >= 100) return;
        // The roll is 0–99: at chance 25, rolls 0–24 (25 of 100) keep the vanilla result and rolls
        // 25–99 reject the spawn; chance 0 or below rejects without rolling.
        if (chance <= 0 || random.method_43048(100) >= chance) cir.setReturnValue(false);
    }
}
