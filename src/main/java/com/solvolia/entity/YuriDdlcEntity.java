/*
 * A tamed companion fighter that, on each call of method_6007, counts down three cooldowns and
 * fires at most one attack, tried in order: ultimate, special, then normal. Each attack triggers
 * its animation, voice and VFX, resets its own cooldown and hands the actual effect to
 * KitEngine.run with one of three static specs.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;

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

/**
 * Yuri — Doki Doki Literature Club.
 *
 *   - Normal ..... golpe físico que envenena.
 *   - Especial ... debilita y ralentiza a los enemigos en área.
 *   - Última ..... daño masivo en área; fortalece a su dueño y la ralentiza a ella.
 */
public class YuriDdlcEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    public YuriDdlcEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        // The §5 prefix is a Minecraft formatting code, so the name is shown coloured.
        method_5665(class_2561.method_43470("§5Yuri"));
        method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes priority over walk, and walk over idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yuri_ddlc.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yuri_ddlc.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default state is STOP, so these animations play only when triggerAnim names their
        // key.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.yuri_ddlc.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.yuri_ddlc.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.yuri_ddlc.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        // Same attribute values as YoruichiEntity.createAttributes.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick and the cooldown countdown run before the target check, so cooldowns
        // expire even while she has no target.
        com.solvolia.entity.kit.KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        // Stops if there is no target, if method_5805 returns false, or if method_24345 is true.
        if (target == null || !target.method_5805() || method_24345()) return;
        double d = this.method_5858(target);
        method_5988().method_6226(target, 30.0F, 30.0F);
        // The first ready branch wins. At a distance value of 40 with every attack ready, the
        // ultimate fires; at 60 the ultimate is out of range and the special fires; at 10 with
        // both cooling down, the normal attack fires.
        if (ultimateCooldown <= 0 && d <= 49.0) performUltimate();
        else if (specialSkillCooldown <= 0 && d <= 81.0) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && d <= 16.0) performNormalAttack(target);
    }

    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(8).phys().fx(KitEngine.POISON, 1, 40);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().area(8).dmg(10).fx(KitEngine.WEAK, 2, 160).fx(KitEngine.SLOW, 2, 160);
    /**
     * Built through KitEngine.ultimate with this class instead of spec().
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(YuriDdlcEntity.class).area(6).dmg(26).owner(KitEngine.STR, 1, 200).self(KitEngine.SLOW, 2, 100);

    private void performNormalAttack(class_1309 t) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 24; // ~1.2 s
        com.solvolia.vfx.VfxNet.play(this, "yuri_ddlc/normal");
        com.solvolia.entity.kit.KitEngine.run(this, t, KIT_N);
    }

    private void performSpecialSkill(class_1309 t) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 240; // 12 s
        com.solvolia.vfx.VfxNet.play(this, "yuri_ddlc/special");
        com.solvolia.entity.kit.KitEngine.run(this, t, KIT_E);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // 720 updates, against 240 for the special and 24 for the normal attack.
        ultimateCooldown = 720;
        // The message is sent only when method_35057 is a class_1657.
        if (this.method_35057() instanceof class_1657 owner)
            owner.method_43496(class_2561.method_43471("message.solvolia.yuri_ddlc.1"));
        com.solvolia.vfx.VfxNet.play(this, "yuri_ddlc/ultimate");
        // The target is read again here because this method takes none; it is the same value
        // method_6007 just checked.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
