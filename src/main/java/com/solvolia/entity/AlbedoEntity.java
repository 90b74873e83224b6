/*
 * Decides which of three skills to cast and when, while the skills' effects are written as
 * KitEngine specs and carried out by KitEngine.run. Each tick, method_6007 lets KitEngine.tick
 * run, lowers the three cooldowns, then casts at most one skill, checking ultimate, special and
 * normal against squared ranges of 81, 49 and 16. A cast triggers its animation, plays a voice
 * line and a VfxNet effect named after the skill, resets its cooldown and hands the target and
 * spec to KitEngine in the same tick, with no delayed hit tracked here.
 */
package com.solvolia.entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Kit lives in KitEngine; this class only casts specs.
 */
public class AlbedoEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Lowered once per method_6007 call with no lock. Because the special and ultimate start at
     * 120 and 360, the special can first fire on the 120th tick after spawn and the ultimate on
     * the 360th.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public AlbedoEntity(net.minecraft.class_1299<? extends net.minecraft.class_1321> entityType,
            net.minecraft.class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(net.minecraft.class_2561.method_43470("§fAlbedo"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 5. The carried state outranks walking and walking outranks idle;
        // playback speed comes from WaifuGeoWalk::cadence.
        controllers.add(new software.bernie.geckolib.animation.AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(
                    software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("animation.albedo.walk"));
            return state.setAndContinue(
                    software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("animation.albedo.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Plays only when triggered; these keys must match the names the perform methods pass to
        // triggerAnim.
        controllers.add(new software.bernie.geckolib.animation.AnimationController<>(this, "attack_controller", 2,
                state -> software.bernie.geckolib.animation.PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", software.bernie.geckolib.animation.RawAnimation.begin()
                        .thenPlay("animation.albedo.attack"))
                .triggerableAnim("special", software.bernie.geckolib.animation.RawAnimation.begin()
                        .thenPlay("animation.albedo.special"))
                .triggerableAnim("ultimate", software.bernie.geckolib.animation.RawAnimation.begin()
                        .thenPlay("animation.albedo.ultimate")));
    }

    @Override
    public software.bernie.geckolib.animatable.instance.AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static net.minecraft.class_5132.class_5133 createAttributes() {
        return net.minecraft.class_1308.method_26828()
                .method_26868(net.minecraft.class_5134.field_23716, 110.0D)
                .method_26868(net.minecraft.class_5134.field_23719, 0.36D)
                .method_26868(net.minecraft.class_5134.field_23721, 9.0D)
                .method_26868(net.minecraft.class_5134.field_23724, 5.0D)
                .method_26868(net.minecraft.class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new net.minecraft.class_1347(this));
        this.field_6201.method_6277(2, new net.minecraft.class_1386(this));
        this.field_6201.method_6277(3, new net.minecraft.class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new net.minecraft.class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new net.minecraft.class_1361(this,
                net.minecraft.class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new net.minecraft.class_1376(this));

        this.field_6185.method_6277(1, new net.minecraft.class_1403(this));
        this.field_6185.method_6277(2, new net.minecraft.class_1406(this));
        this.field_6185.method_6277(3, new net.minecraft.class_1399(this));
        // Accepts only class_1308 instances that are also class_1569 as targets at priority 4.
        this.field_6185.method_6277(4, new net.minecraft.class_1400<net.minecraft.class_1308>(this,
                net.minecraft.class_1308.class, 10, true, false,
                entity -> entity instanceof net.minecraft.class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs every tick before the cooldowns and before any cast, whether or not there is a
        // target.
        com.solvolia.entity.kit.KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        net.minecraft.class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        // Squared ranges 81, 49 and 16 are 9, 7 and 4 blocks. At 8 blocks (64) with everything
        // ready, only the ultimate qualifies.
        if (ultimateCooldown <= 0 && distSq <= 81.0D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    // === the kit, as data ===
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N = com.solvolia.entity.kit.KitEngine
            .spec().dmg(10.0f).phys().knock(1.0);
    /**
     * Specs are static, so every instance shares them. KIT_E sets no damage, only two owner
     * entries and one near entry with radius 4.0.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E = com.solvolia.entity.kit.KitEngine
            .spec().owner(com.solvolia.entity.kit.KitEngine.ABS, 3, 300)
            .owner(com.solvolia.entity.kit.KitEngine.RES, 1, 200)
            .near(com.solvolia.entity.kit.KitEngine.WEAK, 1, 100, 4.0);
    /**
     * Built from KitEngine.ultimate with this class rather than spec(), then given an 8.0 area,
     * 22.0 damage, two fx entries, clear and an owner entry.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U = com.solvolia.entity.kit.KitEngine
            .ultimate(AlbedoEntity.class).area(8.0).dmg(22.0f)
            .fx(com.solvolia.entity.kit.KitEngine.SLOW, 3, 140)
            .fx(com.solvolia.entity.kit.KitEngine.WEAK, 2, 200)
            .clear()
            .owner(com.solvolia.entity.kit.KitEngine.RES, 4, 100);

    private void performNormalAttack(net.minecraft.class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // Casts resolve at once and nothing locks the tick, so the next normal attack can come
        // exactly 24 ticks later.
        normalAttackCooldown = 24;
        com.solvolia.vfx.VfxNet.play(this, "albedo/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(net.minecraft.class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        // Only the special and ultimate call the notify methods; the normal attack does not.
        notifySpecialUsed();
        specialSkillCooldown = 280;
        com.solvolia.vfx.VfxNet.play(this, "albedo/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // With no lock to freeze counting, the next ultimate is possible exactly 720 ticks later.
        ultimateCooldown = 720;
        net.minecraft.class_1309 owner = this.method_35057();
        if (owner instanceof net.minecraft.class_1657 p) {
            p.method_43496(net.minecraft.class_2561.method_43471("message.solvolia.albedo.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "albedo/ultimate");
        // Reads method_5968 again rather than receiving the target method_6007 checked; KIT_U's
        // area damage comes from the spec.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
