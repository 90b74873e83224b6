/*
 * Defines a companion mob whose attacks are declared as KitEngine specs and carried out by
 * KitEngine.run, with WaifuTransform gating the special and the ultimate. On levels that are not
 * class_3218, method_6007 does nothing beyond the parent call. On a class_3218 level it ticks
 * KitEngine and counts the cooldowns down. Then, unless a recovery window or a transform lock
 * applies, it chooses the ultimate, special or normal attack by cooldown and squared distance. The
 * special enters the ADAMANTINA form, which switches the normal attack to its shield-bash clip and
 * VFX variant.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;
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
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ErzaScarletEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * A newly constructed instance waits 120 and 360 method_6007 calls before its first special
     * and ultimate.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Set to 56 by performUltimate; while it is positive, method_6007 chooses no attack.
     */
    private int attackRecoveryTicks;

    /**
     * Form name shared by performSpecialSkill, which starts it, and performNormalAttack, which
     * tests it through WaifuTransform.inForm.
     */
    public static final String ADAMANTINA = "adamantina";

    public ErzaScarletEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cErza Scarlet"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.erza_scarlet.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.erza_scarlet.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default state returns STOP, so only triggered clips play. shield_bash is fired while
        // in ADAMANTINA form.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.erza_scarlet.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.erza_scarlet.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.erza_scarlet.ultimate"))
                .triggerableAnim("shield_bash", RawAnimation.begin().thenPlay("animation.erza_scarlet.shield_bash"))
                .triggerableAnim("requip", RawAnimation.begin().thenPlay("animation.erza_scarlet.requip")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                target -> target instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Everything below, including KitEngine.tick and the cooldown countdown, runs only on a
        // class_3218 level.
        if (!(this.method_37908() instanceof class_3218)) return;
        KitEngine.tick(this);
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        // The cooldowns above keep counting during recovery; only the choice of attack waits.
        if (this.attackRecoveryTicks > 0) {
            this.attackRecoveryTicks--;
            return;
        }

        if (WaifuTransform.isLocked(this)) return;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The squared ranges are 9 blocks for the ultimate, 7 for the special and 4 for the normal
        // attack, which matches KIT_N's 4.0 reach. None of these checks line of sight.
        if (this.ultimateCooldown <= 0 && distSq <= 81.0D) {
            performUltimate();
        } else if (this.specialSkillCooldown <= 0 && distSq <= 49.0D
                && !WaifuTransform.isActive(this, "")) {
            performSpecialSkill(target);
        } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    // ── Datos del kit ─────────────────────────────────

    private static final KitEngine.Spec KIT_N =
            KitEngine.spec().dmg(10.0F).phys().delay(4).reach(4.0);

    /**
     * Applies the same two entries, KitEngine.RES and KitEngine.STR with arguments 2 and 1 and
     * 240, both to the owner and to Erza herself.
     */
    private static final KitEngine.Spec KIT_E =
            KitEngine.spec().owner(KitEngine.RES, 2, 240).owner(KitEngine.STR, 1, 240)
                    .self(KitEngine.RES, 2, 240).self(KitEngine.STR, 1, 240);

    /**
     * Built from KitEngine.ultimate for this class instead of spec(), with area 8.0, 3 damage,
     * hits(20, 2) and a delay of 15.
     */
    private static final KitEngine.Spec KIT_U =
            KitEngine.ultimate(ErzaScarletEntity.class)
                    .area(8.0).dmg(3.0F).hits(20, 2).delay(15);

    private void performNormalAttack(class_1309 target) {
        // In ADAMANTINA form the clip and the VFX variant switch to shield versions, but the
        // damage still comes from the same KIT_N spec.
        boolean shield = WaifuTransform.inForm(this, ADAMANTINA);
        this.triggerAnim("attack_controller", shield ? "shield_bash" : "attack");
        playVoice("attack");
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "erza_scarlet/normal", shield ? "escudo" : "tajo");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        // If the form cannot start, the method returns before the cooldown is set, so the special
        // is tried again on the next call.
        if (!WaifuTransform.start(this, ADAMANTINA)) return;
        playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 280;
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        // A failed start leaves the cooldown and the recovery window untouched, so the ultimate is
        // retried on the next call.
        if (!WaifuTransform.start(this)) return;
        this.attackRecoveryTicks = 56;
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player)
            player.method_43496(class_2561.method_43471("message.solvolia.erza_scarlet.1"));
        VfxNet.play(this, "erza_scarlet/ultimate", "lluvia", method_19538());
        // Passes the current target, which method_6007 has just confirmed is non-null and alive.
        KitEngine.run(this, method_5968(), KIT_U);
    }

}
