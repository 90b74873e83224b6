/*
 * Defines a combat companion that fights in a normal form and, through WaifuTransform, in a mecha
 * form with longer ranges and MechaCockpit strikes. Its per-tick update counts cooldowns, fires a
 * scheduled Strelizia hit when the transformation timer reaches it, advances any charge in
 * progress, and otherwise picks at most one attack by range. The ultimate does one of three
 * things: it schedules the hit relative to the timer when she is already transformed, schedules it
 * at a fixed timer tick when it starts the transformation, or hits at once when the transformation
 * cannot start. In mecha form the scheduled hit becomes a charge that damages each foe once and
 * ends with the area hit.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.MechaCockpit;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

import java.util.HashSet;
import java.util.Set;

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
import net.minecraft.class_243;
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

/** Zero Two: mecha form, dash special and the Strelizia ultimate. */
public class ZeroTwoEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * This is the transformation-timer tick at which a scheduled hit fires. It is an absolute tick
     * when the ultimate starts the transformation, and an offset from the current tick when she is
     * already transformed.
     */
    private static final int STRELIZIA_HIT_TICK = 9;
    /**
     * A mecha charge lasts this many updates, and the last one also lands the Strelizia hit.
     */
    private static final int CHARGE_TICKS = 11;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;
    /**
     * Holds the transformStart() value captured when a hit was scheduled, or −1. A later mismatch
     * cancels the hit.
     */
    private int streliziaAttackStart = -1;
    /**
     * Stores the mecha state from the previous update, used to detect leaving the form.
     */
    private boolean wasMecha;
    /**
     * Holds the timer tick of the pending hit, or −1. It is cleared before firing so the hit fires
     * only once.
     */
    private int streliziaHitAt = -1;
    /**
     * While this is above zero, method_6007 does nothing but advance the charge.
     */
    private int chargeTicks;
    private class_243 chargeDir = class_243.field_1353;
    /**
     * Records the entity ids already damaged by the current charge; startCharge clears it, so each
     * new charge can hit the same foes again.
     */
    private final Set<Integer> chargeHit = new HashSet<>();

    public ZeroTwoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cZero Two"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            } else if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.zero_two.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.zero_two.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.zero_two.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.zero_two.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.zero_two.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public class_238 method_5830() {
        class_238 box = super.method_5830();
        // While the transformed form is shown, widen and raise the culling box
        // so the larger model is not culled early.
        return WaifuTransform.showsForm(this) ? box.method_1009(7.0, 0.0, 7.0).method_1012(0.0, 10.0, 0.0) : box;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 104.0)
                .method_26868(class_5134.field_23719, 0.31)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23724, 7.0)
                .method_26868(class_5134.field_23717, 32.0);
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
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // When the level's field_9236 flag is set, no cooldown, scheduled hit or charge logic
        // runs.
        if (this.method_37908().field_9236) return;
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        boolean mecha = WaifuTransform.inForm(this, "");
        // Leaving the mecha form raises the ultimate cooldown to at least 400. A remaining 120
        // becomes 400, while 500 stays 500.
        if (wasMecha && !mecha) ultimateCooldown = Math.max(ultimateCooldown, 400);
        wasMecha = mecha;
        // Drop a pending hit when the transformation changed, or she sits or dies.
        if (transformStart() != streliziaAttackStart || method_24345() || !method_5805()) {
            streliziaAttackStart = -1;
            streliziaHitAt = -1;
        }
        // Once the hit tick is reached, the mecha charges first; otherwise the hit lands at once.
        if (streliziaAttackStart >= 0 && streliziaHitAt >= 0 && WaifuTransform.elapsed(this) >= streliziaHitAt) {
            streliziaHitAt = -1;
            if (mecha) startCharge(); else performStreliziaHit();
        }
        // A running charge returns early, so no target facing or new attack happens until it ends.
        if (chargeTicks > 0) {
            tickCharge();
            return;
        }
        // Attacks wait while the transform is locked, while a hit is pending, and while a
        // transformation is active that is not yet reported as the mecha form.
        if (WaifuTransform.isLocked(this) || streliziaHitAt >= 0 || (WaifuTransform.active(this) != null && !mecha)) return;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // In mecha form the ultimate range is 12 blocks (144 squared). Otherwise she needs both 8
        // blocks and an overlap between the target's box and streliziaArea, which makes a target
        // she picks inside the hit area at that moment.
        if (ultimateCooldown <= 0 && (mecha ? distSq <= 144.0
                : distSq <= 64.0 && streliziaArea().method_994(target.method_5829()))) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= (mecha ? 121.0 : 36.0)) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= (mecha ? 49.0 : 16.0)) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        if (WaifuTransform.inForm(this, "")) MechaCockpit.faceTarget(this, target);
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 20;

        // The mecha strike goes through MechaCockpit.strike at the target's position; otherwise
        // the inherited melee method_6121 is used.
        if (WaifuTransform.inForm(this, "")) {
            MechaCockpit.strike(this, target.method_19538(), 2.5, 20.0F, 0.6);
        } else {
            this.method_6121(target);
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.25, 0.35, 0.25, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_15016, class_3419.field_15248, 0.8F, 1.25F);
    }

    private void performSpecialSkill(class_1309 target) {
        if (WaifuTransform.inForm(this, "")) MechaCockpit.faceTarget(this, target);
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        if (WaifuTransform.inForm(this, "")) {
            specialSkillCooldown = 160;
            // Flattening and normalizing gives a horizontal unit direction scaled to 1.1. With the
            // target 3 blocks along x and 4 along z, the velocity becomes (0.66, 0.2, 0.88).
            class_243 dash = target.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0).method_1029().method_1021(1.1);
            method_18800(dash.field_1352, 0.2, dash.field_1350);
            MechaCockpit.strike(this, target.method_19538(), 3.5, 26.0F, 0.9);
            target.method_6092(new class_1293(class_1294.field_5909, 60, 1));
        } else {
            // In normal form the special has a longer 220-call cooldown, 16 fixed damage, and an
            // effect at amplifier 0 instead of 1.
            specialSkillCooldown = 220;
            target.method_5643(this.method_48923().method_48812(this), 16.0F);
            target.method_6092(new class_1293(class_1294.field_5909, 60, 0));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11227,
                    target.method_23317(), target.method_23318() + 0.8, target.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.method_14199(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 16, 0.45, 0.4, 0.45, 0.15);
        }
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 0.85F);
    }

    @Override
    public boolean deployMecha() {
        // The mecha can only be deployed with a ready ultimate and no active transformation.
        if (ultimateCooldown <= 0 && WaifuTransform.active(this) == null) {
            performUltimate();
            // This returns true only when performUltimate actually started a transformation. If
            // the start fails, the fallback hit has already landed and false is returned.
            return WaifuTransform.active(this) != null;
        }
        return false;
    }

    private void performUltimate() {
        if (WaifuTransform.inForm(this, "") && method_5968() != null)
            MechaCockpit.faceTarget(this, method_5968());
        playVoice("attack", true);
        notifyUltimateUsed();
        if (WaifuTransform.inForm(this, "")) {
            triggerAnim("attack_controller", "ultimate");
            ultimateCooldown = 340;
            normalAttackCooldown = 30;
            // Pairing the current transformStart() with a timer offset lets method_6007 cancel the
            // hit if the transformation restarts or ends.
            streliziaAttackStart = transformStart();
            streliziaHitAt = WaifuTransform.elapsed(this) + STRELIZIA_HIT_TICK;
        } else if (WaifuTransform.start(this)) {
            // The transformation started: the hit lands once its timer reaches the hit tick.
            streliziaAttackStart = transformStart();
            // The timer begins with the new transformation, so the absolute tick 9 is used here
            // rather than elapsed + 9.
            streliziaHitAt = STRELIZIA_HIT_TICK;
            // These shorter cooldowns are tied to the transformation's start, and the special
            // becomes ready sooner than after a normal use.
            ultimateCooldown = 227;
            normalAttackCooldown = 30;
            specialSkillCooldown = 87;
        } else {
            // If the transformation cannot start, the hit lands immediately and the ultimate waits
            // 700 calls.
            ultimateCooldown = 700;
            triggerAnim("attack_controller", "ultimate");
            performStreliziaHit();
        }
    }

    private void startCharge() {
        class_1309 target = method_5968();
        // The charge aims horizontally at a living target. Without one, it uses the direction
        // built from method_36454 with a zero first angle.
        class_243 dir = (target != null && target.method_5805())
                ? target.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0) : class_243.method_1030(0.0F, method_36454());
        // A squared length under 1.0E-4 (under 0.01 blocks, target almost on top of her) falls
        // back to her facing so the direction never comes from normalizing a near-zero vector.
        chargeDir = dir.method_1027() < 1.0E-4 ? class_243.method_1030(0.0F, method_36454()) : dir.method_1029();
        chargeTicks = CHARGE_TICKS;
        chargeHit.clear();
        VfxNet.play(this, "zero_two/ultimate");
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14717.comp_349(), class_3419.field_15248, 2.0F, 0.6F);
    }

    // The mecha's Strelizia run: she charges through whoever stands in line.
    private void tickCharge() {
        chargeTicks--;
        method_5942().method_6340();
        // Converts the direction to degrees with atan2(−x, z). The direction (1, 0, 0) gives
        // atan2(−1, 0) = −90°, and all three facing setters get that value so model and head point
        // along the charge.
        float yaw = (float) (Math.atan2(-chargeDir.field_1352, chargeDir.field_1350) * (180.0 / Math.PI));
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);
        // Vertical speed is capped at zero, so she can fall during the charge but never rise.
        method_18800(chargeDir.field_1352 * 0.9, Math.min(method_18798().field_1351, 0.0), chargeDir.field_1350 * 0.9);
        // Hits are checked around a point 4 blocks ahead, in a box that reaches 3 blocks past that
        // point in every direction.
        class_243 tip = method_19538().method_1019(chargeDir.method_1021(4.0));
        // A crewed mecha deals 14 × 1.5 = 21 per foe; otherwise it deals 14.
        float dmg = 14.0F * (MechaCockpit.crewed(this) ? 1.5F : 1.0F);
        for (class_1309 e : method_37908().method_8390(class_1309.class,
                new class_238(tip, tip).method_1009(3.0, 3.0, 3.0), o -> KitEngine.isFoe(this, o))) {
            // Set.add returns false for ids already present, so each foe takes damage and
            // knockback once per charge even though the box is checked on every update.
            if (chargeHit.add(e.method_5628())) {
                e.method_5643(method_48923().method_48812(this), dmg);
                e.method_5762(chargeDir.field_1352 * 1.2, 0.4, chargeDir.field_1350 * 1.2);
            }
        }
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11204,
                    method_23317(), method_23318() + 0.3, method_23321(), 4, 1.2, 0.1, 1.2, 0.02);
        }
        // Because chargeTicks is decremented first, the closing hit lands on the 11th update of
        // the charge.
        if (chargeTicks == 0) performStreliziaHit();
    }

    private void performStreliziaHit() {
        class_1309 owner = method_35057();
        if (WaifuTransform.inForm(this, "")) {
            // The mecha hit is a MechaCockpit strike centred on her own position. In normal form,
            // every foe accepted by KitEngine.isFoe inside streliziaArea takes 34 instead.
            MechaCockpit.strike(this, method_19538(), 7.0, 34.0F, 1.2);
        } else {
            for (class_1309 enemy : method_37908().method_8390(class_1309.class, streliziaArea(), e -> KitEngine.isFoe(this, e)))
                enemy.method_5643(method_48923().method_48812(this), 34.0F);
        }
        method_6092(new class_1293(class_1294.field_5904, 120, 1));
        // The owner's line is only sent while the transformation timer is below 40.
        if (owner instanceof class_1657 player && WaifuTransform.elapsed(this) < 40)
            player.method_43496(class_2561.method_43471("message.solvolia.zero_two.1"));

        this.method_37908().method_8396(null, method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.4F, 0.65F);
    }

    /**
     * Grows her hitbox by 5 on each side. The same box serves as the normal-form ultimate range
     * check and as the normal-form hit area.
     */
    private class_238 streliziaArea() {
        return this.method_5829().method_1014(5.0);
    }
}
