// Stand-in for Minecraft's mob entity (class_1308): only what this mod uses.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected class_1333 field_6206;
    protected class_1335 field_6207;
    protected class_1334 field_6204;
    protected class_1408 field_6189;
    protected int field_6194;
    private final class_1410 visibilityCache;
    @Nullable
    private class_1309 target;
    private boolean persistent;
    private boolean aiDisabled;
    private boolean attacking;
    private final Map<class_7, Float> pathfindingPenalties = new EnumMap<>(class_7.class);
    private final Map<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    private class_2338 positionTarget = class_2338.field_10980;
    private float positionTargetRange = -1.0F;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6206 = new class_1333(this);
        this.field_6207 = new class_1335(this);
        this.field_6204 = new class_1334(this);
        this.field_6189 = this.method_5965(world);
        this.visibilityCache = new class_1410(this);
        if (world != null && !world.field_9236) {
            this.method_5959();
        }
    }

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722);
    }

    protected void method_5959() {
    }

    protected class_1408 method_5965(class_1937 world) {
        return new class_1409(this, world);
    }

    // ---- controls and navigation -----------------------------------------------------------

    public class_1333 method_5988() {
        return this.field_6206;
    }

    public class_1335 method_5962() {
        return this.field_6207;
    }

    public class_1334 method_5993() {
        return this.field_6204;
    }

    public class_1408 method_5942() {
        return this.field_6189;
    }

    public class_1410 method_5985() {
        return this.visibilityCache;
    }

    public int method_5978() {
        return 40;
    }

    public int method_20240() {
        return 10;
    }

    public float method_5944(class_7 nodeType) {
        Float penalty = this.pathfindingPenalties.get(nodeType);
        return penalty == null ? nodeType.method_11() : penalty;
    }

    public void method_5941(class_7 nodeType, float penalty) {
        this.pathfindingPenalties.put(nodeType, penalty);
    }

    public void method_5930(float forwardSpeed) {
        this.field_6250 = forwardSpeed;
    }

    public void method_5976(float upwardSpeed) {
        this.field_6227 = upwardSpeed;
    }

    @Override
    public void method_6125(float movementSpeed) {
        super.method_6125(movementSpeed);
        this.method_5930(movementSpeed);
    }

    public void method_6100(boolean jumping) {
        this.field_6282 = jumping;
    }

    // ---- target and attack -----------------------------------------------------------------

    @Nullable
    public class_1309 method_5968() {
        return this.target;
    }

    public void method_5980(@Nullable class_1309 target) {
        this.target = target;
    }

    public boolean method_6510() {
        return this.attacking;
    }

    public void method_19540(boolean attacking) {
        this.attacking = attacking;
    }

    public boolean method_6121(class_1297 target) {
        // The damage here is the raw attack-damage attribute, whereas the game also applies
        // enchantment bonuses from the held weapon against the target.
        float damage = (float) this.method_45325(class_5134.field_23721);
        class_1282 source = this.method_48923().method_48812(this);
        boolean hit = target.method_5643(source, damage);
        if (hit) {
            float knockback = (float) this.method_45325(class_5134.field_23722);
            if (knockback > 0.0F && target instanceof class_1309 living) {
                float rad = this.method_36454() * ((float) Math.PI / 180F);
                living.method_6005(knockback * 0.5F, Math.sin(rad), -Math.cos(rad));
                this.method_18799(this.method_18798().method_18805(0.6, 1.0, 0.6));
            }
            this.method_6114(target);
        }
        return hit;
    }

    public boolean method_55727(class_1309 target) {
        double reach = this.method_17681() * 2.0F * this.method_17681() * 2.0F + target.method_17681();
        // This stub compares squared centre distance against a width-based reach, whereas the game
        // tests whether the mob's attack box, its bounding box widened sideways, meets the
        // target's hitbox.
        return this.method_5858(target) <= reach;
    }

    // ---- state -----------------------------------------------------------------------------

    public void method_5971() {
        this.persistent = true;
    }

    public boolean method_5947() {
        return this.persistent;
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean method_5974(double distanceSquared) {
        return true;
    }

    public void method_5946(class_1304 slot, float dropChance) {
        this.dropChances.put(slot, dropChance);
    }

    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
                                  @Nullable class_1315 entityData) {
        // Here the entity data is passed back unchanged, whereas the game first adds a random
        // follow-range spawn bonus and rolls left-handedness.
        return entityData;
    }

    public void method_18408(class_2338 target, int range) {
        this.positionTarget = target;
        this.positionTargetRange = range;
    }

    public void method_35055() {
        this.positionTargetRange = -1.0F;
    }

    public boolean method_18410() {
        return this.positionTargetRange != -1.0F;
    }

    public boolean method_18407(class_2338 pos) {
        return this.positionTargetRange == -1.0F
                ? true
                : this.positionTarget.method_10262(pos) < (double) (this.positionTargetRange * this.positionTargetRange);
    }

    // ---- interaction -----------------------------------------------------------------------

    @Override
    public final class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!this.method_5805()) {
            return class_1269.field_5811;
        }
        return this.method_5992(player, hand);
    }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    // ---- ticking ---------------------------------------------------------------------------

    @Override
    protected final void method_6023() {
        if (this.aiDisabled) {
            return;
        }
        this.visibilityCache.method_6370();
        // The alternation here uses the mob's age plus its id, whereas the game uses the server's
        // tick count plus the id.
        if ((this.field_6012 + this.method_5628()) % 2 != 0 && this.field_6012 > 1) {
            this.field_6185.method_19050(false);
            this.field_6201.method_19050(false);
        } else {
            this.field_6185.method_6275();
            this.field_6201.method_6275();
        }
        this.field_6189.method_6360();
        this.method_5958();
        this.field_6207.method_6240();
        this.field_6206.method_6231();
        this.field_6204.method_6234();
    }

    protected void method_5958() {
    }

    @Override
    protected void method_16080(class_3218 world, class_1282 source) {
        super.method_16080(world, source);
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = this.method_6118(slot);
            float chance = this.dropChances.getOrDefault(slot, 0.085F);
            // Only slots whose chance is above 1 drop here, whereas the game also rolls the chance
            // when a player caused the death and damages non-guaranteed items.
            if (!stack.method_7960() && chance > 1.0F) {
                this.method_5775(stack);
                this.method_5673(slot, class_1799.field_8037);
            }
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", this.persistent);
        if (this.aiDisabled) {
            nbt.method_10556("NoAI", true);
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.persistent = nbt.method_10577("PersistenceRequired");
        this.aiDisabled = nbt.method_10577("NoAI");
    }
}
