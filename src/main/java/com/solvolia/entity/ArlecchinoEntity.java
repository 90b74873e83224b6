/*
 * Drives a combat companion that each tick counts down three cooldowns, advances two timed
 * sequences (a glide toward a distant target and a charged area blast), then picks at most one new
 * attack. A glide or blast in progress blocks new attacks until it ends. The special skill's
 * strike marks nearby enemies in the marked map. The normal attack and the blast read those marks
 * for extra damage, and the blast removes them. aimAt writes the target's position into the
 * DATA_VFX_TARGET entry, which vfxTarget reads back for effects.
 */
package com.solvolia.entity;

import com.solvolia.audio.SoundCooldowns;
import com.solvolia.registry.ModSounds;
import com.solvolia.vfx.VfxTargeted;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ArlecchinoEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns in ticks, lowered by one per method_6007 call; a skill can fire once its value is
     * 0. The starting values 190 and 640 hold the special and ultimate back after the entity is
     * created.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 190;
    private int ultimateCooldown = 640;

    public ArlecchinoEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§0Arlecchino"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 5 ticks. The carried pose takes precedence over walk
        // and idle, and WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.arlecchino.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.arlecchino.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // This predicate always returns STOP, so the controller plays only animations started
        // through triggerAnim. Each name here must match the second argument given to triggerAnim,
        // such as glide in performSpecialSkill.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.arlecchino.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.arlecchino.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.arlecchino.ultimate"))
                .triggerableAnim("glide", RawAnimation.begin().thenPlay("animation.arlecchino.glide")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 108.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23724, 7.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Both selectors take numbered priorities from 1 upward. The fourth entry of field_6185 is
        // limited by its predicate to class_1569 instances.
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
                it -> it instanceof class_1569));
    }

    // ---- Te marca + fase de vuelo ----

    private static final class_2940<Vector3f> DATA_VFX_TARGET =
            class_2945.method_12791(ArlecchinoEntity.class, class_2943.field_42237);

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // The DATA_VFX_TARGET key must be registered here, after the superclass entries, before
        // vfxTarget or aimAt can read or write it.
        super.method_5693(builder);
        builder.method_56912(DATA_VFX_TARGET, new Vector3f());
    }

    @Override
    public class_243 vfxTarget() {
        // Until aimAt first runs, this returns the default Vector3f registered in method_5693.
        Vector3f t = this.field_6011.method_12789(DATA_VFX_TARGET);
        return new class_243(t.x(), t.y(), t.z());
    }

    /**
     * Coordinates are stored as floats and are not updated afterwards, so vfxTarget gives where
     * the target stood at the last aim, not its live position.
     */
    private void aimAt(class_1309 target) {
        this.field_6011.method_12778(DATA_VFX_TARGET, new Vector3f((float) target.method_23317(),
                (float) target.method_23318(), (float) target.method_23321()));
    }
    /**
     * Maps a marked entity's UUID to the game time (method_8510) up to which the mark counts.
     * strikeAsh writes entries, isMarked reads them, and the blast and the periodic purge remove
     * them.
     */
    private final Map<UUID, Long> marked = new HashMap<>();
    private static final int MARK_TICKS = 160;
    private static final int GLIDE_MAX = 18;
    private static final double GLIDE_SPEED = 0.85;

    /**
     * -1 means no glide is running; 0 and above counts glide ticks. glideTarget is only set while
     * a glide runs.
     */
    private int glideTicks = -1;
    private class_1309 glideTarget;

    /**
     * Blast state: ultTicks is -1 when idle and otherwise counts ticks since performUltimate. The
     * hit lands when it reaches 40 and the state clears at 70.
     */
    private static final int ULT_HIT = 40;
    private int ultTicks = -1;
    private class_1309 ultTarget;

    @Override
    public void method_6007() {
        super.method_6007();
        // The cooldowns keep counting during a glide or blast, because the sequence check comes
        // after these lines.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        if (!this.method_37908().field_9236) {
            tickGlide();
            tickUltimate();
            // Las marcas vencidas se limpian para que no queden colgadas.
            if (!marked.isEmpty() && this.field_6012 % 40 == 0) {
                long now = this.method_37908().method_8510();
                // An entry whose time equals now survives, which matches isMarked, since that
                // still counts it as marked.
                marked.values().removeIf(until -> until < now);
            }
        }
        if (glideTicks >= 0 || ultTicks >= 0) return; // atada a su coreografia

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Only one ability fires per tick, checked in this priority order. distSq is squared, so
        // 100, 196 and 16 are radii of 10, 14 and 4 blocks. Both skills also need method_6057 on
        // the target; the normal attack does not. Example: at distSq 150 with both skill cooldowns
        // at 0, the ultimate is out of range and the special fires.
        if (ultimateCooldown <= 0 && distSq <= 100 && this.method_6057(target)) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 196 && this.method_6057(target)) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        aimAt(target);
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // The 18-tick cooldown is set before the regular method_6121 hit.
        this.normalAttackCooldown = 18;
        this.method_6121(target);
        if (isMarked(target)) { // objetivo marcado: dano extra y algo de cura
            // For a marked target, field_6008 is zeroed just before the extra 5.0 hit, so that hit
            // follows the regular one in the same tick. The mark is kept, and the attacker gains
            // 2.0 through method_6025.
            target.field_6008 = 0;
            target.method_5643(this.method_48923().method_48831(), 5.0F);
            this.method_6025(2.0F);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.0F, 0.8F);
    }

    // Si el objetivo esta lejos, planea hacia el y golpea al llegar; si no, golpea directo.
    private void performSpecialSkill(class_1309 target) {
        // The 250-tick cooldown starts whether the skill glides or strikes at once. Above distSq
        // 16 (4 blocks) a glide starts, with navigation stopped through method_6340.
        this.specialSkillCooldown = 250;
        this.notifySpecialUsed();
        if (this.method_5858(target) > 16) {
            this.glideTarget = target;
            this.glideTicks = 0;
            this.method_5942().method_6340();
            this.triggerAnim("attack_controller", "glide");
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15013,
                    class_3419.field_15248, 1.0F, 0.6F);
        } else {
            strikeAsh(target); // ya la tienes encima: mandoble directo
        }
    }

    private void tickGlide() {
        // The counter is raised before the check, so a glide moves for at most 18 ticks and ends
        // on the 19th call if no hit came first. A dead or null target ends the glide with no
        // strike.
        if (glideTicks < 0) return;
        class_1309 target = this.glideTarget;
        this.glideTicks++;
        if (target == null || !target.method_5805() || this.glideTicks > GLIDE_MAX) {
            endGlide();
            return;
        }
        // Vector from self to a point 0.6 above the target's position. Its squared length decides
        // the hit, and its direction sets the velocity.
        class_243 to = target.method_19538().method_1031(0.0, 0.6, 0.0).method_1020(this.method_19538());
        this.method_5988().method_6226(target, 60.0F, 60.0F);
        // Yaw is atan2(z, x) in degrees minus 90. For example, a target straight along +x gives 0
        // - 90 = -90.
        this.method_36456((float) (Math.atan2(to.field_1350, to.field_1352) * (180.0 / Math.PI)) - 90.0F);
        if (to.method_1027() <= 6.25) { // <= 2.5 bloques: impacto
            // endGlide runs before strikeAsh so that glide state and the method_5875 flag are
            // already reset when the strike happens.
            endGlide();
            strikeAsh(target);
            return;
        }
        this.method_5875(true);
        // field_6017 is zeroed on every glide tick, not only at the end.
        this.field_6017 = 0.0F;
        // Velocity is the unit direction times 0.85 each tick, so 18 ticks cover at most about
        // 15.3 blocks.
        this.method_18799(to.method_1029().method_1021(GLIDE_SPEED));
        this.field_6007 = true;
        // Particles spawn only on even glide ticks, two at a time, and only when the level is a
        // class_3218.
        if (this.method_37908() instanceof class_3218 server && this.glideTicks % 2 == 0) {
            server.method_14199(class_2398.field_11240, this.method_23317(), this.method_23318() + 1.2,
                    this.method_23321(), 2, 0.4, 0.3, 0.4, 0.01);
        }
    }

    private void endGlide() {
        // Clears all glide state. This is reached on impact, on timeout and on target loss.
        this.glideTicks = -1;
        this.glideTarget = null;
        this.method_5875(false);
    }

    /** El mandoble: dana y marca a los enemigos cercanos; el objetivo principal recibe mas dano. */
    private void strikeAsh(class_1309 target) {
        aimAt(target);
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        class_1309 owner = this.method_35057();
        // Every hit entity gets a mark lasting 160 ticks. Example: at game time 1000, until is
        // 1160, and isMarked holds through 1160.
        long until = this.method_37908().method_8510() + MARK_TICKS;
        // The area is the target's box grown by 3.0 on every side, and only entities canHarm
        // accepts are hit. The main target takes 16.0 and the others 9.0. An entity hit again has
        // its mark time replaced.
        for (class_1309 e : enemiesIn(target.method_5829().method_1014(3.0), owner)) {
            e.method_5643(this.method_48923().method_48831(), e == target ? 16.0F : 9.0F);
            e.method_6092(new class_1293(class_1294.field_5911, 180, 1));
            e.method_6092(new class_1293(class_1294.field_5920, 120, 0));
            marked.put(e.method_5667(), until);
        }
        // The effect on self is applied even when no entity was in the area.
        this.method_6092(new class_1293(class_1294.field_5898, 200, 1));
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_14606.comp_349(),
                class_3419.field_15248, 1.0F, 0.7F);
    }

    // Carga un estallido en area que golpea a los ULT_HIT ticks; los marcados reciben mas dano.
    private void performUltimate() {
        // Starts an 840-tick cooldown and a 70-tick sequence. The target is captured now, and
        // tickUltimate keeps aiming at it until the hit.
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 840;
        this.ultTicks = 0;
        this.ultTarget = this.method_5968();
        if (this.ultTarget != null) aimAt(this.ultTarget);
        // Navigation is stopped, and nothing in tickUltimate moves the entity during the charge.
        this.method_5942().method_6340();
        if (this.method_35057() instanceof class_1657 owner) {
            owner.method_43496(class_2561.method_43471("message.solvolia.arlecchino.1"));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14792,
                class_3419.field_15248, 0.6F, 1.4F);
    }

    private void tickUltimate() {
        // ultTicks is raised before any check, so the first call after performUltimate sees 1 and
        // the hit comes on the 40th call.
        if (ultTicks < 0) return;
        this.ultTicks++;
        class_1309 target = this.ultTarget;
        // Aiming follows the target only on ticks 1 to 39, and only while it is alive.
        if (target != null && target.method_5805() && ultTicks < ULT_HIT) {
            aimAt(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F); // cargando el estallido
        }
        if (ultTicks == ULT_HIT) {
            class_1309 owner = this.method_35057();
            // The blast centers on the target if it is still alive at tick 40; otherwise it
            // centers 4.0 along method_5720 from self.
            class_243 at = (target != null && target.method_5805())
                    ? target.method_19538()
                    : this.method_19538().method_1019(this.method_5720().method_1021(4.0)); // sin objetivo: 4 bloques al frente
            // A zero-size box at that point grown by 5, 3 and 5 gives a 10 by 6 by 10 area.
            class_238 area = new class_238(at, at).method_1009(5.0, 3.0, 5.0);
            for (class_1309 e : enemiesIn(area, owner)) {
                // Marked entities take 52.0 instead of 42.0 and lose their mark, so one special
                // feeds at most one blast bonus per entity.
                float dmg = isMarked(e) ? 52.0F : 42.0F;
                e.method_5643(this.method_48923().method_48831(), dmg);
                e.method_6092(new class_1293(class_1294.field_5920, 200, 2));
                e.method_6092(new class_1293(class_1294.field_5911, 160, 1));
                marked.remove(e.method_5667());
            }
            // The 8.0 heal and both sounds run even when no entity is in range.
            this.method_6025(8.0F);
            this.method_37908().method_8396(null, class_2338.method_49638(at), class_3417.field_38830,
                    class_3419.field_15248, 1.2F, 0.9F);
            SoundCooldowns.play(this.method_37908(), this.method_24515(),
                    ModSounds.ARLECCHINO_SNAP.get(), class_3419.field_15248, 1.0F, 1.0F);
        }
        // The 30 ticks after the hit keep method_6007 from starting new abilities; at 70 the state
        // clears.
        if (ultTicks >= ULT_HIT + 30) {
            ultTicks = -1;
            ultTarget = null;
        }
    }

    private boolean isMarked(class_1309 e) {
        // A missing UUID counts as unmarked, and an entry counts up to and including its stored
        // time.
        Long until = marked.get(e.method_5667());
        return until != null && until >= this.method_37908().method_8510();
    }

    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        // Queries every class_1309 inside the box through method_8390 and keeps only those canHarm
        // accepts.
        return this.method_37908().method_8390(class_1309.class, area, this::canHarm);
    }
}
