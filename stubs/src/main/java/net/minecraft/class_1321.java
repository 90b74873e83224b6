// Stand-in for Minecraft's tameable entity (class_1321): only what this mod uses.
package net.minecraft;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public abstract class class_1321 extends class_1429 implements class_6025 {
    /**
     * Plain fields stand in for values that Minecraft keeps in tracked entity data, so in this
     * stub tamed and sitting-pose changes never reach clients.
     */
    private boolean tamed;
    private boolean sitting;
    private boolean inSittingPose;
    @Nullable
    private UUID ownerUuid;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6181() {
        return this.tamed;
    }

    /**
     * updateAttributes is ignored here, while Minecraft also runs its tamed-attribute update when
     * it is true.
     */
    public void method_6173(boolean tamed, boolean updateAttributes) {
        this.tamed = tamed;
    }

    public boolean method_6172() {
        return this.inSittingPose;
    }

    public void method_6179(boolean inSittingPose) {
        this.inSittingPose = inSittingPose;
    }

    public boolean method_24345() {
        return this.sitting;
    }

    public void method_24346(boolean sitting) {
        this.sitting = sitting;
    }

    @Nullable
    @Override
    public UUID method_6139() {
        return this.ownerUuid;
    }

    public void method_6174(@Nullable UUID uuid) {
        this.ownerUuid = uuid;
    }

    public void method_6170(class_1657 player) {
        this.method_6173(true, true);
        this.method_6174(player.method_5667());
    }

    @Override
    public class_1924 method_48926() {
        return this.method_37908();
    }

    public boolean method_6171(class_1309 entity) {
        return entity == this.method_35057();
    }

    public boolean method_6178(class_1309 target, class_1309 owner) {
        return true;
    }

    @Override
    public boolean method_18395(class_1309 target) {
        return !this.method_6171(target) && super.method_18395(target);
    }

    @Override
    public boolean method_5722(class_1297 other) {
        if (this.method_6181()) {
            class_1309 owner = this.method_35057();
            if (other == owner) {
                return true;
            }
            if (owner != null) {
                return owner.method_5722(other);
            }
        }
        return super.method_5722(other);
    }

    public boolean method_60715() {
        class_1309 owner = this.method_35057();
        return this.method_24345() || this.method_5765() || (owner != null && owner instanceof class_1657 p && p.method_7325());
    }

    public boolean method_60714() {
        class_1309 owner = this.method_35057();
        return owner != null && this.method_5858(owner) >= 144.0;
    }

    /** Tries a few spots around the owner that have ground below and room above. */
    public void method_60713() {
        class_1309 owner = this.method_35057();
        if (owner == null) {
            return;
        }
        class_2338 center = owner.method_24515();
        for (int i = 0; i < 10; i++) {
            int dx = this.method_59922().method_39332(-3, 3);
            int dy = this.method_59922().method_39332(-1, 1);
            int dz = this.method_59922().method_39332(-3, 3);
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }
            class_2338 pos = new class_2338(center.method_10263() + dx, center.method_10264() + dy,
                    center.method_10260() + dz);
            class_1937 world = this.method_37908();
            // Only air states are tested, while Minecraft also checks path node type and leaves.
            if (!world.method_8320(pos.method_10074()).method_26215() && world.method_8320(pos).method_26215()
                    && world.method_8320(pos.method_10084()).method_26215()) {
                this.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                        this.method_36454(), this.method_36455());
                this.method_5942().method_6340();
                return;
            }
        }
    }

    @Override
    public void method_6078(class_1282 source) {
        // No showDeathMessages game-rule check here, unlike Minecraft.
        if (!this.method_37908().field_9236 && this.method_35057() instanceof class_3222 owner) {
            owner.method_43496(source.method_5506(this));
        }
        super.method_6078(source);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (this.ownerUuid != null) {
            nbt.method_25927("Owner", this.ownerUuid);
        }
        nbt.method_10556("Sitting", this.sitting);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_25928("Owner")) {
            this.ownerUuid = nbt.method_25926("Owner");
            this.tamed = true;
        }
        this.sitting = nbt.method_10577("Sitting");
        this.method_6179(this.sitting);
    }
}
