/*
 * Defines a combat companion whose attack logic is split between local cooldown counters and an
 * EsdeathKit that owns the kit's multi-step moves. Each method_6007 call runs the shared KitEngine
 * tick and counts the three cooldowns down. On the server side it also ticks the kit and then,
 * unless the kit reports busy, picks at most one action against the current target in a fixed
 * order: Mahapadma, ultimate, special, normal. Damage taken is forwarded to the kit through the
 * method_5643 override. Animations use a looping movement controller and an attack controller that
 * only plays named triggers, so each name passed to triggerAnim must be registered there.
 */
package com.solvolia.entity;

import com.solvolia.entity.esdeath.EsdeathKit;
import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1282;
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
import net.minecraft.class_2561;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EsdeathEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are counted in method_6007 calls, and 0 means ready. The special and ultimate
     * start above zero, so a freshly built entity waits 120 and 360 calls before their first use.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120; // 6 s
    private int ultimateCooldown = 360;     // 18 s

    /** Toda la lógica del kit vive aquí. */
    private final EsdeathKit kit = new EsdeathKit(this);

    /**
     * Runs after super so inherited state exists before method_6173, the literal custom name and
     * the two other setters are applied to this instance.
     */
    public EsdeathEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§9Esdeath"));
        this.method_5880(true);
        this.method_5941(class_7.field_18, 0.0F);
    }

    /** Inmune al daño por caída. */
    @Override
    public boolean method_5747(float distance, float multiplier, class_1282 source) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes first, so CARRIED_ANIM overrides walking; otherwise moving
        // selects walk and anything else idle. The 5 is the GeckoLib transition time in ticks, and
        // WaifuGeoWalk::cadence drives playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.esdeath.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.esdeath.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The predicate always returns STOP, so this controller plays only animations started
        // through triggerAnim. The names here must match the strings passed in performMahapadma
        // and performUltimate, or those calls play nothing.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.esdeath.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.esdeath.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.esdeath.ultimate"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.esdeath.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.esdeath.attack3"))
                .triggerableAnim("special_suelo", RawAnimation.begin().thenPlay("animation.esdeath.special_suelo"))
                .triggerableAnim("mahapadma", RawAnimation.begin().thenPlay("animation.esdeath.mahapadma")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Starts from the base set returned by class_1308.method_26828 and overrides five values;
     * field_23716 is 110 here, against 96 and 106 in the sibling entities.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Fills two selectors: field_6201 gets six goals at priorities 1 to 6, and field_6185 gets
     * four. The last goal takes class_1308 candidates, but its predicate keeps only class_1569
     * instances.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs on both sides and before the busy check below, so the shared engine keeps ticking
        // while a kit move is in progress.
        KitEngine.tick(this);
        // The countdown happens before the busy return, so time spent inside a kit move still
        // counts toward readiness.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Sólo en servidor.
        if (!this.method_37908().field_9236) {
            kit.tick();
        }

        // Mientras el kit está ocupado, no combate.
        if (kit.busy()) return;

        class_1309 target = this.method_5968();
        // Besides a non-null target that passes method_5805, the negated field_9236 check repeats
        // the server-only rule, so action selection and every perform method run only where
        // kit.tick runs.
        if (target != null && target.method_5805() && !this.method_24345() && !this.method_37908().field_9236) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The first matching branch wins each tick. The kit's Mahapadma request ignores
            // distance and the local cooldowns; the ultimate needs distSq up to 256, the special
            // up to 64, and the normal up to 16, which are the squares of 16, 8 and 4. Example: at
            // distSq 50 with the ultimate cooling down and the special ready, the special fires;
            // at distSq 100 only the ultimate can.
            if (kit.wantsMahapadma()) {
                performMahapadma();
            } else if (ultimateCooldown <= 0 && distSq <= 256.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 64.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    private static final KitEngine.Spec KIT_N =
            KitEngine.spec().dmg(9f).phys().fx(KitEngine.SLOW, 2, 40);
    private static final KitEngine.Spec KIT_E =
            KitEngine.spec().area(7.0).dmg(10f).fx(KitEngine.SLOW, 5, 100);
    private static final KitEngine.Spec KIT_U =
            KitEngine.spec().area(10.0).freeze(60).dmg(25f);

    /**
     * Sets an 18-call cooldown, starts the normal VFX, and then leaves the hit itself to
     * kit.normal.
     */
    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        normalAttackCooldown = 18;
        VfxNet.play(this, "esdeath/normal");
        kit.normal(target);
    }

    /** Inicia el Mahapadma. */
    private void performMahapadma() {
        // No local cooldown is set here, so whether Mahapadma repeats depends only on what
        // kit.wantsMahapadma reports on later ticks.
        this.triggerAnim("attack_controller", "mahapadma");
        playVoice("attack", true);
        notifySpecialUsed();
        kit.startMahapadma();
    }

    /** El kit reacciona a cada golpe recibido (sólo en servidor). */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // super runs first, so the damage is applied before the kit reacts. kit.onHurt is called
        // even when super returns false, and the caller still receives super's result.
        boolean hit = super.method_5643(source, amount);
        if (!this.method_37908().field_9236) kit.onHurt(source);
        return hit;
    }

    private void performSpecialSkill(class_1309 target) {
        playVoice("attack");
        notifySpecialUsed();
        // This reset of 160 calls is longer than the 120-call delay used at spawn.
        specialSkillCooldown = 160; // 8 s
        VfxNet.play(this, "esdeath/special");
        kit.special(target);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // The cooldown is set before kit.startUltimate, so the ultimate is already on cooldown
        // when the kit starts it. The owner message is sent only when method_35057 returns a
        // class_1657.
        ultimateCooldown = 1200; // 60 s
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.esdeath.1"));
        }
        VfxNet.play(this, "esdeath/ultimate");
        kit.startUltimate();
    }

}
