// Stand-in for Minecraft's living entity (class_1309): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

import org.jetbrains.annotations.Nullable;

public abstract class class_1309 extends class_1297 {
    public final class_8080 field_42108 = new class_8080();
    private final class_5131 attributes;
    private final Map<class_6880<class_1291>, class_1293> activeStatusEffects = new HashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private float absorptionAmount;
    protected boolean field_6272;
    public int field_6235;
    public int field_6254;
    public int field_6213;
    public float field_6241;
    public float field_6259;
    public float field_6283;
    public float field_6220;
    public float field_6212;
    public float field_6227;
    public float field_6250;
    protected boolean field_6282;
    private float movementSpeed;
    protected float field_6253;
    @Nullable
    private class_1309 attacker;
    private int lastAttackedTime;
    @Nullable
    private class_1309 attacking;
    private int lastAttackTime;
    @Nullable
    private class_1282 lastDamageSource;
    private long lastDamageTime;
    private Optional<class_2338> sleepingPosition = Optional.empty();
    public boolean field_6252;
    public class_1268 field_6266 = class_1268.field_5808;
    public int field_6279;
    private int jumpingCooldown;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTimeLeft;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.method_26873(type);
        this.attributes = new class_5131(defaults != null ? defaults : method_26827().method_26866());
        this.health = this.method_6063();
        this.field_6241 = this.method_36454();
    }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861()
                .method_26867(class_5134.field_23716)
                .method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724)
                .method_26867(class_5134.field_23725)
                .method_26867(class_5134.field_47760)
                .method_26867(class_5134.field_47761)
                .method_26867(class_5134.field_49077)
                .method_26867(class_5134.field_23726);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    // ---- attributes ------------------------------------------------------------------------

    @Nullable
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return this.attributes.method_45329(attribute);
    }

    public double method_45325(class_6880<class_1320> attribute) {
        return this.attributes.method_26852(attribute);
    }

    public final float method_55693() {
        return this.attributes.method_45331(class_5134.field_47760)
                ? (float) class_3532.method_15350(this.method_45325(class_5134.field_47760), 0.0625, 16.0) : 1.0F;
    }

    public float method_6029() {
        return this.movementSpeed;
    }

    public void method_6125(float movementSpeed) {
        this.movementSpeed = movementSpeed;
    }

    // ---- health ----------------------------------------------------------------------------

    public float method_6032() {
        return this.health;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, this.method_6063());
    }

    public final float method_6063() {
        return (float) this.method_45325(class_5134.field_23716);
    }

    public void method_6025(float amount) {
        float h = this.method_6032();
        if (h > 0.0F) {
            this.method_6033(h + amount);
        }
    }

    public float method_6067() {
        return this.absorptionAmount;
    }

    public void method_6073(float absorptionAmount) {
        // Here the amount is only floored at zero, whereas the game also caps it at the entity's
        // max-absorption attribute.
        this.absorptionAmount = Math.max(0.0F, absorptionAmount);
    }

    public boolean method_29504() {
        return this.method_6032() <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return !this.method_31481() && this.method_6032() > 0.0F;
    }

    @Override
    public boolean method_5863() {
        return !this.method_31481();
    }

    @Override
    public boolean method_5810() {
        return this.method_5805() && !this.method_6113();
    }

    public boolean method_6109() {
        return false;
    }

    // ---- rotation --------------------------------------------------------------------------

    @Override
    public float method_5791() {
        return this.field_6241;
    }

    @Override
    public void method_5847(float headYaw) {
        this.field_6241 = headYaw;
    }

    @Override
    public void method_5636(float bodyYaw) {
        this.field_6283 = bodyYaw;
    }

    // ---- status effects --------------------------------------------------------------------

    public Collection<class_1293> method_6026() {
        return this.activeStatusEffects.values();
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return this.activeStatusEffects.containsKey(effect);
    }

    @Nullable
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return this.activeStatusEffects.get(effect);
    }

    public final boolean method_6092(class_1293 effect) {
        return this.method_37222(effect, null);
    }

    public boolean method_37222(class_1293 effect, @Nullable class_1297 source) {
        if (!this.method_6049(effect)) {
            return false;
        }
        class_1293 current = this.activeStatusEffects.get(effect.method_5579());
        if (current == null) {
            class_1293 added = new class_1293(effect);
            this.activeStatusEffects.put(effect.method_5579(), added);
            this.method_6020(added, source);
            return true;
        }
        if (current.method_5590(effect)) {
            this.method_6009(current, true, source);
            return true;
        }
        return false;
    }

    public boolean method_6049(class_1293 effect) {
        // This stub accepts every effect, whereas the game refuses some by entity-type tag, such
        // as regeneration and poison for types tagged to ignore them.
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = this.activeStatusEffects.remove(effect);
        if (removed != null) {
            this.method_6129(removed);
            return true;
        }
        return false;
    }

    public boolean method_6012() {
        if (this.method_37908().field_9236) {
            return false;
        }
        boolean any = false;
        for (class_1293 effect : new ArrayList<>(this.activeStatusEffects.values())) {
            this.method_6016(effect.method_5579());
            any = true;
        }
        return any;
    }

    protected void method_6020(class_1293 effect, @Nullable class_1297 source) {
        if (!this.method_37908().field_9236) {
            this.applyEffect(effect);
            this.updateFlags(effect, true);
        }
    }

    /** The effect's attribute modifiers, and absorption hearts for absorption. */
    private void applyEffect(class_1293 effect) {
        effect.method_5579().comp_349().method_52520(this.attributes, effect.method_5578());
        if (effect.method_5579().equals(class_1294.field_5898)) {
            this.method_6073(Math.max(this.method_6067(), 4.0F * (effect.method_5578() + 1)));
        }
    }

    private void updateFlags(class_1293 effect, boolean on) {
        if (effect.method_5579().equals(class_1294.field_5912)) {
            this.method_5834(on);
        } else if (effect.method_5579().equals(class_1294.field_5905)) {
            this.method_5648(on);
        }
    }

    protected void method_6009(class_1293 effect, boolean reapply, @Nullable class_1297 source) {
        if (reapply && !this.method_37908().field_9236) {
            effect.method_5579().comp_349().method_5562(this.attributes);
            this.applyEffect(effect);
        }
        this.method_6033(this.method_6032());
    }

    protected void method_6129(class_1293 effect) {
        if (!this.method_37908().field_9236) {
            effect.method_5579().comp_349().method_5562(this.attributes);
            if (effect.method_5579().equals(class_1294.field_5898)) {
                this.method_6073(0.0F);
            }
            this.updateFlags(effect, false);
            this.method_6033(this.method_6032());
        }
    }

    protected void method_6050() {
        List<class_1293> expired = new ArrayList<>();
        for (class_1293 effect : new ArrayList<>(this.activeStatusEffects.values())) {
            if (!effect.method_5585(this, () -> { })) {
                expired.add(effect);
            }
        }
        if (!this.method_37908().field_9236) {
            for (class_1293 effect : expired) {
                if (this.activeStatusEffects.get(effect.method_5579()) == effect) {
                    this.activeStatusEffects.remove(effect.method_5579());
                    this.method_6129(effect);
                }
            }
        }
    }

    // ---- equipment -------------------------------------------------------------------------

    public class_1799 method_6118(class_1304 slot) {
        return this.equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        this.equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return this.method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return this.method_6118(class_1304.field_6171);
    }

    public class_1799 method_5998(class_1268 hand) {
        return this.method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        this.method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        this.method_6104(hand);
    }

    public class_1309.class_6823 method_39760() {
        return new class_1309.class_6823(class_3417.field_15018, class_3417.field_14928);
    }

    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        if (!(this instanceof class_1657 player && player.method_31549().field_7477)) {
            // Only the stack shrinks here, whereas the game also plays the eating sound and
            // applies the food's status effects, and players gain hunger in the game's override.
            stack.method_7934(1);
        }
        return stack;
    }

    /** Starts using the stack in the hand: it finishes (eaten) after its use time, while it stays in that hand. */
    public void method_6019(class_1268 hand) {
        this.field_6266 = hand;
        this.activeItem = this.method_5998(hand);
        this.itemUseTimeLeft = this.activeItem.method_7935(this);
    }

    private void tickActiveItem() {
        if (this.activeItem.method_7960()) return;
        // This stub continues only while the hand holds the very same stack object, whereas the
        // game continues while it holds an equal item, ticks the item's usage each tick and spawns
        // eating particles.
        if (this.method_5998(this.field_6266) != this.activeItem) {
            this.activeItem = class_1799.field_8037;
        } else if (--this.itemUseTimeLeft <= 0) {
            class_1799 used = this.activeItem;
            this.activeItem = class_1799.field_8037;
            this.method_6122(this.field_6266, used.method_7910(this.method_37908(), this));
        }
    }

    public void method_6104(class_1268 hand) {
        this.field_6252 = true;
        this.field_6266 = hand;
        this.field_6279 = 0;
    }

    /** The pick-up animation only: the caller moves the stack and removes the item. */
    public void method_6103(class_1297 item, int count) {
    }

    // ---- combat ----------------------------------------------------------------------------

    @Nullable
    public class_1309 method_6065() {
        return this.attacker;
    }

    public int method_6117() {
        return this.lastAttackedTime;
    }

    public void method_6015(@Nullable class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = this.field_6012;
    }

    @Nullable
    public class_1309 method_6052() {
        return this.attacking;
    }

    public int method_6083() {
        return this.lastAttackTime;
    }

    public void method_6114(class_1297 target) {
        this.attacking = target instanceof class_1309 living ? living : null;
        this.lastAttackTime = this.field_6012;
    }

    @Nullable
    public class_1282 method_6081() {
        if (this.method_37908().method_8510() - this.lastDamageTime > 40L) {
            this.lastDamageSource = null;
        }
        return this.lastDamageSource;
    }

    public boolean method_18395(class_1309 target) {
        return !(target instanceof class_1657 player && player.method_31549().field_7480) && target.method_5805()
                && !target.method_5655();
    }

    public boolean method_6057(class_1297 entity) {
        // There is no block raycast here, so walls never hide an entity within 128 blocks, whereas
        // the game's check also needs a clear line between the eyes.
        return entity.method_37908() == this.method_37908()
                && entity.method_33571().method_1025(this.method_33571()) < 128.0 * 128.0;
    }

    public boolean method_6061(class_1282 source) {
        // This stub always returns false and method_5643 never calls it, whereas the game blocks
        // the hit when a raised shield faces the damage's position.
        return false;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_5679(source)) {
            return false;
        }
        if (this.method_37908().field_9236 || this.method_29504()) {
            return false;
        }
        if (source.method_48789(class_8103.field_42246) && this.method_6059(class_1294.field_5918)) {
            return false;
        }
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        if (this.method_6113()) {
            this.method_18400();
        }
        if (amount < 0.0F) {
            amount = 0.0F;
        }
        boolean fresh = true;
        if (this.field_6008 > 10.0F && !source.method_48789(class_8103.field_42969)) {
            if (amount <= this.field_6253) {
                return false;
            }
            this.method_6074(source, amount - this.field_6253);
            this.field_6253 = amount;
            fresh = false;
        } else {
            this.field_6253 = amount;
            this.field_6008 = 20;
            this.method_6074(source, amount);
            this.field_6254 = 10;
            this.field_6235 = this.field_6254;
        }
        class_1297 attackerEntity = source.method_5529();
        if (attackerEntity instanceof class_1309 livingAttacker && attackerEntity != this) {
            this.method_6015(livingAttacker);
            livingAttacker.method_6114(this);
        }
        if (fresh) {
            class_1297 pusher = source.method_5526();
            if (pusher != null && !source.method_48789(class_8103.field_42249)) {
                double dx = pusher.method_23317() - this.method_23317();
                double dz = pusher.method_23321() - this.method_23321();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }
                this.method_6005(0.4, dx, dz);
            }
        }
        // This stub goes straight to death, whereas the game first tries a totem of undying in
        // either hand and plays the death sound.
        if (this.method_29504()) {
            this.method_6078(source);
        } else if (fresh) {
            class_3414 hurt = this.method_6011(source);
            if (hurt != null) {
                this.method_5783(hurt, 1.0F, 1.0F);
            }
        }
        this.lastDamageSource = source;
        this.lastDamageTime = this.method_37908().method_8510();
        return true;
    }

    /** Armour, resistance and absorption, then the rest comes off the health. */
    protected void method_6074(class_1282 source, float amount) {
        if (this.method_5679(source)) {
            return;
        }
        // There are no protection enchantments or armour durability loss here, unlike the game's
        // damage path.
        if (!source.method_48789(class_8103.field_42241)) {
            float armor = (float) this.method_45325(class_5134.field_23724);
            float toughness = (float) this.method_45325(class_5134.field_23725);
            float f = 2.0F + toughness / 4.0F;
            float g = class_3532.method_15363(armor - amount / f, armor * 0.2F, 20.0F);
            amount *= 1.0F - g / 25.0F;
        }
        class_1293 resistance = this.method_6112(class_1294.field_5907);
        if (resistance != null && !source.method_48789(class_8103.field_42242)) {
            int level = (resistance.method_5578() + 1) * 5;
            amount = Math.max(amount * (25 - level) / 25.0F, 0.0F);
        }
        float afterAbsorption = Math.max(amount - this.method_6067(), 0.0F);
        this.method_6073(this.method_6067() - (amount - afterAbsorption));
        if (afterAbsorption != 0.0F) {
            this.method_6033(this.method_6032() - afterAbsorption);
        }
    }

    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - this.method_45325(class_5134.field_23718);
        if (strength > 0.0) {
            this.field_6007 = true;
            class_243 v = this.method_18798();
            // The game rerolls a small random direction while x and z are both near zero, whereas
            // this stub divides by their length as given.
            double len = Math.sqrt(x * x + z * z);
            double kx = x / len * strength;
            double kz = z / len * strength;
            this.method_18800(v.field_1352 / 2.0 - kx, this.method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength)
                    : v.field_1351, v.field_1350 / 2.0 - kz);
        }
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        // The safe distance is fixed at 3 here, whereas the game reads the safe-fall-distance and
        // fall-damage-multiplier attributes, skips fall-damage-immune types and plays fall sounds.
        int damage = class_3532.method_15386((fallDistance - 3.0F) * damageMultiplier);
        if (damage > 0) {
            this.method_5643(damageSource, damage);
            return true;
        }
        return false;
    }

    /** Death: the overrides run, drops land, then Fabric's AFTER_DEATH fires. */
    public void method_6078(class_1282 source) {
        if (this.method_31481() || this.field_6272) {
            return;
        }
        this.field_6272 = true;
        if (this.method_37908() instanceof class_3218 world) {
            class_1297 killer = source.method_5529();
            if (killer instanceof class_1309 livingKiller) {
                livingKiller.method_5874(world, this);
            }
            this.method_16080(world, source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    public boolean method_5874(class_3218 world, class_1309 other) {
        return true;
    }

    protected void method_16080(class_3218 world, class_1282 source) {
        this.method_16078();
    }

    protected void method_16078() {
    }

    protected void method_6108() {
        this.field_6213++;
        if (this.field_6213 >= 20 && !this.method_37908().field_9236 && !this.method_31481()) {
            this.method_5650(class_1297.class_5529.field_26998);
        }
    }

    @Override
    public void method_5768() {
        this.method_5643(this.method_48923().method_51847(), Float.MAX_VALUE);
    }

    @Nullable
    protected class_3414 method_6011(class_1282 source) {
        // This stub returns null, so no hurt sound plays, whereas the game's default is the
        // generic hurt sound.
        return null;
    }

    @Nullable
    protected class_3414 method_6002() {
        // This stub returns null, whereas the game's default is the generic death sound.
        return null;
    }

    // ---- sleeping --------------------------------------------------------------------------

    public Optional<class_2338> method_18398() {
        return this.sleepingPosition;
    }

    public void method_18402(class_2338 pos) {
        this.sleepingPosition = Optional.of(pos);
    }

    public void method_18399() {
        this.sleepingPosition = Optional.empty();
    }

    public boolean method_6113() {
        return this.sleepingPosition.isPresent();
    }

    public void method_18403(class_2338 pos) {
        if (this.method_5765()) {
            this.method_5848();
        }
        this.setBedOccupied(pos, true);
        this.method_18402(pos);
        this.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.6875, pos.method_10260() + 0.5);
        this.method_18799(class_243.field_1353);
    }

    public void method_18400() {
        this.method_18398().ifPresent(pos -> {
            this.setBedOccupied(pos, false);
            // This stub always places the sleeper one block above the bed, whereas the game first
            // looks for a free wake-up spot beside the bed and also resets the pose.
            this.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);
        });
        this.method_18399();
    }

    /** A bed marks itself occupied while someone sleeps in it. */
    private void setBedOccupied(class_2338 pos, boolean occupied) {
        class_2680 state = this.method_37908().method_8320(pos);
        if (state.method_26204() instanceof class_2244) {
            this.method_37908().method_8652(pos, state.method_11657(class_2244.field_9968, occupied), 3);
        }
    }

    // ---- riding ----------------------------------------------------------------------------

    @Override
    public void method_5848() {
        class_1297 vehicle = this.method_5854();
        super.method_5848();
        if (vehicle != null && vehicle != this.method_5854() && !this.method_37908().field_9236) {
            class_243 at = vehicle.method_24829(this);
            this.method_5859(at.field_1352, at.field_1351, at.field_1350);
        }
    }

    // ---- ticking ---------------------------------------------------------------------------

    @Override
    public void method_5670() {
        this.field_6259 = this.field_6241;
        this.field_6220 = this.field_6283;
        super.method_5670();
        if (this.field_6235 > 0) {
            this.field_6235--;
        }
        if (this.attacker != null && (!this.attacker.method_5805() || this.field_6012 - this.lastAttackedTime > 100)) {
            this.attacker = null;
        }
        if (this.attacking != null && !this.attacking.method_5805()) {
            this.attacking = null;
        }
        if (this.method_29504() && this.method_37908() != null) {
            this.method_6108();
        }
        this.method_6050();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.field_6252) {
            if (++this.field_6279 >= 6) {
                this.field_6279 = 0;
                this.field_6252 = false;
            }
        }
        if (!this.method_31481()) {
            this.tickActiveItem();
            this.method_6007();
        }
        if (this.method_29504()) {
            return;
        }
        class_243 v = this.method_18798();
        if (v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350 > 0.0025) {
            float target = (float) (class_3532.method_15349(v.field_1350, v.field_1352) * 180.0F / (float) Math.PI) - 90.0F;
            this.field_6283 += class_3532.method_15393(target - this.field_6283) * 0.3F;
        }
        double moved = Math.sqrt(Math.pow(this.method_23317() - this.field_6014, 2) + Math.pow(this.method_23321() - this.field_5969, 2));
        this.field_42108.method_48568(Math.min((float) moved * 4.0F, 1.0F), 0.4F);
        float diff = class_3532.method_15393(this.field_6241 - this.field_6283);
        if (Math.abs(diff) > 50.0F) {
            this.field_6283 += diff - Math.signum(diff) * 50.0F;
        }
    }

    protected boolean method_6062() {
        return this.method_29504();
    }

    protected void method_6023() {
    }

    public void method_6043() {
        class_243 v = this.method_18798();
        // The jump speed is fixed here, whereas the game reads the jump-strength attribute, the
        // block's jump factor and jump boost, and adds a forward push when sprinting.
        this.method_18800(v.field_1352, 0.42, v.field_1350);
        this.field_6007 = true;
    }

    /** Inputs (AI or player) and movement for this tick. */
    public void method_6007() {
        if (this.jumpingCooldown > 0) {
            this.jumpingCooldown--;
        }
        class_243 v = this.method_18798();
        double vx = Math.abs(v.field_1352) < 0.003 ? 0.0 : v.field_1352;
        double vy = Math.abs(v.field_1351) < 0.003 ? 0.0 : v.field_1351;
        double vz = Math.abs(v.field_1350) < 0.003 ? 0.0 : v.field_1350;
        this.method_18800(vx, vy, vz);
        if (this.method_6062()) {
            this.field_6282 = false;
            this.field_6212 = 0.0F;
            this.field_6250 = 0.0F;
        } else if (!this.method_37908().field_9236) {
            this.method_6023();
        }
        if (this.field_6282 && this.method_24828() && this.jumpingCooldown == 0) {
            this.method_6043();
            this.jumpingCooldown = 10;
        }
        this.field_6212 *= 0.98F;
        this.field_6250 *= 0.98F;
        if (this.method_6034()) {
            this.method_6091(new class_243(this.field_6212, this.field_6227, this.field_6250));
        }
    }

    protected boolean method_6034() {
        return !this.method_37908().field_9236;
    }

    /** Walks along the inputs, turned by the yaw; gravity and drag act on the velocity. */
    public void method_6091(class_243 movementInput) {
        double speed = this.method_24828() ? this.method_6029() : this.method_6029() * 0.1;
        class_243 push = movementInput.method_1027() < 1.0E-7 ? class_243.field_1353
                : (movementInput.method_1027() > 1.0 ? movementInput.method_1029() : movementInput).method_1021(speed);
        float s = class_3532.method_15374(this.method_36454() * ((float) Math.PI / 180F));
        float c = class_3532.method_15362(this.method_36454() * ((float) Math.PI / 180F));
        double px = push.field_1352 * c - push.field_1350 * s;
        double pz = push.field_1350 * c + push.field_1352 * s;
        class_243 v = this.method_18798();
        this.method_18800(v.field_1352 + px, v.field_1351 + (this.method_5740() ? push.field_1351 : 0.0), v.field_1350 + pz);
        this.method_5784(class_1313.field_6308, this.method_18798());
        v = this.method_18798();
        double vy = v.field_1351;
        class_1293 levitation = this.method_6112(class_1294.field_5902);
        if (levitation != null) {
            vy += (0.05 * (levitation.method_5578() + 1) - vy) * 0.2;
        } else if (!this.method_24828()) {
            double gravity = this.method_55709();
            if (vy <= 0.0 && this.method_6059(class_1294.field_5906)) {
                gravity = Math.min(gravity, 0.01);
                this.field_6017 = 0.0F;
            }
            vy -= gravity;
        }
        // The fixed ground drag matches the game only on blocks of default slipperiness, whereas
        // the game reads the block underfoot and handles water, lava and gliding on their own
        // paths.
        double drag = this.method_24828() ? 0.546 : 0.91;
        this.method_18800(v.field_1352 * drag, vy * 0.98, v.field_1350 * drag);
    }

    @Override
    protected double method_7490() {
        return this.method_45325(class_5134.field_49077);
    }

    // ---- saving ----------------------------------------------------------------------------

    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", this.method_6032());
        nbt.method_10575("HurtTime", (short) this.field_6235);
        nbt.method_10548("AbsorptionAmount", this.method_6067());
        nbt.method_10569("HurtByTimestamp", this.lastAttackedTime);
        nbt.method_10575("DeathTime", (short) this.field_6213);
        class_2499 modifiers = new class_2499();
        for (class_1324 instance : this.attributes.instancesInUse()) {
            class_2960 id = class_7923.field_41190.method_10221(instance.method_6198().comp_349());
            class_2487 attr = new class_2487();
            attr.method_10582("id", String.valueOf(id));
            attr.method_10549("base", instance.method_6201());
            class_2499 list = new class_2499();
            for (class_1322 m : instance.persistentModifiers()) {
                class_2487 tag = new class_2487();
                tag.method_10582("id", m.comp_2447().toString());
                tag.method_10549("amount", m.comp_2449());
                tag.method_10569("operation", m.comp_2450().ordinal());
                list.add(tag);
            }
            attr.method_10566("modifiers", list);
            modifiers.add(attr);
        }
        nbt.method_10566("attributes", modifiers);
        if (!this.activeStatusEffects.isEmpty()) {
            class_2499 effects = new class_2499();
            for (class_1293 effect : this.activeStatusEffects.values()) {
                effects.add(effect.method_5582());
            }
            nbt.method_10566("active_effects", effects);
        }
        this.sleepingPosition.ifPresent(pos -> {
            nbt.method_10569("SleepingX", pos.method_10263());
            nbt.method_10569("SleepingY", pos.method_10264());
            nbt.method_10569("SleepingZ", pos.method_10260());
        });
    }

    @Override
    public void method_5749(class_2487 nbt) {
        this.method_6073(nbt.method_10583("AbsorptionAmount"));
        if (nbt.method_10573("attributes", 9)) {
            class_2499 list = nbt.method_10554("attributes", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 attr = list.method_10602(i);
                class_2960 id = class_2960.method_12829(attr.method_10558("id"));
                class_1320 attribute = id == null ? null : class_7923.field_41190.method_10223(id);
                if (attribute == null) {
                    continue;
                }
                class_1324 instance = this.method_5996(class_7923.field_41190.method_47983(attribute));
                if (instance == null) {
                    continue;
                }
                instance.method_6192(attr.method_10574("base"));
                class_2499 mods = attr.method_10554("modifiers", 10);
                for (int j = 0; j < mods.size(); j++) {
                    class_2487 tag = mods.method_10602(j);
                    class_2960 modId = class_2960.method_12829(tag.method_10558("id"));
                    int op = tag.method_10550("operation");
                    if (modId != null && op >= 0 && op < class_1322.class_1323.values().length) {
                        instance.method_6200(modId);
                        instance.method_26835(new class_1322(modId, tag.method_10574("amount"),
                                class_1322.class_1323.values()[op]));
                    }
                }
            }
        }
        if (nbt.method_10573("active_effects", 9)) {
            class_2499 effects = nbt.method_10554("active_effects", 10);
            for (int i = 0; i < effects.size(); i++) {
                class_1293 effect = class_1293.method_5583(effects.method_10602(i));
                if (effect != null) {
                    this.activeStatusEffects.put(effect.method_5579(), effect);
                }
            }
        }
        if (nbt.method_10573("Health", 99)) {
            this.method_6033(nbt.method_10583("Health"));
        }
        this.field_6235 = nbt.method_10568("HurtTime");
        this.field_6213 = nbt.method_10568("DeathTime");
        this.lastAttackedTime = nbt.method_10550("HurtByTimestamp");
        if (nbt.method_10573("SleepingX", 99)) {
            this.method_18402(new class_2338(nbt.method_10550("SleepingX"), nbt.method_10550("SleepingY"),
                    nbt.method_10550("SleepingZ")));
        }
    }

    public record class_6823(class_3414 small, class_3414 big) {
    }
}
