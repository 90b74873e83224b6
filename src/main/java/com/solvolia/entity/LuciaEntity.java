/*
 * Defines a tamed companion mob that GeckoLib animates and that fights through a tick-driven
 * choice of three skills. Stats come from createAttributes, and method_5959 installs goals for
 * owner following and target selection. method_6007 counts down cooldowns and, if a live target is
 * within range, runs one of performUltimate, performSpecialSkill or performNormalAttack. Each of
 * these resets its own cooldown and triggers its named clip. Lucia's ultimate hits everything
 * harmable within 8 blocks of her box and gives a class_1657 owner a 200-tick buff.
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

public class LuciaEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * There is one cache per entity, created with this; getAnimatableInstanceCache hands it to
     * GeckoLib.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Values are ticks remaining. The special first becomes usable after 120 ticks and the
     * ultimate after 360; the normal attack is ready at spawn.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public LuciaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a75Lucia"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walk and idle loops switch on state.isMoving, but CARRIED_ANIM takes over while carried.
        // The 5-tick transition smooths each switch.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucia.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucia.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Because the predicate returns STOP, only triggerAnim calls with the keys attack,
        // special, ultimate or work play here.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.lucia.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.lucia.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.lucia.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Attack damage 8 and armor 4 are the lowest of these companions. Only the basic hit
        // through method_6121 scales with attack damage.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 108.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 4.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Behaviour goals go to field_6201 and target goals to field_6185. A lower number has
        // priority when goals compete.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // This target goal only picks entities that are class_1569. It ranks below the three
        // owner-related target goals.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        
        // Each timer stops at 0 instead of going negative, so a long idle period cannot build up
        // extra readiness.
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;
        
        class_1309 target = this.method_5968();
        
        // Without a living target, or while method_24345 is true, skills stay unused, but the
        // timers above keep counting.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distanceSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            
            // Squared distances are compared: 64, 36 and 16 are 8, 6 and 4 blocks. Example: a
            // target 3 blocks away (9) with all cooldowns at 0 gets the ultimate, because that
            // branch is checked first.
            if (this.ultimateCooldown <= 0 && distanceSq <= 64.0D) {
                performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distanceSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distanceSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // There are 22 ticks between basic hits. The melee damage itself comes from method_6121
        // and this entity's attributes.
        this.normalAttackCooldown = 22;
        this.method_6121(target);
        // Particles appear only on a class_3218 level. The sound call that follows is not guarded.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14858, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // The special waits 260 ticks, then strikes only the current target for a fixed 15 damage
        // and adds a 100-tick effect at amplifier 1.
        this.specialSkillCooldown = 260;
        
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_23114, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750;
        
        class_1309 owner = this.method_35057();
        // The chat line and the 200-tick buff apply only when the owner is a class_1657.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.lucia.1"));
            owner.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }
        
        // Every entity canHarm accepts within the bounding box grown by 8 is hit, which may
        // include entities other than the target.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, e -> this.canHarm(e));
        for (class_1309 enemy : enemies) {
            // Each enemy takes 30 damage, the lowest of these companions' ultimates, from
            // method_48831 rather than a source built from this entity.
            enemy.method_5643(this.method_48923().method_48831(), 30.0f);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
