// Stand-in for Minecraft's entity (class_1297): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public abstract class class_1297 implements class_9221 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();
    /**
     * One damage-source factory is shared by every entity in every world; in Minecraft each entity
     * gets its damage sources from its own world.
     */
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID();
    protected final class_5819 field_5974 = class_5819.method_43047();
    protected final class_2945 field_6011;
    public int field_6012;
    public int field_6008;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public float field_5982;
    public float field_6004;
    public float field_6017;
    public boolean field_5960;
    public boolean field_6037;
    public boolean field_6007;
    private class_243 pos = class_243.field_1353;
    private class_2338 blockPos = class_2338.field_10980;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private class_238 boundingBox;
    private class_4048 dimensions;
    private boolean onGround;
    @Nullable
    private class_1297.class_5529 removalReason;
    @Nullable
    private class_1297 vehicle;
    private List<class_1297> passengers = List.of();
    /**
     * The custom name, name visibility, sneaking, invisibility, glowing, silence and no-gravity
     * are plain fields in this stub; Minecraft keeps them in tracked data that is synced to
     * clients.
     */
    @Nullable
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean sneaking;
    private boolean invisible;
    private boolean glowing;
    private boolean silent;
    private boolean noGravity;
    private boolean invulnerable;
    private int fireTicks = -1;
    private int frozenTicks;
    private final Set<String> commandTags = new HashSet<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.boundingBox = this.dimensions.method_30757(class_243.field_1353);
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.field_6011 = builder.method_56914();
        this.method_5814(0.0, 0.0, 0.0);
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    @Override
    public void method_5674(class_2940<?> data) {
    }

    // ---- identity --------------------------------------------------------------------------

    public class_1299<?> method_5864() {
        return this.type;
    }

    public int method_5628() {
        return this.id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return this.field_6021;
    }

    public void method_5826(UUID uuid) {
        this.field_6021 = uuid;
    }

    public class_1937 method_37908() {
        return this.world;
    }

    public void method_51502(class_1937 world) {
        this.world = world;
    }

    @Nullable
    public MinecraftServer method_5682() {
        return this.world.method_8503();
    }

    public class_5455 method_56673() {
        return this.world.method_30349();
    }

    public class_8109 method_48923() {
        return DAMAGE_SOURCES;
    }

    public class_5819 method_59922() {
        return this.field_5974;
    }

    // ---- names -----------------------------------------------------------------------------

    public class_2561 method_5477() {
        return this.customName != null ? this.customName : this.method_23315();
    }

    protected class_2561 method_23315() {
        return this.type.method_5897();
    }

    public class_2561 method_5476() {
        return this.method_5477();
    }

    public boolean method_16914() {
        return this.customName != null;
    }

    public void method_5665(@Nullable class_2561 name) {
        this.customName = name;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean method_5807() {
        return this.customNameVisible;
    }

    public void method_43496(class_2561 message) {
    }

    public Set<String> method_5752() {
        return this.commandTags;
    }

    public boolean method_5780(String tag) {
        return this.commandTags.size() < 1024 && this.commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return this.commandTags.remove(tag);
    }

    public boolean method_5722(class_1297 other) {
        return false;
    }

    // ---- position and rotation -------------------------------------------------------------

    public final double method_23317() {
        return this.pos.field_1352;
    }

    public final double method_23318() {
        return this.pos.field_1351;
    }

    public final double method_23321() {
        return this.pos.field_1350;
    }

    public final class_243 method_19538() {
        return this.pos;
    }

    public class_2338 method_24515() {
        return this.blockPos;
    }

    public int method_31477() {
        return this.blockPos.method_10263();
    }

    public int method_31479() {
        return this.blockPos.method_10260();
    }

    public class_1923 method_31476() {
        return new class_1923(this.blockPos);
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(this.yaw);
    }

    public void method_22862() {
        this.field_6014 = this.method_23317();
        this.field_6036 = this.method_23318();
        this.field_5969 = this.method_23321();
        this.field_5982 = this.yaw;
        this.field_6004 = this.pitch;
    }

    public double method_23320() {
        return this.pos.field_1351 + this.method_5751();
    }

    public final class_243 method_33571() {
        return new class_243(this.method_23317(), this.method_23320(), this.method_23321());
    }

    public final class_243 method_5836(float tickDelta) {
        return this.method_30950(tickDelta).method_1031(0.0, this.method_5751(), 0.0);
    }

    public class_243 method_30950(float tickDelta) {
        double x = this.field_6014 + (this.method_23317() - this.field_6014) * tickDelta;
        double y = this.field_6036 + (this.method_23318() - this.field_6036) * tickDelta;
        double z = this.field_5969 + (this.method_23321() - this.field_5969) * tickDelta;
        return new class_243(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.method_23327(x, y, z);
        this.boundingBox = this.dimensions.method_30757(this.pos);
    }

    public final void method_33574(class_243 pos) {
        this.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public final void method_23327(double x, double y, double z) {
        if (x != this.pos.field_1352 || y != this.pos.field_1351 || z != this.pos.field_1350) {
            this.pos = new class_243(x, y, z);
            this.blockPos = class_2338.method_49637(x, y, z);
        }
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.method_5814(x, y, z);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.method_36456(yaw);
        this.method_36457(pitch);
        this.field_5982 = this.yaw;
        this.field_6004 = this.pitch;
    }

    public void method_24203(double x, double y, double z) {
        this.method_5808(x, y, z, this.yaw, this.pitch);
    }

    public void method_5859(double x, double y, double z) {
        this.method_5808(x, y, z, this.yaw, this.pitch);
    }

    /** Moves to the target; another world gets a copy of this entity and this one is removed. */
    @Nullable
    public class_1297 method_5731(class_5454 target) {
        class_3218 dest = target.comp_2820();
        if (this.world == dest) {
            this.method_5808(target.comp_2821().field_1352, target.comp_2821().field_1351, target.comp_2821().field_1350,
                    target.comp_2823(), target.comp_2824());
            this.method_18799(target.comp_2822());
            return this;
        }
        if (this.world.field_9236 || this.method_31481()) {
            return null;
        }
        this.method_5772();
        this.method_5848();
        class_1297 copy = this.type.method_5883(dest);
        if (copy == null) {
            return null;
        }
        copy.method_5878(this);
        copy.method_5808(target.comp_2821().field_1352, target.comp_2821().field_1351, target.comp_2821().field_1350,
                target.comp_2823(), target.comp_2824());
        copy.method_18799(target.comp_2822());
        this.method_31745(class_1297.class_5529.field_27002);
        dest.method_8649(copy);
        return copy;
    }

    /** Takes over everything saved of the other entity (used when it changes world). */
    public void method_5878(class_1297 original) {
        class_2487 nbt = original.method_5647(new class_2487());
        nbt.method_10551("Dimension");
        this.method_5651(nbt);
    }

    public float method_36454() {
        return this.yaw;
    }

    public void method_36456(float yaw) {
        if (Float.isFinite(yaw)) {
            this.yaw = yaw;
        }
    }

    public float method_36455() {
        return this.pitch;
    }

    public void method_36457(float pitch) {
        if (Float.isFinite(pitch)) {
            this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch % 360.0F));
        }
    }

    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? this.yaw : this.field_5982 + (this.yaw - this.field_5982) * tickDelta;
    }

    public float method_5695(float tickDelta) {
        return tickDelta == 1.0F ? this.pitch : this.field_6004 + (this.pitch - this.field_6004) * tickDelta;
    }

    public float method_5791() {
        return 0.0F;
    }

    public void method_5847(float headYaw) {
    }

    public void method_5636(float bodyYaw) {
    }

    public final class_243 method_5720() {
        return this.method_5631(this.pitch, this.yaw);
    }

    public class_243 method_5828(float tickDelta) {
        return this.method_5631(this.method_5695(tickDelta), this.method_5705(tickDelta));
    }

    protected final class_243 method_5631(float pitch, float yaw) {
        float p = pitch * ((float) Math.PI / 180F);
        float y = -yaw * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(y);
        float sy = (float) Math.sin(y);
        float cp = (float) Math.cos(p);
        float sp = (float) Math.sin(p);
        return new class_243(sy * cp, -sp, cy * cp);
    }

    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        class_243 from = anchor.method_9302(this);
        double dx = target.field_1352 - from.field_1352;
        double dy = target.field_1351 - from.field_1351;
        double dz = target.field_1350 - from.field_1350;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.method_36457(class_3532.method_15393((float) (-(class_3532.method_15349(dy, horizontal) * 180.0F / (float) Math.PI))));
        this.method_36456(class_3532.method_15393((float) (class_3532.method_15349(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
        this.method_5847(this.yaw);
        this.field_6004 = this.pitch;
        this.field_5982 = this.yaw;
    }

    public double method_5858(class_1297 other) {
        return this.pos.method_1025(other.method_19538());
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.method_23317() - x;
        double dy = this.method_23318() - y;
        double dz = this.method_23321() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) {
        return this.pos.method_1025(pos);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(this.method_5858(other));
    }

    // ---- size ------------------------------------------------------------------------------

    public final class_238 method_5829() {
        return this.boundingBox;
    }

    public class_238 method_5830() {
        return this.boundingBox;
    }

    public final float method_17681() {
        return this.dimensions.comp_2185();
    }

    public final float method_17682() {
        return this.dimensions.comp_2186();
    }

    public final float method_5751() {
        return this.dimensions.comp_2187();
    }

    public float method_49476() {
        return this.method_5751();
    }

    // ---- velocity and movement -------------------------------------------------------------

    public class_243 method_18798() {
        return this.velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public void method_5762(double x, double y, double z) {
        this.velocity = this.velocity.method_1031(x, y, z);
        this.field_6007 = true;
    }

    public void method_5785() {
        this.field_6037 = true;
    }

    public boolean method_24828() {
        return this.onGround;
    }

    public boolean method_5740() {
        return this.noGravity;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double method_7490() {
        return 0.0;
    }

    public final double method_55709() {
        return this.noGravity ? 0.0 : this.method_7490();
    }

    /** Moves by the given offset; a fall stops on the first non-air block below. */
    public void method_5784(class_1313 type, class_243 movement) {
        if (this.field_5960) {
            this.method_5814(this.method_23317() + movement.field_1352, this.method_23318() + movement.field_1351,
                    this.method_23321() + movement.field_1350);
            return;
        }
        // Unlike Minecraft's full collision pass, only downward moves are stopped here, and only
        // by the first block with a collision top in the single column under the target x and z;
        // horizontal and upward moves go through blocks, and a block holding any fluid counts as
        // empty.
        double nx = this.method_23317() + movement.field_1352;
        double ny = this.method_23318() + movement.field_1351;
        double nz = this.method_23321() + movement.field_1350;
        boolean landed = false;
        if (movement.field_1351 <= 0.0) {
            int fromY = class_3532.method_15357(this.method_23318() - 1.0E-4);
            int toY = class_3532.method_15357(ny - 1.0E-4);
            int bx = class_3532.method_15357(nx);
            int bz = class_3532.method_15357(nz);
            for (int by = fromY; by >= toY; by--) {
                double top = this.collisionTop(new class_2338(bx, by, bz));
                if (top > 0.0) {
                    if (by + top >= ny) {
                        ny = by + top;
                        landed = true;
                    }
                    break;
                }
            }
        }
        float fallen = (float) (this.method_23318() - ny);
        this.method_5814(nx, ny, nz);
        if (landed) {
            if (!this.onGround) {
                this.method_5747(this.field_6017, 1.0F, this.method_48923().method_48827());
            }
            this.onGround = true;
            this.field_6017 = 0.0F;
            if (this.velocity.field_1351 < 0.0) {
                this.velocity = new class_243(this.velocity.field_1352, 0.0, this.velocity.field_1350);
            }
        } else {
            this.onGround = movement.field_1351 == 0.0 && this.onGround;
            if (fallen > 0.0F) {
                this.field_6017 += fallen;
            }
        }
    }

    /** Top of the block's collision shape for this entity (0 when it has none): what she lands on. */
    private double collisionTop(class_2338 pos) {
        class_2680 state = this.world.method_8320(pos);
        if (state == null || state.method_26215() || !state.method_26227().method_15769()) return 0.0;
        double top = 0.0;
        for (class_238 box : state.method_26194(this.world, pos, class_3726.method_16195(this)).method_1090()) {
            top = Math.max(top, box.field_1325);
        }
        return top;
    }

    public void method_38785() {
        this.field_6017 = 0.0F;
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    public boolean method_5799() {
        // True for any fluid at the feet block, lava included; Minecraft's check is for water only
        // and uses fluid heights worked out during the tick.
        return !this.world.method_8316(this.blockPos).method_15769();
    }

    public boolean method_5816() {
        return this.method_5799();
    }

    // ---- flags -----------------------------------------------------------------------------

    public boolean method_5715() {
        return this.sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5767() {
        return this.invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public void method_5834(boolean glowing) {
        this.glowing = glowing;
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public boolean method_5655() {
        return this.invulnerable;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean method_5863() {
        return false;
    }

    public boolean method_5732() {
        return true;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_5757() {
        return false;
    }

    public int method_20802() {
        return this.fireTicks;
    }

    public void method_20803(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public final void method_5639(float seconds) {
        this.method_56073((int) Math.floor(seconds * 20.0F));
    }

    public void method_56073(int ticks) {
        if (this.fireTicks < ticks) {
            this.method_20803(ticks);
        }
    }

    public void method_5646() {
        this.method_20803(0);
    }

    public int method_32312() {
        return this.frozenTicks;
    }

    public void method_32317(int frozenTicks) {
        this.frozenTicks = frozenTicks;
    }

    // ---- damage ----------------------------------------------------------------------------

    public boolean method_5679(class_1282 source) {
        return this.method_31481() || (this.invulnerable && !source.method_48789(class_8103.field_42242)
                && !source.method_53247());
    }

    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_5679(source)) {
            return false;
        }
        this.method_5785();
        return false;
    }

    public void method_5800(class_3218 world, class_1538 lightning) {
        this.method_20803(this.fireTicks + 1);
        if (this.fireTicks == 0) {
            this.method_5639(8.0F);
        }
        this.method_5643(this.method_48923().method_48818(), 5.0F);
    }

    public void method_5768() {
        this.method_5650(class_1297.class_5529.field_26998);
    }

    // ---- removal ---------------------------------------------------------------------------

    public boolean method_5805() {
        return !this.method_31481();
    }

    public final boolean method_31481() {
        return this.removalReason != null;
    }

    @Nullable
    public class_1297.class_5529 method_35049() {
        return this.removalReason;
    }

    public void method_5650(class_1297.class_5529 reason) {
        this.method_31745(reason);
    }

    public final void method_31745(class_1297.class_5529 reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
        if (reason.method_31486()) {
            this.method_5772();
        }
        if (this.vehicle != null) {
            this.method_29239();
        }
    }

    public void method_31472() {
        this.method_5650(class_1297.class_5529.field_26999);
    }

    // ---- ticking ---------------------------------------------------------------------------

    public void method_5773() {
        this.method_5670();
    }

    public void method_5670() {
        // Only counts down the cooldown, fire and frozen timers and burns every 20 ticks;
        // Minecraft's base tick also handles water and lava contact and portals.
        if (this.field_6008 > 0) {
            this.field_6008--;
        }
        if (this.fireTicks > 0) {
            if (!this.world.field_9236 && this.fireTicks % 20 == 0) {
                this.method_5643(this.method_48923().method_48813(), 1.0F);
            }
            this.fireTicks--;
        }
        if (this.frozenTicks > 0) {
            this.frozenTicks--;
        }
    }

    /** Ticked as a passenger: its own tick, then it follows its vehicle. */
    public void method_5842() {
        this.method_18799(class_243.field_1353);
        this.method_5773();
        if (this.vehicle != null) {
            this.vehicle.method_5865(this);
        }
    }

    // ---- riding ----------------------------------------------------------------------------

    @Nullable
    public class_1297 method_5854() {
        return this.vehicle;
    }

    public boolean method_5765() {
        return this.vehicle != null;
    }

    public class_1297 method_5668() {
        class_1297 root = this;
        while (root.method_5765()) {
            root = root.method_5854();
        }
        return root;
    }

    public List<class_1297> method_5685() {
        return this.passengers;
    }

    public boolean method_5782() {
        return !this.passengers.isEmpty();
    }

    public boolean method_5626(class_1297 passenger) {
        return this.passengers.contains(passenger);
    }

    @Nullable
    public class_1309 method_5642() {
        return null;
    }

    public boolean method_5804(class_1297 entity) {
        return this.method_5873(entity, false);
    }

    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == this.vehicle || entity == this) {
            return false;
        }
        for (class_1297 e = entity; e.vehicle != null; e = e.vehicle) {
            if (e.vehicle == this) {
                return false;
            }
        }
        if (!force && !entity.method_5818(this)) {
            return false;
        }
        if (this.method_5765()) {
            this.method_5848();
        }
        this.vehicle = entity;
        this.vehicle.method_5627(this);
        return true;
    }

    public void method_5848() {
        this.method_29239();
    }

    public void method_29239() {
        if (this.vehicle != null) {
            class_1297 old = this.vehicle;
            this.vehicle = null;
            old.method_5793(this);
        }
    }

    public void method_5772() {
        for (class_1297 passenger : new ArrayList<>(this.passengers)) {
            passenger.method_5848();
        }
    }

    protected void method_5627(class_1297 passenger) {
        if (passenger.method_5854() != this) {
            throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        }
        List<class_1297> list = new ArrayList<>(this.passengers);
        list.add(passenger);
        this.passengers = List.copyOf(list);
        this.method_5865(passenger);
    }

    protected void method_5793(class_1297 passenger) {
        if (passenger.method_5854() == this) {
            throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        }
        List<class_1297> list = new ArrayList<>(this.passengers);
        list.remove(passenger);
        this.passengers = List.copyOf(list);
    }

    protected boolean method_5818(class_1297 passenger) {
        return this.passengers.isEmpty();
    }

    public final void method_5865(class_1297 passenger) {
        if (this.method_5626(passenger)) {
            class_243 at = this.method_52538(passenger).method_1020(passenger.method_55668(this));
            passenger.method_5814(at.field_1352, at.field_1351, at.field_1350);
        }
    }

    public class_243 method_52538(class_1297 passenger) {
        class_243 offset = this.method_52533(passenger, this.dimensions, 1.0F)
                .method_1024(-this.yaw * ((float) Math.PI / 180F));
        return this.pos.method_1019(offset);
    }

    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scaleFactor) {
        // Always the top centre of this entity's box; Minecraft reads a per-type passenger
        // attachment point instead.
        return new class_243(0.0, dimensions.comp_2186(), 0.0);
    }

    public class_243 method_55668(class_1297 vehicle) {
        // Always zero in this stub; Minecraft uses the rider's own vehicle attachment point.
        return class_243.field_1353;
    }

    public class_243 method_24829(class_1309 passenger) {
        return new class_243(this.method_23317(), this.method_5829().field_1325, this.method_23321());
    }

    // ---- interaction -----------------------------------------------------------------------

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    // ---- tracking --------------------------------------------------------------------------

    public void method_5837(class_3222 player) {
    }

    public void method_5742(class_3222 player) {
    }

    // ---- sound and drops -------------------------------------------------------------------

    public boolean method_5640(double distance) {
        // Minecraft also scales this distance by its render-distance multiplier, which is not
        // applied here.
        double d = this.boundingBox.method_995() * 64.0;
        if (Double.isNaN(d)) {
            d = 1.0;
        }
        return distance < d * d;
    }

    protected class_3414 method_5737() {
        return class_3417.field_14818;
    }

    protected class_3414 method_5625() {
        return class_3417.field_14737;
    }

    public class_3419 method_5634() {
        return class_3419.field_15254;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!this.silent) {
            this.world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), sound,
                    this.method_5634(), volume, pitch);
        }
    }

    @Nullable
    public class_1542 method_5775(class_1799 stack) {
        return this.method_5699(stack, 0.0F);
    }

    @Nullable
    public class_1542 method_5699(class_1799 stack, float yOffset) {
        if (stack.method_7960() || this.world.field_9236) {
            return null;
        }
        class_1542 item = new class_1542(this.world, this.method_23317(), this.method_23318() + yOffset,
                this.method_23321(), stack);
        item.method_6988();
        this.world.method_8649(item);
        return item;
    }

    // ---- ray cast --------------------------------------------------------------------------

    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 start = this.method_5836(tickDelta);
        class_243 end = start.method_1019(this.method_5828(tickDelta).method_1021(maxDistance));
        return this.world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17559,
                includeFluids ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, this));
    }

    // ---- saving ----------------------------------------------------------------------------

    public boolean method_31746() {
        return (this.removalReason == null || this.removalReason.method_31487()) && !this.method_5765();
    }

    public boolean method_5662(class_2487 nbt) {
        return !this.method_5765() && this.method_5786(nbt);
    }

    public boolean method_5786(class_2487 nbt) {
        if (this.removalReason != null && !this.removalReason.method_31487()) {
            return false;
        }
        class_2960 id = class_7923.field_41177.method_10221(this.type);
        if (id == null || !this.type.method_5893()) {
            return false;
        }
        nbt.method_10582("id", id.toString());
        this.method_5647(nbt);
        return true;
    }

    public class_2487 method_5647(class_2487 nbt) {
        class_2499 posList = new class_2499();
        posList.add(class_2489.method_23241(this.method_23317()));
        posList.add(class_2489.method_23241(this.method_23318()));
        posList.add(class_2489.method_23241(this.method_23321()));
        nbt.method_10566("Pos", posList);
        class_2499 motion = new class_2499();
        motion.add(class_2489.method_23241(this.velocity.field_1352));
        motion.add(class_2489.method_23241(this.velocity.field_1351));
        motion.add(class_2489.method_23241(this.velocity.field_1350));
        nbt.method_10566("Motion", motion);
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(this.yaw));
        rotation.add(class_2494.method_23244(this.pitch));
        nbt.method_10566("Rotation", rotation);
        nbt.method_10548("FallDistance", this.field_6017);
        nbt.method_10575("Fire", (short) this.fireTicks);
        nbt.method_10556("OnGround", this.onGround);
        // Air supply and frozen ticks are not written here, while Minecraft saves both, frozen
        // ticks as TicksFrozen.
        nbt.method_10556("Invulnerable", this.invulnerable);
        nbt.method_25927("UUID", this.field_6021);
        if (this.customName != null) {
            // Saved as plain text, dropping any formatting; Minecraft stores the whole serialized
            // text component.
            nbt.method_10582("CustomName", this.customName.getString());
        }
        if (this.customNameVisible) {
            nbt.method_10556("CustomNameVisible", true);
        }
        if (this.silent) {
            nbt.method_10556("Silent", true);
        }
        if (this.noGravity) {
            nbt.method_10556("NoGravity", true);
        }
        if (this.glowing) {
            nbt.method_10556("Glowing", true);
        }
        if (!this.commandTags.isEmpty()) {
            class_2499 tags = new class_2499();
            for (String tag : this.commandTags) {
                tags.add(class_2519.method_23256(tag));
            }
            nbt.method_10566("Tags", tags);
        }
        this.method_5652(nbt);
        if (this.method_5782()) {
            class_2499 list = new class_2499();
            for (class_1297 passenger : this.passengers) {
                class_2487 tag = new class_2487();
                if (passenger.method_5786(tag)) {
                    list.add(tag);
                }
            }
            if (!list.isEmpty()) {
                nbt.method_10566("Passengers", list);
            }
        }
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        class_2499 posList = nbt.method_10554("Pos", 6);
        if (posList.size() == 3) {
            double x = posList.method_10611(0);
            double y = posList.method_10611(1);
            double z = posList.method_10611(2);
            this.method_5814(x, y, z);
            this.field_6014 = x;
            this.field_6036 = y;
            this.field_5969 = z;
        }
        class_2499 motion = nbt.method_10554("Motion", 6);
        if (motion.size() == 3) {
            this.method_18800(motion.method_10611(0), motion.method_10611(1), motion.method_10611(2));
        }
        class_2499 rotation = nbt.method_10554("Rotation", 5);
        if (rotation.size() == 2) {
            this.method_36456(rotation.method_10604(0));
            this.method_36457(rotation.method_10604(1));
            this.field_5982 = this.yaw;
            this.field_6004 = this.pitch;
        }
        this.field_6017 = nbt.method_10583("FallDistance");
        this.fireTicks = nbt.method_10568("Fire");
        this.onGround = nbt.method_10577("OnGround");
        this.invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_25928("UUID")) {
            this.field_6021 = nbt.method_25926("UUID");
        }
        if (nbt.method_10573("CustomName", 8)) {
            // Read back as literal text, so a loaded name keeps only its characters.
            this.customName = class_2561.method_43470(nbt.method_10558("CustomName"));
        }
        this.customNameVisible = nbt.method_10577("CustomNameVisible");
        this.silent = nbt.method_10577("Silent");
        this.noGravity = nbt.method_10577("NoGravity");
        this.glowing = nbt.method_10577("Glowing");
        if (nbt.method_10573("Tags", 9)) {
            this.commandTags.clear();
            class_2499 tags = nbt.method_10554("Tags", 8);
            for (int i = 0; i < tags.size(); i++) {
                this.commandTags.add(tags.method_10608(i));
            }
        }
        this.method_5749(nbt);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "['" + this.method_5477().getString() + "'/" + this.id + ", x="
                + this.method_23317() + ", y=" + this.method_23318() + ", z=" + this.method_23321() + "]";
    }

    /**
     * Only three reasons exist in this stub, none of them saving the entity; Minecraft also has
     * two unloading reasons, one of which keeps the entity saved.
     */
    public enum class_5529 {
        field_26998(true, false),
        field_26999(true, false),
        field_27002(false, false);

        private final boolean destroy;
        private final boolean save;

        class_5529(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean method_31486() {
            return this.destroy;
        }

        public boolean method_31487() {
            return this.save;
        }
    }
}
