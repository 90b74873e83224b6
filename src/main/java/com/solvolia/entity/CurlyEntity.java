/*
 * A class_1493 subclass that can be linked by UUID to a FernanflooEntity. The id is set through
 * setFernanflooId, saved and restored with NBT, and checked on the server every
 * OWNER_SYNC_INTERVAL steps. While that entity resolves, Curly copies its target whenever it has
 * none of its own; after more than MASTER_MISSING_LIMIT failed checks in a row, it emits particles
 * and removes itself. Hits from a class_1657 are refused when method_7337 or method_7325 is true.
 */
package com.solvolia.entity;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1493;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class CurlyEntity extends class_1493 {
    /**
     * The interval counts calls of method_6007, while the limit counts failed lookups. The first
     * check runs on call 1, so the 101st consecutive failure, which triggers removal, lands on
     * call 2001.
     */
    private static final int OWNER_SYNC_INTERVAL = 20;
    private static final int MASTER_MISSING_LIMIT = 100;

    @Nullable
    private UUID fernanflooId;
    /**
     * Starts at 0, so the decrement on the first server call gives -1 and a check runs
     * immediately.
     */
    private int syncCooldown;
    private int masterMissingTicks;

    public CurlyEntity(class_1299<? extends class_1493> entityType, class_1937 level) {
        super(entityType, level);
        this.field_6194 = 10;
        this.method_5971();
        this.method_5665(class_2561.method_43470("\u00a76Curly"));
        this.method_5880(true);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.25, true));
        this.field_6201.method_6277(6, new class_1394(this, 0.8));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(8, new class_1376(this));

        this.field_6185.method_6277(1, new class_1399(this));
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1493.method_26897()
                .method_26868(class_5134.field_23716, 60.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    public void setFernanflooId(@Nullable UUID fernanflooId) {
        this.fernanflooId = fernanflooId;
    }

    @Nullable
    public UUID getFernanflooId() {
        return this.fernanflooId;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The key is written only when an id is set.
        if (this.fernanflooId != null) {
            nbt.method_25927("FernanflooId", this.fernanflooId);
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // A missing key leaves the field as it was, so an unlinked Curly stays unlinked.
        if (nbt.method_25928("FernanflooId")) {
            this.fernanflooId = nbt.method_25926("FernanflooId");
        }
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Client-side and unlinked instances skip all of this, so an unlinked Curly is never
        // removed by this logic.
        if (this.method_37908().field_9236) return;

        if (fernanflooId == null) return;

        if (--syncCooldown > 0) return;
        syncCooldown = OWNER_SYNC_INTERVAL;

        if (this.method_37908() instanceof class_3218 serverLevel) {
            // A null result, or one that is not a FernanflooEntity, counts as a failed lookup.
            if (serverLevel.method_14190(fernanflooId) instanceof FernanflooEntity fernanfloo) {
                // Any successful lookup resets the count, so only an unbroken run of failures
                // leads to removal.
                masterMissingTicks = 0;
                // Adopt the master's target when idle
                if (this.method_5968() == null) {
                    class_1309 target = fernanfloo.method_5968();
                    if (target != null && target.method_5805()) {
                        this.method_5980(target);
                    }
                }
            } else {
                masterMissingTicks++;
                if (masterMissingTicks > MASTER_MISSING_LIMIT) {
                    serverLevel.method_14199(class_2398.field_11203, this.method_23317(), this.method_23318() + 0.6, this.method_23321(), 10, 0.3, 0.4, 0.3, 0.02);
                    this.method_31472();
                }
            }
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Only a class_1657 source for which method_7337 or method_7325 is true is refused; every
        // other source, including non-player ones, goes to the parent.
        if (source.method_5529() instanceof class_1657 player) {
            if (player.method_7337() || player.method_7325()) {
                return false;
            }
        }
        return super.method_5643(source, amount);
    }
}
