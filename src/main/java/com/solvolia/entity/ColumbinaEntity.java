/*
 * Defines a tamed mob with GeckoLib animations whose attacks deliver their damage through
 * KitEngine specs built with spec(), plus a timed passive that pulses around the owner. Each tick,
 * method_6007 advances KitEngine.tick, counts cooldowns down and, on the server only, runs
 * tickMarea. While an ultimate cast is in progress the mob holds still and skips all other combat.
 * Otherwise, given a living target and not sitting, it tries the ultimate, then the special, then
 * a four-step normal combo that needs line of sight. The special starts the passive by setting
 * mareaTicks, and tickMarea uses it up pulse by pulse, counting pulses that hit in gravedad toward
 * a sigil strike.
 */
package com.solvolia.entity;

import java.util.List;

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

public class ColumbinaEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * GeckoLib's per-entity animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns in ticks, ready at 0. The special is held back 160 ticks (8 s) and the ultimate
     * 600 ticks (30 s) after creation.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 160;
    private int ultimateCooldown = 600;
    /**
     * Index 0–3 into the combo arrays of performNormalAttack. It moves forward by one on each
     * normal attack, wrapping back to 0, and no other code here resets it.
     */
    private int comboStep = 0;

    /**
     * Remaining ticks of the ultimate's channel. While this is above 0, method_6007 stops
     * navigation and skips all targeting and abilities.
     */
    private int ultimateCastTicks = 0;

    // "Marea de los Cielos": pulses that hurt foes around her owner.
    // Every third pulse that hits something leaves a "Gravedad Lunar" sigil
    // on her target.
    private int mareaTicks = 0;
    /**
     * Counts pulses that hit at least one foe since the last sigil, so it holds 0–2 between
     * sigils. The special resets it to 0.
     */
    private int gravedad = 0;
    private static final int MAREA_TICKS = 240;   // 12 s de presencia
    private static final int MAREA_PULSO = 40;    // un pulso cada 2 s
    private static final double MAREA_RADIO = 4.0;

    public ColumbinaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // The mob is created tamed, which the owner-following and owner-defending goals depend on.
        this.method_6173(true, false);
        // The section-sign code colours the fixed display name, and the following call keeps it
        // visible.
        this.method_5665(class_2561.method_43470("§fColumbina"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Reselected each frame: the carried pose first, then walk while moving, otherwise idle,
        // blended over 5 ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.columbina.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.columbina.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller plays nothing on its own (STOP). It only runs clips named through
        // triggerAnim, including the three extra combo swings attack2 to attack4.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.columbina.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.columbina.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.columbina.ultimate"))
                .triggerableAnim("attack2",  RawAnimation.begin().thenPlay("animation.columbina.attack2"))
                .triggerableAnim("attack3",  RawAnimation.begin().thenPlay("animation.columbina.attack3"))
                .triggerableAnim("attack4",  RawAnimation.begin().thenPlay("animation.columbina.attack4")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Base attributes: 96 max health, 0.31 movement speed, 8 attack damage, 6 armor and 32 follow
     * range.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 96.0D)
                .method_26868(class_5134.field_23719, 0.31D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        // The mob follows its owner at 1.35× speed after drifting more than 6 blocks away and
        // stops within 2.
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Automatic targeting only accepts class_1569 mobs, with a 1-in-10 check chance and a
        // line-of-sight requirement.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> {
            return entity instanceof class_1569;
        }));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs before the cooldowns and the cast lock, so KitEngine keeps being ticked while an
        // ultimate channel freezes the rest of this method.
        com.solvolia.entity.kit.KitEngine.tick(this);
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        // The passive runs only on the server and before the cast check, so its pulses continue
        // during the ultimate's channel.
        if (!this.method_37908().field_9236) tickMarea();

        if (ultimateCastTicks > 0) {
            ultimateCastTicks--;
            // Stopping navigation on every tick of the channel keeps the goals from walking the
            // mob away mid-cast. The early return also skips the look-at and every ability.
            this.method_5942().method_6340();
            return;
        }

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            // Line of sight matters only for the normal attack, which reaches 8 blocks here; the
            // special and ultimate can fire without it.
            boolean sees = this.method_6057(target);
            
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // At most one ability fires per tick. With everything ready at 7 blocks (49), the
            // ultimate fires. If only the normal attack is ready at 7 blocks, it fires only when
            // the target is visible.
            if (ultimateCooldown <= 0 && distSq <= 8.0D * 8.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 6.0D * 6.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 8.0D * 8.0D && sees) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * "Marea de los Cielos" (pasiva). Las mareas se centran en el dueño y lo
     * siguen. Durante los 12 s de presencia laten cada 2 s y dañan con magia
     * indirecta a todo enemigo a 4 bloques del dueño. Cada 3 pulsos que alcanzan
     * a alguien deja su Sello de Gravedad Lunar sobre su objetivo.
     */
    private void tickMarea() {
        // 0 means the passive is inactive, which is the starting state until the special sets it.
        if (mareaTicks <= 0) return;
        mareaTicks--;
        class_1309 owner = this.method_35057();
        // An owner who is missing, dead or in another world ends the passive at once instead of
        // pausing it.
        if (owner == null || !owner.method_5805() || owner.method_37908() != this.method_37908()) {
            mareaTicks = 0;
            return;
        }
        // A pulse lands when the ticks used so far are a multiple of 40. Counting down from 240,
        // pulses fall at 200, 160, 120, 80, 40 and 0, so there are six in all, the first 40 ticks
        // after the special.
        if ((MAREA_TICKS - mareaTicks) % MAREA_PULSO != 0) return;
        com.solvolia.vfx.VfxNet.play(owner, "columbina/marea", "pulso");
        List<class_1309> foes = this.method_37908().method_8390(class_1309.class,
                owner.method_5829().method_1014(MAREA_RADIO),
                e -> e.method_5805() && com.solvolia.entity.kit.KitEngine.isFoe(this, e));
        for (class_1309 e : foes) {
            // Indirect magic damage with this mob as the direct source and the owner as the
            // attacker, 4 points to each foe.
            e.method_5643(this.method_48923().method_48815(this, owner), 4.0F);
        }
        // Pulses that hit nobody leave the counter unchanged. On the third pulse that hits, the
        // counter goes back to 0 and a sigil is cast.
        if (!foes.isEmpty() && ++gravedad >= 3) {
            gravedad = 0;
            // The sigil goes to the current target if it is alive; otherwise it goes to the first
            // foe this pulse hit.
            class_1309 tgt = (this.method_5968() != null && this.method_5968().method_5805())
                ? this.method_5968() : foes.get(0);
            com.solvolia.vfx.VfxNet.play(this, "columbina/marea", "sellos");
            com.solvolia.entity.kit.KitEngine.run(this, tgt,
                com.solvolia.entity.kit.KitEngine.spec().areaT(2.5)
                    .dmg(4f).hits(5, 2).delay(10));
        }
    }

    /**
     * Four-hit combo chosen by comboStep. Step 3 (attack4) is the heavy swing: 14 damage over a
     * 4.0 radius after 11 ticks, followed by a 32-tick cooldown instead of 18.
     */
    private void performNormalAttack(class_1309 target) {
        this.playVoice("attack");
        // Combo de 4 golpes: cada vez usa la siguiente animacion de su librería
        // (attack, attack2, attack3, attack4) y, cada 4.º toque, lanza una onda
        // mayor.
        int step = comboStep;
        // Taken modulo 4 so the sequence loops 0, 1, 2, 3, 0. The arrays below all need exactly
        // four entries in that order.
        comboStep = (step + 1) % 4;
        String[] clips = {"attack", "attack2", "attack3", "attack4"};
        int[] delays = {4, 5, 9, 11};            // ticks al impacto según el swing
        float[] dmg = {6f, 6f, 8f, 14f};
        double[] radius = {1.5, 1.5, 2.5, 4.0};
        this.triggerAnim("attack_controller", clips[step]);
        this.normalAttackCooldown = (step == 3) ? 32 : 18;
        com.solvolia.entity.kit.KitEngine.run(this, target,
            com.solvolia.entity.kit.KitEngine.spec().areaT(radius[step]).dmg(dmg[step]).delay(delays[step]));
        // Pitch rises through the light swings (1.2, 1.3, 1.4 for steps 0–2) and drops to 0.9 on
        // the heavy fourth swing.
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_26980,
            class_3419.field_15248, 1.0F, (step == 3 ? 0.9F : 1.2F + 0.1F * step));
    }

    /**
     * Stops in place, queues a 5-block slowing burst of 12 damage and a regeneration buff for the
     * owner, and starts the passive. The cooldown is 280 ticks (14 s).
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 280;
        // Frena en seco: parada brusca + onda que ralentiza.
        this.method_5942().method_6340();
        com.solvolia.entity.kit.KitEngine.run(this, target,
            com.solvolia.entity.kit.KitEngine.spec().area(5.0).dmg(12f).delay(10)
                .fx(com.solvolia.entity.kit.KitEngine.SLOW, 3, 160)
                .owner(com.solvolia.entity.kit.KitEngine.REGEN, 2, 160));
        // Deja la Marea de los Cielos rodeando a su dueño.
        class_1309 sOwner = this.method_35057();
        // The passive starts only for a living owner. Recasting restarts the full 240 ticks and
        // clears the sigil count.
        if (sOwner != null && sOwner.method_5805()) {
            this.mareaTicks = MAREA_TICKS;
            this.gravedad = 0;
            com.solvolia.vfx.VfxNet.play(sOwner, "columbina/marea", "onda");
        }
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_17265,
            class_3419.field_15248, 1.0F, 1.0F);
    }

    /**
     * Cooldown of 800 ticks (40 s). The 66-tick channel (3.3 s) locks the mob in place through the
     * early return in method_6007.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 800;
        // Se queda quieta unos 3 s mientras canaliza el juicio lunar.
        this.ultimateCastTicks = 66;
        this.method_5942().method_6340();
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.columbina.1"));
        }
        // The target is non-null here, because method_6007 checks it before calling. The strike
        // hits a 9-block area for 34 damage 40 ticks after the cast, adds debuffs and buffs the
        // owner.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(),
            com.solvolia.entity.kit.KitEngine.spec().area(9.0).dmg(34f).delay(40)
                .fx(com.solvolia.entity.kit.KitEngine.WEAK, 2, 200)
                .fx(com.solvolia.entity.kit.KitEngine.SLOW, 2, 120)
                .owner(com.solvolia.entity.kit.KitEngine.STR, 1, 240)
                .owner(com.solvolia.entity.kit.KitEngine.ABS, 2, 300));
        // A second spec with no target sets up a lingering zone with the parameters given to
        // zone().
        com.solvolia.entity.kit.KitEngine.run(this, null,
            com.solvolia.entity.kit.KitEngine.spec().zone(9.0, 240, 40, 3.0F));
        // Played at the mob's own block position for all nearby players, louder (1.2) and lower
        // pitched (0.9).
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14858,
            class_3419.field_15248, 1.2F, 0.9F);
    }
}
