/*
 * Defines a combat companion that, on each call to method_6007, counts down three skill cooldowns
 * and fires at most one of an ultimate, a special or a normal attack at its current target. The
 * attack is picked by which cooldown is ready and by squared distance. Each attack triggers a
 * named animation, plays a voice line and a VFX key, resets its own cooldown and passes a static
 * kit spec to KitEngine. The movement controller picks a carried, walk or idle loop, while the
 * goal lists built in method_5959 drive pathing and targeting.
 */
package com.solvolia.entity;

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
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NicoYazawaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib expects getAnimatableInstanceCache to return this same instance every time, so it
     * is created once per entity.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The counters drop by one per method_6007 call. Because special starts at 120 and ultimate at
     * 360, a fresh entity can only use its normal attack at first.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public NicoYazawaEntity(class_1299<? extends class_1321> entityType, net.minecraft.class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § prefix is a Minecraft formatting code applied to the shown name text.
        this.method_5665(net.minecraft.class_2561.method_43470("§dNico Yazawa"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over movement, and the 5 sets how many ticks a switch between
        // loops blends.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nico_yazawa.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nico_yazawa.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The base state always returns STOP, so this controller plays only animations triggered
        // by name. The names here must match the strings passed to triggerAnim below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> software.bernie.geckolib.animation.PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.nico_yazawa.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nico_yazawa.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nico_yazawa.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Five base values on the builder from class_1308.method_26828. Changing one changes every
     * entity of this type.
     */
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
        // Goals are added with priority numbers, and a lower number wins when goals compete.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // This last target goal accepts only entities that are instances of class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        com.solvolia.entity.kit.KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Skill choice is skipped entirely while method_24345 returns true or the target is
        // missing or not alive.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // 49.0 is 7 squared, so ultimate and special need the target within 7 blocks. The
            // ultimate is checked first: if both are ready at distance 5 (distSq 25), the ultimate
            // fires and the special waits for a later tick.
            if (ultimateCooldown <= 0 && distSq <= 49.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 400.0D) {
                performNormalAttack(target);
            }
        }
    }

    // ======================= ATTACKS (kit-driven) =======================

    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N = com.solvolia.entity.kit.KitEngine.spec()
            .shot(6f);
    /**
     * Specs are static, so every instance shares them. Each buff is listed once for the owner and
     * once for allies, and the ally calls add the 8.0 value.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E = com.solvolia.entity.kit.KitEngine.spec()
            .owner(com.solvolia.entity.kit.KitEngine.STR, 1, 240)
            .owner(com.solvolia.entity.kit.KitEngine.SPEED, 1, 240)
            .allies(com.solvolia.entity.kit.KitEngine.STR, 1, 240, 8.0)
            .allies(com.solvolia.entity.kit.KitEngine.SPEED, 1, 240, 8.0);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U = com.solvolia.entity.kit.KitEngine.ultimate(NicoYazawaEntity.class)
            .healOwner(20f)
            .owner(com.solvolia.entity.kit.KitEngine.REGEN, 2, 160)
            .healAllies(20f, 8.0)
            .allies(com.solvolia.entity.kit.KitEngine.REGEN, 2, 160, 8.0);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // After this reset, a target held within 20 blocks receives a normal attack at most once
        // every 20 calls.
        normalAttackCooldown = 20;
        com.solvolia.vfx.VfxNet.play(this, "nico_yazawa/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        specialSkillCooldown = 280;
        com.solvolia.vfx.VfxNet.play(this, "nico_yazawa/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        ultimateCooldown = 720;
        class_1309 owner = method_35057();
        // The chat message goes only to an owner that is a class_1657. Any other owner, or none,
        // gets no message.
        if (owner instanceof net.minecraft.class_1657 player) {
            player.method_43496(net.minecraft.class_2561.method_43471("message.solvolia.nico_yazawa.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "nico_yazawa/ultimate");
        // The target is read again here instead of being passed in, so KIT_U receives whatever
        // method_5968 returns at this point.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
