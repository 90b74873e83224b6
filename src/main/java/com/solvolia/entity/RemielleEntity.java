package com.solvolia.entity;

import com.solvolia.vfx.VfxTargeted;

import java.util.List;

import net.minecraft.class_1282;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Remielle: sigue el patrón directo de Rem (cooldowns/acciones en el tick de la entidad) y usa
 * GeckoLib solo para animación. Rasgos:
 *   • N (básico): un golpe al objetivo.
 *   • Especial: cinco pulsos al objetivo, ráfaga en área, un salto y una bendición para ella y su dueño.
 *   • U: pulsos, ráfaga en área, vuelo sobre el objetivo y un remate fuerte con anillo de daño.
 * El punto objetivo se sincroniza al cliente por {@link VfxTargeted}.
 */
public class RemielleEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Punto objetivo de los efectos visuales, sincronizado como tres floats.
    private static final class_2940<Float> DATA_TARGET_X =
        class_2945.method_12791(RemielleEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Y =
        class_2945.method_12791(RemielleEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Z =
        class_2945.method_12791(RemielleEntity.class, class_2943.field_13320);

    // Special: five pulses at the target, an area burst, a hop and a blessing.
    private static final int SKILL_TICKS = 60;
    // Ultimate: pulses, area burst, hover above the target, then the finisher.
    private static final int ULT_TICKS = 72;
    /**
     * -1 means idle and 0 or more means running. Together with ultTicks this also switches on
     * invulnerability in method_5679.
     */
    private int skillTicks = -1;                             // <0 idle
    private int ultTicks = -1;
    /**
     * The target is fixed for the whole sequence and cleared when it ends.
     */
    private class_1309 castTarget = null;
    /** Client-side light combo start time (-1 = none); not advanced here. */
    public float clientComboStart = -1.0F;

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public RemielleEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a76Remielle"));
        this.method_5880(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Until the first setVfxTarget, vfxTarget() returns the origin.
        builder.method_56912(DATA_TARGET_X, 0f);
        builder.method_56912(DATA_TARGET_Y, 0f);
        builder.method_56912(DATA_TARGET_Z, 0f);
    }

    /** The point the pulses/finisher are aimed at, from synced data (client + server). */
    @Override
    public class_243 vfxTarget() {
        return new class_243(
            this.field_6011.method_12789(DATA_TARGET_X), this.field_6011.method_12789(DATA_TARGET_Y), this.field_6011.method_12789(DATA_TARGET_Z));
    }

    private void setVfxTarget(class_243 p) {
        this.field_6011.method_12778(DATA_TARGET_X, (float) p.field_1352);
        this.field_6011.method_12778(DATA_TARGET_Y, (float) p.field_1351);
        this.field_6011.method_12778(DATA_TARGET_Z, (float) p.field_1350);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Locomoción: cargada, vuelo (ni en suelo ni en agua), caminar o reposo.
        controllers.add(new AnimationController(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (!this.method_24828() && !this.method_5799())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.remielle.fly"));
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.remielle.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.remielle.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.remielle.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.remielle.light_combo"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.remielle.judgment")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 115.0)
            .method_26868(class_5134.field_23719, 0.32)
            .method_26868(class_5134.field_23721, 11.0)
            .method_26868(class_5134.field_23724, 8.0)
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
        this.field_6185.method_6277(4, new class_1400(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        // Las secuencias de habilidad y ultimate solo avanzan en el servidor; el cliente sigue
        // el punto objetivo sincronizado por `vfxTarget()`.
        boolean clientSide = this.method_37908().field_9236;
        // Only the server advances skillTicks and ultTicks. On the client they stay at -1, so
        // these branches never run there. While a sequence runs, no new action is chosen.
        if (!clientSide && skillTicks >= 0) { tickSpecial(); return; }
        if (!clientSide && ultTicks >= 0) { tickUltimate(); return; }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The thresholds are squared distances: 64 is 8 blocks, 36 is 6 and 16 is 4. The ultimate
        // wins over the special, and the special over the basic hit.
        if (ultimateCooldown <= 0 && distSq <= 64.0D) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        normalAttackCooldown = 22;
        triggerAnim("attack_controller", "attack");
        setVfxTarget(target.method_19538()); // punto del golpe para los efectos del cliente
        // The damage is the current value of the attribute set to 11.0 in createAttributes.
        target.method_5643(this.method_48923().method_48815(this, this), (float) this.method_45325(class_5134.field_23721));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26982, class_3419.field_15248, 1.0F, 1.6F);
    }

    /** Starts the special: locks the target and plays the animation; the hits run in
     * {@link #tickSpecial}. */
    private void performSpecialSkill(class_1309 target) {
        specialSkillCooldown = 300;
        skillTicks = 0;
        castTarget = target;
        setVfxTarget(target.method_19538());
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_26980, class_3419.field_15248, 1.2F, 1.4F);
    }

    /** Special sequence: pulses at ticks 3/8/13/18/24, area burst at 30, a hop at 36 and
     * the blessing at 54; ends after {@link #SKILL_TICKS} ticks. */
    private void tickSpecial() {
        // t is read before the increment. The calls run t = 0 to 59, and the sequence ends when
        // skillTicks reaches 60.
        int t = skillTicks++;
        class_1309 target = liveCastTarget();
        // holdStill zeroes horizontal velocity every tick, including the hop tick.
        holdStill(target); // sin desplazamiento horizontal durante la secuencia
        // If the target dies, the point stays at its last position, and the t = 30 burst lands
        // there.
        if (target != null) setVfxTarget(target.method_19538());

        // The pulses are 5 ticks apart (6 before the last) and deal 6 each, up to 30 in total.
        if (t == 3 || t == 8 || t == 13 || t == 18 || t == 24) {
            // Pulsos: golpe al objetivo si está a 6 bloques o menos.
            if (target != null && this.method_5858(target) <= 36.0D)
                target.method_5643(this.method_48923().method_48815(this, this), 6.0F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.8F, 1.7F);
        } else if (t == 30) {
            // Ráfaga en área alrededor del punto objetivo.
            class_243 c = vfxTarget();
            // The box grows 3 blocks horizontally and 2 vertically around the point, giving a
            // 6×4×6 volume. enemiesIn never returns players.
            for (class_1309 e : enemiesIn(new class_238(c, c).method_1009(3.0, 2.0, 3.0)))
                e.method_5643(this.method_48923().method_48815(this, this), 12.0F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_19344, class_3419.field_15248, 1.0F, 1.8F);
        } else if (t == 36) {
            // Salto corto con caída suave.
            this.method_18800(this.method_18798().field_1352 * 0.2, 0.55, this.method_18798().field_1350 * 0.2);
            // The two false flags mean a non-ambient effect with no particles, lasting 24 ticks.
            this.method_6092(new class_1293(class_1294.field_5906, 24, 0, false, false));
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14550, class_3419.field_15248, 0.6F, 1.9F);
        } else if (t == 54) {
            // Bendición para ella y para su dueño si está a 20 bloques o menos.
            blessing(this);
            // The owner only counts if it is a living entity.
            if (method_35057() instanceof class_1309 owner && owner.method_5858(this) <= 400)
                blessing(owner);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.7F, 1.6F);
        }
        if (skillTicks >= SKILL_TICKS) { skillTicks = -1; castTarget = null; }
    }

    /** Blessing: three 200-tick effects. */
    private void blessing(class_1309 e) {
        e.method_6092(new class_1293(class_1294.field_5910, 200, 0));
        e.method_6092(new class_1293(class_1294.field_5904, 200, 0));
        e.method_6092(new class_1293(class_1294.field_5924, 200, 0));
    }

    /** Starts the ultimate: locks the target, plays the animation and voice and messages the owner. */
    private void performUltimate(class_1309 target) {
        ultimateCooldown = 800;
        ultTicks = 0;
        castTarget = target;
        setVfxTarget(target.method_19538());
        notifyUltimateUsed();
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        if (method_35057() instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.remielle.judgment"));
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14891, class_3419.field_15248, 1.3F, 1.6F);
    }

    /** Ultimate sequence: pulses at 3/8/13, area burst at 21, gravity off and hovering above
     * the target from 30, finisher at 56, gravity back at 58; ends after {@link #ULT_TICKS}. */
    private void tickUltimate() {
        // t runs from 0 to 71. The phases are: hold until 29, hover from 30 to 57, finisher at 56,
        // gravity back at 58.
        int t = ultTicks++;
        class_1309 target = liveCastTarget();
        // On t = 58 and 59 she neither holds nor hovers, so she drifts with her last velocity.
        if (t < 30 || t >= 60) holdStill(target); // fuera de la fase de vuelo
        // The point freezes from t = 56. The finisher and the last two hover ticks use the
        // position the target had at t = 55.
        if (target != null && t < 56) setVfxTarget(target.method_19538());

        if (t == 3 || t == 8 || t == 13) {
            if (target != null && this.method_5858(target) <= 36.0D)
                target.method_5643(this.method_48923().method_48815(this, this), 8.0F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.9F, 1.6F);
        } else if (t == 21) {
            class_243 c = vfxTarget();
            for (class_1309 e : enemiesIn(new class_238(c, c).method_1009(3.0, 2.0, 3.0)))
                e.method_5643(this.method_48923().method_48815(this, this), 16.0F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14896.comp_349(), class_3419.field_15248, 0.6F, 1.8F);
        } else if (t == 30) {
            // despegue: sin gravedad
            this.method_5875(true);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14550, class_3419.field_15248, 0.9F, 1.5F);
        }

        // Flota 3.5 bloques por encima del punto objetivo, acercándose un cuarto de la distancia por tick.
        if (t >= 30 && t < 58) {
            class_243 c = vfxTarget();
            class_243 hover = new class_243(c.field_1352, c.field_1351 + 3.5, c.field_1350);
            class_243 d = hover.method_1020(this.method_19538());
            this.method_18799(d.method_1021(0.25));
            this.method_5942().method_6340();
            if (target != null) this.method_5988().method_6226(target, 90.0F, 90.0F);
        }

        if (t == 56) {
            // Remate: golpe fuerte al objetivo y anillo de daño a los enemigos cercanos.
            class_243 c = vfxTarget();
            // The locked target takes 40 and is left out of the ring, so it is not hit twice. This
            // direct hit is not filtered by enemiesIn.
            if (target != null) target.method_5643(this.method_48923().method_48815(this, this), 40.0F);
            for (class_1309 e : enemiesIn(new class_238(c, c).method_1009(4.0, 3.0, 4.0))) {
                if (e != target) e.method_5643(this.method_48923().method_48815(this, this), 20.0F);
            }
            // The sounds play at the impact point, not at her position.
            this.method_37908().method_8396(null, BlockPosOf(c), class_3417.field_14956, class_3419.field_15248, 1.4F, 1.5F);
            this.method_37908().method_8396(null, BlockPosOf(c), class_3417.field_19344, class_3419.field_15248, 1.4F, 2.0F);
        } else if (t == 58) {
            this.method_5875(false);
            this.method_6092(new class_1293(class_1294.field_5906, 40, 0, false, false));
        }

        // Gravity is switched back on here too, so the entity never stays with gravity off after
        // the sequence.
        if (ultTicks >= ULT_TICKS) { ultTicks = -1; castTarget = null; this.method_5875(false); }
    }

    /** Live locked target (null if dead/gone). */
    private class_1309 liveCastTarget() {
        // The sequences keep running with a null target. Pulses and the finisher's direct hit then
        // skip it.
        return (castTarget != null && castTarget.method_5805()) ? castTarget : null;
    }

    /** Stops navigation and horizontal movement and faces the target. */
    private void holdStill(class_1309 target) {
        this.method_5942().method_6340();
        class_243 m = this.method_18798();
        // Vertical velocity is kept, so she can still fall or rise while held in place.
        this.method_18800(0, m.field_1351, 0);
        if (target != null) this.method_5988().method_6226(target, 60.0F, 60.0F);
    }

    private static class_2338 BlockPosOf(class_243 v) {
        return class_2338.method_49638(v);
    }

    /**
     * Players are always excluded, on top of canHarm.
     */
    private List<class_1309> enemiesIn(class_238 box) {
        class_1309 owner = method_35057();
        return this.method_37908().method_8390(class_1309.class, box, e -> canHarm(e) && !(e instanceof class_1657));
    }

    // Invulnerable mientras dura una secuencia de habilidad o ultimate, salvo las fuentes con la
    // etiqueta comprobada.
    @Override
    public boolean method_5679(class_1282 source) {
        // && binds tighter than ||. Normal handling applies when both sequences are idle or when
        // the source has the checked tag. Otherwise she is invulnerable. On the client the
        // counters stay at -1, so this only takes effect on the server.
        if (skillTicks < 0 && ultTicks < 0 || source.method_48789(class_8103.field_42242))
            return super.method_5679(source);
        return true;
    }

    // Sin daño por caída.
    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        return false;
    }
}
