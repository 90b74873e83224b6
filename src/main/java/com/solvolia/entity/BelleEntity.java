/*
 * Defines a combat companion that picks at most one of three attacks each time method_6007 runs.
 * The choice depends on three tick cooldowns and the squared distance to its current target, and
 * each attack plays a named GeckoLib animation. The ultimate either summons one PyroisEntity
 * nearby or buffs the live one already there. Summoned minions are kept as a UUID list, saved to
 * and restored from NBT, and looked up in the server level whenever the code needs to know which
 * are alive.
 */
package com.solvolia.entity;

import com.solvolia.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1386;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1403;
import net.minecraft.class_1406;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity so GeckoLib reads this entity's animation state through
 * getAnimatableInstanceCache and the controllers registered below.
 */
public class BelleEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * One cache per entity instance, created with this entity as owner; getAnimatableInstanceCache
     * must return this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * A summon only happens while fewer than this many tracked minions are alive; at or above it
     * the ultimate buffs the existing minions instead.
     */
    private static final int MAX_MINIONS_ALIVE = 1;
    /**
     * Distance from Belle's position at which findSpawnSpot places a new minion, on a circle in
     * the horizontal plane.
     */
    private static final double SUMMON_RADIUS = 2.5D;

    /**
     * Each counter drops by one per method_6007 call until zero, and each attack resets its own.
     * With these starting values the normal attack is ready at once, the special after 100 calls
     * and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    /**
     * Entries are added only by summonPyrois and the NBT load, so dead or unloaded minions stay
     * listed and are filtered out by the alive checks.
     */
    private final List<UUID> minions = new ArrayList<>();

    public BelleEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§9Belle"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Five-tick blend between states; being carried outranks walking, which outranks idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.belle.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.belle.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default state returns STOP, so this controller stays silent until triggerAnim names
        // one of these keys; the keys must match the strings passed in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.belle.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.belle.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.belle.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Starts from the class_1308 default builder and overrides five attribute values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 104.0D)
                .method_26868(class_5134.field_23719, 0.31D)
                .method_26868(class_5134.field_23721, 7.0D)
                .method_26868(class_5134.field_23724, 7.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers win when two goals compete in the same selector.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate narrows class_1308 candidates to those that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // The superclass step runs first, then the cooldowns count down before an attack is
        // chosen, so a counter that reaches zero in this call can fire in the same call.
        super.method_6007();
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No attack is chosen without a live target or while method_24345 is true.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // At most one skill fires per call, checked from the longest range down; 64, 36 and 16
            // are the squares of 8, 6 and 4. Example: with the ultimate ready at distSq 50, it is
            // out of range, and 50 also exceeds 36 and 16, so nothing fires. At distSq 10 with the
            // ultimate cooling and the special ready, the special fires and the normal attack
            // waits.
            if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
                this.performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
                this.performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                this.performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Twenty method_6007 calls pass before the next normal attack.
        this.normalAttackCooldown = 20;
        this.method_6121(target);

        // Particles are spawned only through a class_3218 level, while the sound below is issued
        // on whatever level this entity is in.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    7, 0.3D, 0.4D, 0.3D, 0.15D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0F, 1.5F);
    }

    /**
     * 对目标造成伤害并减速；主人存活则为其附加生命恢复与伤害吸收。
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        // Damage here goes straight through method_5643 with a fixed 11 instead of through
        // method_6121.
        this.specialSkillCooldown = 210;
        target.method_5643(this.method_48923().method_48831(), 11.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 1));

        class_1309 master = this.method_35057();
        // Owner effects are skipped when method_35057 returns null or a dead entity.
        if (master != null && master.method_5805()) {
            master.method_6092(new class_1293(class_1294.field_5924, 140, 1));
            master.method_6092(new class_1293(class_1294.field_5898, 200, 0));
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11211, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(),
                    14, 0.5D, 0.6D, 0.5D, 0.0D);
            serverLevel.method_14199(class_2398.field_11215, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    10, 0.4D, 0.5D, 0.4D, 0.2D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15119, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * 索伊存活时为其附加 Strength II + Regeneration II；
     * 否则在身边 {@code SUMMON_RADIUS} 格处召唤 1 只，出生即锁定当前目标。
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        // The full cooldown is set first and is shortened below only when a summon fails.
        this.ultimateCooldown = 650;

        class_1309 master = this.method_35057();
        // Only an owner that is a class_1657 gets the chat message.
        if (master instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.belle.1"));
        }

        // With MAX_MINIONS_ALIVE at 1, any live minion leads to a buff instead of a summon.
        // summonPyrois also returns false off a class_3218 level, where aliveMinions is 0, so that
        // case always takes the 40-tick retry.
        int alive = this.aliveMinions();
        if (alive >= MAX_MINIONS_ALIVE) {
            this.buffMinion();
        } else if (!this.summonPyrois()) {
            // 找不到空地时不进入完整冷却，2 秒后再试。
            this.ultimateCooldown = 40;
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11249, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(),
                    30, 0.7D, 0.8D, 0.7D, 0.3D);
            serverLevel.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14858, class_3419.field_15248, 1.2F, 0.9F);
    }

    /**
     * Writes the minion UUIDs under the key Minions after the superclass data, so the link to
     * summoned minions survives saving.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        class_2499 list = new class_2499();
        for (UUID id : this.minions) list.add(class_2512.method_25929(id));
        nbt.method_10566("Minions", list);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Cleared first so that loading twice into the same instance does not duplicate UUIDs.
        this.minions.clear();
        // Element type 11 must match the element that method_25929 writes for each UUID in
        // method_5652.
        class_2499 list = nbt.method_10554("Minions", 11);
        for (int i = 0; i < list.size(); i++) this.minions.add(class_2512.method_25930(list.get(i)));
    }

    /**
     * Counts entries that resolve in the server level to a live PyroisEntity; entries resolving to
     * nothing or to another type are skipped, and off a class_3218 level the count is 0.
     */
    private int aliveMinions() {
        if (!(this.method_37908() instanceof class_3218 serverLevel)) return 0;
        int alive = 0;
        for (UUID id : this.minions) {
            if (serverLevel.method_14190(id) instanceof PyroisEntity pyrois && pyrois.method_5805()) alive++;
        }
        return alive;
    }

    /**
     * Applies the two effects to every live PyroisEntity in the list, not only the first one
     * found.
     */
    private void buffMinion() {
        if (!(this.method_37908() instanceof class_3218 serverLevel)) return;
        for (UUID id : this.minions) {
            if (serverLevel.method_14190(id) instanceof PyroisEntity pyrois && pyrois.method_5805()) {
                pyrois.method_6092(new class_1293(class_1294.field_5924, 120, 1));
                pyrois.method_6092(new class_1293(class_1294.field_5910, 200, 1));
            }
        }
    }

    private boolean summonPyrois() {
        // Returns false without spawning when not on a class_3218 level or when no free spot turns
        // up.
        if (!(this.method_37908() instanceof class_3218 serverLevel)) return false;
        PyroisEntity pyrois = this.findSpawnSpot();
        if (pyrois == null) return false;

        // The summoner id is set before method_8649 adds the minion, so it is in place from its
        // first moment in the level.
        pyrois.setSummonerId(this.method_5667());
        serverLevel.method_8649(pyrois);
        // Recorded here so aliveMinions, buffMinion and the NBT save can find the new minion.
        this.minions.add(pyrois.method_5667());

        serverLevel.method_14199(class_2398.field_11203, pyrois.method_23317(), pyrois.method_23318() + 1.0D, pyrois.method_23321(), 20, 0.4D, 0.7D, 0.4D, 0.05D);
        serverLevel.method_14199(class_2398.field_11240, pyrois.method_23317(), pyrois.method_23318() + 0.6D, pyrois.method_23321(), 25, 0.4D, 0.6D, 0.4D, 0.02D);

        // 出生即锁定当前目标
        class_1309 target = this.method_5968();
        // The target is read fresh and handed on only if alive; otherwise the minion starts
        // without a target.
        if (target != null && target.method_5805()) {
            pyrois.method_5980(target);
        }
        return true;
    }

    /** 在距离 SUMMON_RADIUS 格的随机方向上找一个放得下索伊体积的空地，最多试 4 次。 */
    @Nullable
    private PyroisEntity findSpawnSpot() {
        // Each attempt uses a random angle in [0, 2π); for example, an angle of π/2 gives ox ≈ 0
        // and oz = 2.5. The first candidate for which method_8587 is true is returned.
        for (int attempt = 0; attempt < 4; attempt++) {
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            double ox = Math.cos(angle) * SUMMON_RADIUS;
            double oz = Math.sin(angle) * SUMMON_RADIUS;
            // A new candidate entity is created on every attempt, and a null from the factory ends
            // the search at once.
            PyroisEntity pyrois = ModEntities.PYROIS.get().method_5883(this.method_37908());
            if (pyrois == null) return null;
            // The candidate takes Belle's height and yaw, with pitch 0.
            pyrois.method_5808(this.method_23317() + ox, this.method_23318(), this.method_23321() + oz, this.method_36454(), 0.0F);
            if (this.method_37908().method_8587(pyrois, pyrois.method_5829())) return pyrois;
        }
        return null;
    }
}
