/*
 * Defines a tamed mob with GeckoLib animations, built on the same loop as CissiaEntity. Vanilla
 * goals move it, guard its owner and choose its target. Each tick, method_6007 counts three
 * cooldowns down and spends at most one ability on a living target while the mob is not sitting.
 * The abilities are tried in priority order: ultimate within 8 blocks, special within 6, then
 * normal attack within 4. Each one plays its clip on "attack_controller", resets its cooldown,
 * deals damage or applies effects, and adds particles on the server and a sound.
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

public class ClaretEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * GeckoLib's per-entity animation state; getAnimatableInstanceCache returns this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Tick counters that are ready at 0. Starting the special at 120 and the ultimate at 360 holds
     * them back for 6 s and 18 s after spawning, while the normal attack can fire at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public ClaretEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // The mob starts out tamed, so the owner-based goals in method_5959 have an owner relation
        // to work with.
        this.method_6173(true, false);
        // The section-sign code before the name sets its colour, and the following call keeps the
        // name shown.
        this.method_5665(class_2561.method_43470("§4Claret"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // This handler runs every frame. The carried state is tested before movement so it takes
        // priority, and the walk clip is chosen only while GeckoLib reports motion.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.claret.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.claret.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default handler returns STOP, so this controller stays idle until triggerAnim plays
        // one of the four clips registered on it.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.claret.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.claret.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.claret.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Base attributes: 122 max health, 0.32 movement speed, 8 attack damage (used by the melee
     * call in performNormalAttack), 8 armor and 32 follow range.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 122.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 8.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        // The mob trails its owner at 1.35× speed when it is more than 6 blocks away and stops
        // once it is within 2.
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Automatic targeting only accepts class_1569 mobs. It checks with a 1-in-10 chance and
        // needs line of sight.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> {
            return entity instanceof class_1569;
        }));
    }

    @Override
    public void method_6007() {
        // Base movement and AI run first. The ability logic below only acts on whatever target
        // they leave set.
        super.method_6007();
        
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        class_1309 target = this.method_5968();
        // Sitting or lacking a living target blocks all abilities, but the cooldowns above still
        // count down.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Squared ranges: 64, 36 and 16 stand for 8, 6 and 4 blocks. Only the first matching
            // branch runs. For example, at distSq 30 with every ability ready, the ultimate fires
            // and the other two keep their readiness for later ticks.
            if (ultimateCooldown <= 0 && distSq <= 8.0D * 8.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 6.0D * 6.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 4.0D * 4.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * A vanilla melee hit using the attack-damage attribute, with a 22-tick cooldown (1.1 s).
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 22;
        
        this.method_6121(target);
        // Particles only spawn through the server world, which sends them to clients. On the
        // client this step is skipped.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        // A null player argument makes the sound audible to all nearby players.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Flat 15 mob-attack damage from this entity, then an effect for 100 ticks at amplifier 2,
     * which is level III. The cooldown is 260 ticks (13 s).
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 260;
        
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 5, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * The mob hits everything around itself, so it needs no target. The cooldown is 750 ticks
     * (37.5 s).
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 750;
        
        // The chat line and the 200-tick owner buff only happen when the owner is a player; a null
        // owner fails the instanceof check.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.claret.1"));
            owner.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }

        // The inflated bounding box is a box, not a sphere, so corner entities up to about 8√2
        // blocks away horizontally can be caught. canHarm filters the list.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 enemy : enemies) {
            // Magic damage with no attacker, 32 points to each victim, plus a 100-tick level II
            // effect.
            enemy.method_5643(this.method_48923().method_48831(), 32.0F);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 2, 0.5D, 0.5D, 0.5D, 0.1D);
        }
        // comp_349 takes the sound event out of its registry entry, since playSound here wants the
        // event itself.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
