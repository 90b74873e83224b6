// Stand-in for Minecraft's projectile entity (class_1676): only what this mod uses.
package net.minecraft;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Stores and resolves the shooter, aims with random spread and dispatches hits like
 * ProjectileEntity, but emits no game events and gives blocks no hit reaction.
 */
public abstract class class_1676 extends class_1297 {
    @Nullable
    private UUID ownerUuid;
    @Nullable
    private class_1297 owner;
    private boolean leftOwner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(@Nullable class_1297 entity) {
        if (entity != null) {
            this.ownerUuid = entity.method_5667();
            this.owner = entity;
        } else {
            this.ownerUuid = null;
            this.owner = null;
        }
    }

    @Nullable
    public class_1297 method_24921() {
        if (this.owner != null && !this.owner.method_31481()) {
            return this.owner;
        }
        if (this.ownerUuid != null && this.method_37908() instanceof class_3218 world) {
            this.owner = world.method_14190(this.ownerUuid);
            return this.owner;
        }
        return null;
    }

    public void method_7485(double x, double y, double z, float power, float uncertainty) {
        // The spread is Gaussian here; Minecraft's ProjectileEntity draws it from a triangular
        // distribution.
        class_243 v = new class_243(x, y, z).method_1029().method_1031(
                this.field_5974.method_43059() * 0.0075 * uncertainty,
                this.field_5974.method_43059() * 0.0075 * uncertainty,
                this.field_5974.method_43059() * 0.0075 * uncertainty).method_1021(power);
        this.method_18799(v);
        double h = Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350);
        this.method_36456((float) (class_3532.method_15349(v.field_1352, v.field_1350) * 180.0F / (float) Math.PI));
        this.method_36457((float) (class_3532.method_15349(v.field_1351, h) * 180.0F / (float) Math.PI));
        this.field_5982 = this.method_36454();
        this.field_6004 = this.method_36455();
    }

    protected void method_7488(class_239 hitResult) {
        if (hitResult.method_17783() == class_239.class_240.field_1331) {
            this.method_7454((class_3966) hitResult);
        } else if (hitResult.method_17783() == class_239.class_240.field_1332) {
            this.method_24920((class_3965) hitResult);
        }
    }

    protected void method_7454(class_3966 entityHitResult) {
    }

    /**
     * Empty here; Minecraft's version passes the hit to the block state's onProjectileHit.
     */
    protected void method_24920(class_3965 blockHitResult) {
    }

    protected boolean method_26958(class_1297 entity) {
        if (!entity.method_5805() || entity.method_7325()) {
            return false;
        }
        class_1297 shooter = this.method_24921();
        return shooter == null || this.leftOwner || !shooter.method_5668().equals(entity.method_5668());
    }

    @Override
    public void method_5773() {
        if (!this.leftOwner) {
            class_1297 shooter = this.method_24921();
            this.leftOwner = shooter == null
                    || !shooter.method_5829().method_1014(1.0).method_994(this.method_5829().method_18804(this.method_18798()));
        }
        super.method_5773();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (this.ownerUuid != null) {
            nbt.method_25927("Owner", this.ownerUuid);
        }
        if (this.leftOwner) {
            nbt.method_10556("LeftOwner", true);
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_25928("Owner")) {
            this.ownerUuid = nbt.method_25926("Owner");
            this.owner = null;
        }
        this.leftOwner = nbt.method_10577("LeftOwner");
    }
}
