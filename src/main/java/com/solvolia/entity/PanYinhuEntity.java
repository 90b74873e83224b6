/*
 * Implements a fighting companion with the same combat loop built from three countdown timers.
 * method_6007 ticks the timers and, for a live target within range, runs the ready attack with the
 * highest priority: ultimate, then special, then normal. method_5959 registers prioritised entries
 * on field_6201 and field_6185. createAttributes supplies base values, and registerControllers
 * defines the movement and attack clips that the perform methods trigger by name.
 */
package com.solvolia.entity;

import java.util.List;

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
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PanYinhuEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public PanYinhuEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The name is raw text including its § prefix, whereas the ultimate's message goes through
        // method_43471 with a key.
        this.method_5665(class_2561.method_43470("§6Pan Yinhu"));
        this.method_5880(true);
    }

    @Override
    protected void method_5959() {
        // Six entries are added to field_6201 with priorities 1 to 6, each built around this
        // entity. class_1350 gets 1.35D, 6.0F and 2.0F.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // field_6185 gets its own four entries, numbered 1 to 4 independently of the list above.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The lambda admits only class_1308 instances that are also class_1569. The 10, true and
        // false are passed to class_1400 as given.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    public static class_5132.class_5133 createAttributes() {
        // Starts from the class_1308.method_26828() builder and sets five class_5134 entries to
        // 120.0, 0.32, 8.0, 7.0 and 32.0. Each method_26868 call returns the builder, which is why
        // the calls chain.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 120.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 7.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public void method_6007() {
        super.method_6007();

        if (this.normalAttackCooldown > 0)
            this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0)
            this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0)
            this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);

            // 始终面向目标进行战斗
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
                performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        // The name must match a triggerable clip registered on attack_controller, or no clip
        // plays.
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        this.method_6121(target);

        // Particles need a class_3218 level. On any other level this block is skipped, while the
        // sound below still plays.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    8, 0.3D, 0.5D, 0.3D, 0.1D);
        }

        // The sound is played at this entity's method_24515, not at the target.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840,
                class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // After first use, the special recurs at most once every 260 calls, much longer than its
        // 120-call start.
        this.specialSkillCooldown = 260;

        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11237,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    5, 0.3D, 0.5D, 0.3D, 0.1D);
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        // Triggered before the owner check and the area scan, so the clip plays even when nothing
        // is hit.
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750;

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.pan_yinhu.1"));
            owner.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }

        class_238 area = this.method_5829().method_1014(8.0D);
        // Every class_1309 in the method_1014(8.0D) area that passes canHarm is hit, regardless of
        // which entity method_6007 targeted.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);

        for (class_1309 e : enemies) {
            // Deals 34.0 through a method_48831 source built without passing this entity, unlike
            // the special skill's method_48812(this).
            e.method_5643(this.method_48923().method_48831(), 34.0f);
            e.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236,
                    this.method_23317(), this.method_23318() + 1.0D, this.method_23321(),
                    2, 0.5D, 0.5D, 0.5D, 0.1D);
        }

        // field_15152 is unwrapped with comp_349() before use, unlike the other sound fields,
        // which are passed straight in.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(),
                class_3419.field_15248, 1.2F, 1.2F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The clip is re-chosen by this lambda: carried beats moving, and moving beats idle. The 5
        // is the transition length in ticks between clips.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Checked first so CARRIED_ANIM wins even while state.isMoving() is true.
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.pan_yinhu.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.pan_yinhu.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.pan_yinhu.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.pan_yinhu.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.pan_yinhu.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
