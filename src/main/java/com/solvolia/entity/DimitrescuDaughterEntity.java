/*
 * Temporary allied mob that fights class_1569 mobs and removes itself when its lifetime counter
 * runs out. configure records the owner's UUID, the lifetime and the display name. Both the
 * targeting check and the attack check refuse AbstractWaifuEntity instances, other daughters and
 * the owner. On a class_3218 level, each tick may emit trail particles, and the lifetime is
 * counted down.
 */
package com.solvolia.entity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1400;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Short-lived minion that removes itself once its lifetime runs out.
 */
public class DimitrescuDaughterEntity extends class_1314 {

    /**
     * Used as the lifetime if configure is never called.
     */
    private int lifeTicks = 140;
    /**
     * Stays null when configure gets a null owner or is never called; the owner checks are then
     * skipped.
     */
    private java.util.UUID ownerUuid;

    public DimitrescuDaughterEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
        this.method_5880(true);
    }

    /**
     * maxLife replaces any remaining lifetime; a value of 1 or less means removal on the first
     * counted tick.
     */
    public void configure(class_1309 owner, String displayName, int maxLife) {
        if (owner != null) ownerUuid = owner.method_5667();
        this.lifeTicks = maxLife;
        this.method_5665(class_2561.method_43470("\u00a78" + displayName));
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 22.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 5.0D)
                .method_26868(class_5134.field_23717, 24.0D)
                .method_26868(class_5134.field_47760, 0.88D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.35D, true));
        this.field_6201.method_6277(3, new class_1394(this, 1.0D));
        this.field_6201.method_6277(4, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(5, new class_1376(this));
        // The predicate also excludes AbstractWaifuEntity, matching the exclusions in method_18395
        // and method_6121.
        this.field_6185.method_6277(1, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569 && !(e instanceof AbstractWaifuEntity)));
    }

    @Override
    public boolean method_18395(class_1309 target) {
        // Targeting and attacking share the same three exclusions, so an ally cannot pass one
        // check and fail the other.
        if (target instanceof AbstractWaifuEntity || target instanceof DimitrescuDaughterEntity) return false;
        if (ownerUuid != null && ownerUuid.equals(target.method_5667())) return false;
        return super.method_18395(target);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        if (target instanceof AbstractWaifuEntity || target instanceof DimitrescuDaughterEntity) return false;
        if (ownerUuid != null && ownerUuid.equals(target.method_5667())) return false;
        return super.method_6121(target);
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Particles and lifetime only advance on a class_3218 level; elsewhere the counter stays
        // put.
        if (!(method_37908() instanceof class_3218 sl)) return;

        // Emits a small trail of 2 particles on ticks where field_6012 is a multiple of 4.
        if (field_6012 % 4 == 0) {
            sl.method_14199(class_2398.field_22247,
                    method_23317(), method_23318() + 1.0, method_23321(), 2, 0.25, 0.4, 0.25, 0.01);
        }

        // The counter is decremented before the test, so with 140 the final burst and removal
        // happen on the 140th counted tick.
        if (--lifeTicks <= 0) {
            sl.method_14199(class_2398.field_11251,
                    method_23317(), method_23318() + 0.9, method_23321(), 10, 0.25, 0.4, 0.25, 0.02);
            method_31472();
        }
    }
}
