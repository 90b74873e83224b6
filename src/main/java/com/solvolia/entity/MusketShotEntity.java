/*
 * A projectile that flies without gravity, damages the first living entity it strikes other than
 * its shooter, and then removes itself. Each tick spawns trail particles on the server, and the
 * shot is removed once its age passes 60 ticks. An entity hit and a block hit each play a sound,
 * spawn particles and discard the shot, each with its own volume and pitch.
 */
package com.solvolia.entity;

import com.solvolia.registry.ModEntities;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1682;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Musket shot projectile without gravity.
 * Emits particles along its flight path.
 */
public class MusketShotEntity extends class_1682 implements class_3856 {

    /**
     * Default used by the level-only constructor; the shooter constructor replaces it with the
     * caller's value, so each shot carries its own damage.
     */
    private float damage = 7.0f;

    public MusketShotEntity(class_1299<? extends class_1682> type, class_1937 level) {
        super(type, level);
        this.method_5875(true);
    }

    /**
     * Takes its entity type from the mod registry, so the registry must already be populated when
     * a shot is fired.
     */
    public MusketShotEntity(class_1937 level, class_1309 shooter, float damage) {
        super(ModEntities.MUSKET_SHOT.get(), shooter, level);
        this.damage = damage;
        this.method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { }

    @Override
    public class_1799 method_7495() { return new class_1799(class_1802.field_8814); }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // Flight trail particles
            serverLevel.method_14199(class_2398.field_11204,
                    this.method_23317(), this.method_23318(), this.method_23321(), 1, 0.04, 0.04, 0.04, 0.01);
            // Only on ages divisible by 3 (0, 3, 6, ...) is the second particle added, so the
            // trail is mostly the first kind.
            if (this.field_6012 % 3 == 0) {
                serverLevel.method_14199(class_2398.field_29644,
                        this.method_23317(), this.method_23318(), this.method_23321(), 1, 0.02, 0.02, 0.02, 0.0);
            }
        }
        // Disappear after 3 seconds
        if (this.field_6012 > 60) this.method_31472();
    }

    @Override
    protected void method_7454(class_3966 result) {
        super.method_7454(result);
        class_1297 target = result.method_17782();
        class_1297 owner = this.method_24921();
        // A hit on the shooter or on a non-living entity returns before the discard below, so this
        // method leaves the shot in flight.
        if (target == owner || !(target instanceof class_1309 living)) return;

        // The source names both the shot and its owner, so the hit is credited to whoever fired
        // it.
        class_1282 source = this.method_48923().method_48815(this, owner);
        living.method_5643(source, damage);
        this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_15151, class_3419.field_15248, 0.8F, 0.6F);
        if (this.method_37908() instanceof class_3218 sl) {
            // The particle appears one block above the target's position rather than at the shot's
            // own position.
            sl.method_14199(class_2398.field_11236, target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                    1, 0.0, 0.0, 0.0, 0.0);
        }
        this.method_31472();
    }

    @Override
    protected void method_24920(class_3965 result) {
        super.method_24920(result);
        // Same sound as an entity hit but quieter and higher (0.6 volume, 1.4 pitch against 0.8
        // and 0.6).
        this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_15151, class_3419.field_15248, 0.6F, 1.4F);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11204, this.method_23317(), this.method_23318(), this.method_23321(),
                    3, 0.1, 0.1, 0.1, 0.02);
        }
        this.method_31472();
    }
}
