/*
 * Defines a tamed melee companion with the same spawn setup, goal list and tick-driven priority
 * choice as JillValentineEntity. Its three abilities apply damage, Slowness and the owner's
 * Strength buff directly through vanilla calls instead of KitEngine. Its ranges are shorter, at 8,
 * 6 and 4 blocks, and are compared against squared distance. Each ability resets its own cooldown,
 * triggers an animation on attack_controller, spawns particles only on a server world, and plays a
 * sound for nearby players.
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

public class JuFufuEntity extends AbstractWaifuEntity implements GeoEntity {

    // ── GeckoLib cache ────────────────────────────────────────────────
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Cooldowns (server ticks) ──────────────────────────────────────
    private int normalAttackCooldown = 0;       // 22 ticks ≈ 1.1 s
    /**
     * Starting at 120 makes the first special available after 6 s. Each use then resets the
     * counter to 260 ticks, about 13 s.
     */
    private int specialSkillCooldown = 120;     // 260 ticks ≈ 13 s
    /**
     * The first ultimate is ready after 360 ticks (18 s), and each later use waits the full 750.
     */
    private int ultimateCooldown     = 360;     // 750 ticks ≈ 37.5 s

    // ─────────────────────────────────────────────────────────────────
    public JuFufuEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false); // spawns already tamed
        this.method_5665(class_2561.method_43470("§4Ju Fufu"));
        this.method_5880(true);
    }

    // ─────────────────────────────────────────────────────────────────
    //  GeckoLib Registration
    // ─────────────────────────────────────────────────────────────────
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over walk and idle, just as in the other companion's movement
        // controller.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            return state.isMoving()
                ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.ju_fufu.walk"))
                : state.setAndContinue(RawAnimation.begin().thenLoop("animation.ju_fufu.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller only plays triggered animations. The trigger names must match the
        // strings the three perform methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work",     WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.ju_fufu.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.ju_fufu.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ju_fufu.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ─────────────────────────────────────────────────────────────────
    //  Attributes
    // ─────────────────────────────────────────────────────────────────
    public static class_5132.class_5133 createAttributes() {
        // The base values match JillValentineEntity except movement speed, which is 0.34 instead
        // of 0.36.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716,      110.0)
                .method_26868(class_5134.field_23719,   0.34)
                .method_26868(class_5134.field_23721,    9.0)
                .method_26868(class_5134.field_23724,            5.0)
                .method_26868(class_5134.field_23717,    32.0);
    }

    // ─────────────────────────────────────────────────────────────────
    //  Goals
    // ─────────────────────────────────────────────────────────────────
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
        // Monsters are a low-priority fallback. After the owner-linked goals and revenge, this
        // goal picks one with a 1-in-10 chance per tick and only when it is visible.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    // ─────────────────────────────────────────────────────────────────
    //  Main Tick
    // ─────────────────────────────────────────────────────────────────
    @Override
    public void method_6007() {
        // There is no kit engine here, so every effect happens inside the perform methods below
        // during this same tick.
        super.method_6007();

        if(normalAttackCooldown > 0) normalAttackCooldown--;
        if(specialSkillCooldown > 0) specialSkillCooldown--;
        if(ultimateCooldown     > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();

        if(target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);

            // Facing happens before the ability choice, so even a tick with no ability ready keeps
            // the mob turned toward the target.
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Ultimate: enemy within 8 blocks
            if(ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            }
            // Special: strike + Slowness within 6 blocks
            else if(specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            }
            // Normal: melee strike within 4 blocks
            else if(normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────
    //  Attack Implementations
    // ─────────────────────────────────────────────────────────────────

    /**
     * NORMAL ATTACK — melee hit on the target.
     * CD: 22 ticks (≈1.1 s).
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        // Uses the mob's own melee attack, so the damage comes from the attack-damage attribute of
        // 9 plus anything the vanilla attack adds, not from a fixed number.
        this.method_6121(target);

        // Particles are spawned only through a server world. The sound call below runs on whatever
        // world the mob is in.
        if(this.method_37908() instanceof class_3218 sl) {
            // Spawns 8 particles one block above the target's feet, spread 0.3, 0.5 and 0.3 on the
            // three axes, with speed 0.1.
            sl.method_14199(class_2398.field_11240,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        // A null player means the sound is not played for any particular player but for everyone
        // nearby, at volume 1.0 and pitch 1.2.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * SPECIAL SKILL — strikes target for 15 DMG and applies Slowness III 5s.
     * CD: 260 ticks (≈13 s).
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        // Damage is a fixed 15 rather than taken from the attribute, and it is credited as a mob
        // attack by this entity.
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        // 100 ticks is 5 s, and amplifier 2 is Slowness III, since amplifiers start at 0 for level
        // I.
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));

        if(this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11240,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * ULTIMATE — buffs the owner for 10s, then every harmable entity within
     * 8 blocks takes 34 DMG and Slowness III 5s.
     * CD: 750 ticks (≈37.5 s).
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750;

        // The owner gets the message and the buff only when the owner is a player.
        if(this.method_35057() instanceof class_1657 owner) {
            owner.method_43496(class_2561.method_43471("message.solvolia.ju_fufu.1"));
            // 200 ticks is 10 s at amplifier 1, which is Strength II.
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // Growing the bounding box by 8 on every axis gives a box, not a sphere. A mob offset by 8
        // blocks on all three axes, about 13.9 blocks away, is still inside it.
        class_238 area = this.method_5829().method_1014(8.0);
        // Only entities for which canHarm returns true are collected, so that filter alone decides
        // who in the box is hit.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for(class_1309 enemy : enemies) {
            // Every entity found takes the full 34 damage with no falloff by distance, followed by
            // the same 5 s of Slowness III as the special.
            enemy.method_5643(this.method_48923().method_48831(), 34.0F);
            enemy.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }

        if(this.method_37908() instanceof class_3218 sl) {
            // These particles center on this mob, not on a target, because the ultimate hits an
            // area around it.
            sl.method_14199(class_2398.field_11236,
                this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
