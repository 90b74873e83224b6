/*
 * A projectile fired by AstraYaoEntity that leaves a particle trail on each server step and
 * damages a class_1309 it hits by its stored damage value. It removes itself after hitting a
 * class_1309 other than the method_24921 entity, after any block hit, or once field_6012 exceeds
 * 160.
 */
package com.solvolia.entity;

import com.solvolia.registry.ModEntities;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1682;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class EtherBlastEntity extends class_1682 {
    /**
     * The level-only constructor keeps this default of 9; the shooter constructor replaces it.
     */
    private float damage = 9.0f;

    public EtherBlastEntity(class_1299<? extends class_1682> entityType, class_1937 level) {
        super(entityType, level);
        this.method_5875(true);
    }

    public EtherBlastEntity(class_1937 level, class_1309 shooter, float damage) {
        super(ModEntities.ETHER_BLAST.get(), shooter, level);
        this.damage = damage;
        this.method_5875(true);
    }

    /**
     * No extra tracked data is declared, so damage is a plain field and is not part of the
     * class_2945 data.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11215, method_23317(), method_23318() + 0.2, method_23321(), 2, 0.1, 0.1, 0.1, 0.05);
            serverLevel.method_14199(class_2398.field_11224, method_23317(), method_23318() + 0.2, method_23321(), 1, 0.05, 0.05, 0.05, 0.1);
        }

        // The blast is removed once field_6012 passes 160, even if it never hit anything.
        if (this.field_6012 > 160) method_31472();
    }

    @Override
    protected void method_7454(class_3966 result) {
        super.method_7454(result);
        class_1297 target = result.method_17782();
        class_1297 owner = method_24921();

        // Hitting the method_24921 entity deals no damage and does not remove the blast in this
        // method.
        if (target == owner) return;

        // An entity that is not a class_1309 is neither damaged nor causes removal here.
        if (target instanceof class_1309 livingTarget) {
            class_1282 source = method_48923().method_48815(this, owner);
            livingTarget.method_5643(source, damage);
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_26982, class_3419.field_15248, 1.2f, 1.4f);
            if (method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11236, method_23317(), method_23318(), method_23321(), 1, 0, 0, 0, 0);
            }
            method_31472();
        }
    }

    @Override
    protected void method_24920(class_3965 result) {
        // A block hit plays a sound and removes the blast without dealing any damage.
        super.method_24920(result);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_26942, class_3419.field_15248, 0.8f, 1.2f);
        method_31472();
    }
}
