/*
 * Defines a combat companion that, each tick, chooses one of three techniques against its target
 * by priority and squared range and passes the hits to KitEngine. The three kit specs are built
 * once as static constants and reused for every instance and every use. No technique stops her
 * movement or holds a cast lock; only the three cooldown counters gate them. Visual effects are
 * sent through VfxNet alongside each kit run.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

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

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ChunLiEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown = 0;
    /**
     * Initial cooldowns hold off the special for 120 ticks and the ultimate for 360 ticks after
     * creation or load, and this class writes none of these counters to the saved tag.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public ChunLiEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super(entityType, world);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§9Chun-Li"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.chun_li.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.chun_li.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Only the keys registered here can be triggered; this controller has no attack2, attack3
        // or forte clips.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.chun_li.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.chun_li.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.chun_li.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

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
        // The last targeting goal considers only class_1308 mobs that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (mob)
                -> mob instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Advances queued kit hits before any new technique is chosen this tick.
        KitEngine.tick(this);

        // Cooldowns tick even without a target, so each technique is ready as soon as one appears.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double dist = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // 30.25 and 36.0 are the squares of ULTIMATE_RANGE (5.5) and SPECIAL_RANGE (6.0), and
            // 16.0 is a 4-block range; the ultimate wins over the special, and the special over
            // the normal attack.
            if (ultimateCooldown <= 0 && dist <= 30.25) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && dist <= 36.0) {
                // The special leaves normalAttackCooldown untouched, so a normal attack can follow
                // on the next tick if the target is in range.
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && dist <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    // ── Kits de combate (KitEngine) ───────────────────────────────────
    // Normal, especial y ultimate; la especial y la ultimate cierran con
    // un golpe final en área.

    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .dmg(3.0f).phys().hits(3, 3).delay(3).reach(4.0)
            .hitFx("chun_li/normal", "spark");
    /**
     * These specs are built at class load and shared by every ChunLiEntity, so editing one changes
     * the kit for all instances.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .area(5.5).dmg(4.0f).phys().hits(5, 4).delay(6)
            .knock(0.35).fin(10.0f, 5.5);
    /**
     * Built through KitEngine.ultimate with this class rather than spec(); its 4.5 area is smaller
     * than the 5.5 finishing radius.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(ChunLiEntity.class)
            .area(4.5).dmg(5.0f).phys().hits(5, 5).delay(4)
            .knock(0.45).fin(24.0f, 5.5);

    private static final double SPECIAL_RANGE = 6.0;
    private static final double ULTIMATE_RANGE = 5.5;

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // The aura and hit effects play at once, while KIT_N's damage waits for its own delay.
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "chun_li/normal", "aura");
        VfxNet.play(this, "chun_li/normal", "hit");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // Later specials wait 90 ticks, shorter than the initial 120.
        this.specialSkillCooldown = 90;
        VfxNet.play(this, "chun_li/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // Later ultimates wait 720 ticks, double the initial 360.
        this.ultimateCooldown = 720;

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.chun_li.1"));

        VfxNet.play(this, "chun_li/ultimate");
        // Reads the target again; its only caller has just checked that it is non-null and alive.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
