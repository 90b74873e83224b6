// Stand-in for Minecraft's falling block (class_1540): only what this mod uses.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 block = class_2246.field_10102.method_9564();
    public boolean field_7193 = true;
    private boolean destroyedOnLanding;
    private boolean hurtEntities;
    private int fallHurtMax = 40;
    private float fallHurtAmount;
    public int field_7192;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    private class_1540(class_1937 world, double x, double y, double z, class_2680 block) {
        this(class_1299.field_6089, world);
        this.block = block;
        this.method_5814(x, y, z);
        this.method_18799(class_243.field_1353);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
    }

    /** Takes the block out of the world and lets it fall as an entity. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                state);
        // Minecraft leaves the block's fluid behind when a waterlogged block starts to fall; this
        // stub always leaves air.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(entity);
        return entity;
    }

    public void method_49181() {
        this.destroyedOnLanding = true;
    }

    public void method_6965(float fallHurtAmount, int fallHurtMax) {
        this.hurtEntities = true;
        this.fallHurtAmount = fallHurtAmount;
        this.fallHurtMax = fallHurtMax;
    }

    @Override
    protected double method_7490() {
        return 0.04;
    }

    /** Falls; on landing the block is set in place (or dropped/destroyed as configured). */
    @Override
    public void method_5773() {
        super.method_5773();
        this.field_7192++;
        double g = this.method_55709();
        if (g != 0.0) {
            this.method_18799(this.method_18798().method_1031(0.0, -g, 0.0));
        }
        this.method_5784(class_1313.field_6308, this.method_18798());
        if (this.method_37908().field_9236) {
            return;
        }
        if (this.method_24828()) {
            class_2338 pos = this.method_24515();
            // Only an air block takes the landing block here; Minecraft also accepts replaceable
            // blocks such as grass and checks that the block can stand there.
            if (!this.destroyedOnLanding && this.method_37908().method_8320(pos).method_26215()) {
                this.method_37908().method_8652(pos, this.block, 3);
            } else if (this.field_7193 && !this.destroyedOnLanding) {
                this.method_5775(new class_1799(this.block.method_26204()));
            }
            this.method_31472();
        } else if (this.field_7192 > 600 || this.method_23318() < this.method_37908().method_31607() - 64) {
            this.method_31472();
        } else {
            this.method_18799(this.method_18798().method_1021(0.98));
        }
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        if (!this.hurtEntities) {
            return false;
        }
        int i = class_3532.method_15386(fallDistance - 1.0F);
        if (i < 0) {
            return false;
        }
        float damage = Math.min((int) Math.floor(i * this.fallHurtAmount), this.fallHurtMax);
        for (class_1297 e : this.method_37908().method_8333(this, this.method_5829(), class_1297::method_5805)) {
            e.method_5643(this.method_48923().method_48795(class_8111.field_42353), damage);
        }
        return false;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // The block state is not saved here, unlike Minecraft, so a reloaded entity falls as the
        // default block set in its field.
        nbt.method_10569("Time", this.field_7192);
        nbt.method_10556("DropItem", this.field_7193);
        nbt.method_10556("HurtEntities", this.hurtEntities);
        nbt.method_10548("FallHurtAmount", this.fallHurtAmount);
        nbt.method_10569("FallHurtMax", this.fallHurtMax);
        nbt.method_10556("CancelDrop", this.destroyedOnLanding);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        this.field_7192 = nbt.method_10550("Time");
        this.field_7193 = nbt.method_10577("DropItem");
        this.hurtEntities = nbt.method_10577("HurtEntities");
        this.fallHurtAmount = nbt.method_10583("FallHurtAmount");
        this.fallHurtMax = nbt.method_10550("FallHurtMax");
        this.destroyedOnLanding = nbt.method_10577("CancelDrop");
    }
}
