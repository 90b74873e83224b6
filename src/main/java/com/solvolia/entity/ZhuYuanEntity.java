/*
 * Zhu Yuan is a tameable GeckoLib waifu that targets hostile monsters and fights with three
 * attacks chosen each living tick. method_6007 counts down three per-entity cooldowns; then, if
 * she has a live target and the method_24345 check is false, it tries the ultimate, then the
 * special, then the normal attack, using the first whose cooldown is zero and whose range holds.
 * Each attack resets its own cooldown, fires a one-shot animation on "attack_controller", spawns
 * particles on the server and plays a sound. The goals only find targets and move her; the damage
 * comes from method_6007.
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

/**
 * Zhu Yuan — ataca a monstruos hostiles.
 * Ataques: NORMAL (melee), ESPECIAL (daño + lentitud),
 * ULTIMATE (resistencia al dueño + AoE + debilidad).
 */
public class ZhuYuanEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns are in ticks. The special and ultimate start non-zero, so a new Zhu Yuan waits 120
     * and 360 ticks before their first use, while the normal attack is ready at once.
     */
    private int normalAttackCooldown  = 0;
    private int specialSkillCooldown  = 120;
    private int ultimateCooldown      = 360;

    public ZhuYuanEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The "§f" prefix is the white formatting code, and method_5880 keeps the name shown above
        // her.
        this.method_5665(class_2561.method_43470("§fZhu Yuan"));
        this.method_5880(true);
    }

    // ─────────────────────────────────────────────
    // GECKOLIB CONTROLLERS
    // ─────────────────────────────────────────────
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // walk/idle
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Being carried overrides both walking and idling. Only then does movement pick walk,
            // with idle as the fallback.
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.zhu_yuan.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.zhu_yuan.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // trabajo/ataque: triggerableAnim
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work",     WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.zhu_yuan.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.zhu_yuan.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.zhu_yuan.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ─────────────────────────────────────────────
    // ATRIBUTOS
    // ─────────────────────────────────────────────
    public static class_5132.class_5133 createAttributes() {
        // Base values: 116 max health, 0.34 speed, 8 attack damage, 7 armor, and a 32-block follow
        // range.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 116.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23724, 7.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ─────────────────────────────────────────────
    // GOALS — IA de combate
    // ─────────────────────────────────────────────
    @Override
    protected void method_5959() {
        // Lower numbers have higher priority in each selector.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        // Follows the owner at 1.35 speed once farther than 6 blocks and stops within 2.
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // The owner's attacker and the owner's target come before her own attackers and before
        // random hostiles.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Ataca a cualquier monstruo hostil
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    // ─────────────────────────────────────────────
    // SISTEMA DE ATAQUES TRIPLES
    // ─────────────────────────────────────────────
    @Override
    public void method_6007() {
        super.method_6007();
        // Cooldowns keep counting while she has no target, so they recharge between fights.
        if (normalAttackCooldown > 0)  normalAttackCooldown--;
        if (specialSkillCooldown > 0)  specialSkillCooldown--;
        if (ultimateCooldown > 0)      ultimateCooldown--;

        class_1309 target = this.method_5968();
        // A dead target or the method_24345 state stops all three attacks for this tick. Only the
        // cooldowns still advance.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        // This is a squared distance, so the limits 64, 36 and 16 below mean 8, 6 and 4 blocks.
        double distSq = this.method_5858(target);
        // Turns her head toward the target by at most 30 degrees a tick on each axis.
        this.method_5988().method_6226(target, 30f, 30f);

        // Only one attack runs per tick, longest range first. At a distance of 3 blocks (distSq 9)
        // with every cooldown at zero, the ultimate fires. The special and normal attacks wait for
        // a later tick.
        if (ultimateCooldown <= 0 && distSq <= 64) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        // Setting the cooldown before the hit keeps a 22-tick gap between normal attacks.
        normalAttackCooldown = 22;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_28013,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        // 260 ticks is 13 seconds at 20 ticks a second.
        specialSkillCooldown = 260;
        // Daño + lentitud
        target.method_5643(this.method_48923().method_48812(this), 15f);
        // Lasts 100 ticks (5 seconds). Amplifier 2 shows as Slowness III.
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_28013,
                    target.method_23317(), target.method_23318()+1, target.method_23321(),
                    5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 750; // 37.5 segundos
        // Resistencia al dueño + AoE
        var owner = this.method_35057();
        // The message and the buff reach the owner only if the owner is a player. Any other owner
        // gets neither.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.zhu_yuan.1"));
            // Resistencia al jugador (10 seg)
            owner.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }
        // AoE masivo
        class_238 aoe = this.method_5829().method_1014(8);
        // The box is her hitbox grown by 8 blocks on every side. canHarm decides which living
        // entities in it are hit.
        List<class_1309> targets = this.method_37908()
                .method_8390(class_1309.class, aoe, this::canHarm);
        for (class_1309 e : targets) {
            // Every entity picked takes 32 generic damage plus Weakness II (amplifier 1) for 5
            // seconds.
            e.method_5643(this.method_48923().method_48831(), 32f);
            e.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11236,
                    this.method_23317(), this.method_23318()+1, this.method_23321(),
                    2, 0.5, 0.5, 0.5, 0.1);
        }
        // field_15152 is a registry entry, so comp_349 unwraps the sound event before playing it.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
