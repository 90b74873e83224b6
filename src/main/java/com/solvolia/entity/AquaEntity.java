/*
 * Runs a combat companion that, each tick, uses at most one of three abilities against its current
 * target: the ultimate first, then the special, then the normal attack. The choice depends on
 * cooldowns, squared distance and ally health. Every cast goes through markCast, which writes a
 * point and kind into synced data and then bumps a sequence number; the VfxCasting and VfxTargeted
 * getters read those values back. Effects that last several ticks live in fields that method_6007
 * advances: cryTicks for the healing cry and the soaked list for ultimate victims. A separate
 * blessing heals a hurt owner who is close while GemUtility reports the entity as working.
 */
package com.solvolia.entity;

import com.solvolia.entity.support.GemUtility;
import com.solvolia.vfx.VfxCasting;
import com.solvolia.vfx.VfxTargeted;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1291;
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
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4081;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Cooldowns and effect timers are plain instance fields counted down in method_6007; only the cast
 * fields below go through the synced data.
 */
public class AquaEntity extends AbstractWaifuEntity implements VfxCasting, VfxTargeted, GeoEntity {

    /**
     * GeckoLib cache for this animatable, handed back unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /* VFX cast synchronization. */
    private static final class_2940<Integer> DATA_CAST_SEQ  =
            class_2945.method_12791(AquaEntity.class, class_2943.field_13327);
    /** 0 attack · 1 special · 2 ultimate — picks the effect id. */
    private static final class_2940<Byte> DATA_CAST_KIND =
            class_2945.method_12791(AquaEntity.class, class_2943.field_13319);
    /** Strike / cry point, synced to the client. */
    private static final class_2940<Float> DATA_CAST_X =
            class_2945.method_12791(AquaEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_CAST_Y =
            class_2945.method_12791(AquaEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_CAST_Z =
            class_2945.method_12791(AquaEntity.class, class_2943.field_13320);
    /**
     * Values stored in DATA_CAST_KIND; vfxEffectId maps 1 and 2 to their ids and any other byte,
     * including 0, to the normal id.
     */
    private static final byte KIND_NORMAL   = 0;
    private static final byte KIND_SPECIAL  = 1;
    private static final byte KIND_ULTIMATE = 2;
    /**
     * Local counter mirrored into DATA_CAST_SEQ; it is pre-incremented, so the first cast
     * publishes 1, which differs from the registered default 0.
     */
    private int castSeq = 0;

    /** Effect id for the last cast kind. */
    @Override
    public String vfxEffectId() {
        // Reads the synced kind, so the id follows the most recent markCast; an unknown byte falls
        // back to the normal effect.
        return switch (field_6011.method_12789(DATA_CAST_KIND)) {
            case KIND_SPECIAL  -> "aqua/special";
            case KIND_ULTIMATE -> "aqua/ultimate";
            default            -> "aqua/normal";
        };
    }

    @Override
    public int vfxCastSeq() {
        // The sequence changes on every markCast even when the kind and point repeat, so it is the
        // value that tells two identical casts apart.
        return field_6011.method_12789(DATA_CAST_SEQ);
    }

    @Override
    public class_243 vfxTarget() {
        // Built from three synced floats, so the point carries float precision only.
        return new class_243(field_6011.method_12789(DATA_CAST_X), field_6011.method_12789(DATA_CAST_Y),
                field_6011.method_12789(DATA_CAST_Z));
    }

    /**
     * Writes nothing when the level's field_9236 flag is set, so casts are only published from the
     * side where it is false.
     */
    private void markCast(byte kind, class_243 point) {
        if (this.method_37908().field_9236) return;
        field_6011.method_12778(DATA_CAST_X, (float) point.field_1352);
        field_6011.method_12778(DATA_CAST_Y, (float) point.field_1351);
        field_6011.method_12778(DATA_CAST_Z, (float) point.field_1350);
        field_6011.method_12778(DATA_CAST_KIND, kind); // kind set before the seq
        // Written last, after the point and kind, so the sequence bump is the final change of each
        // cast.
        field_6011.method_12778(DATA_CAST_SEQ, ++castSeq);
    }

    private static final float ENEMY_HEAL = 1.0F;      // healed onto the target after each normal hit
    private static final int SOAK_TICKS = 100;          // ultimate "wet" duration
    private static final int CRY_TICKS = 40;            // special cry duration

    /**
     * The starting values delay the first special by 100 ticks, the first ultimate by 300 and the
     * first blessing by 60, while a normal attack is ready at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 300;
    private int blessingCooldown = 60;

    /**
     * Remaining ticks of the cry; while it is above zero, tickCry runs on every server tick.
     */
    private int cryTicks = 0;
    /**
     * Ultimate victims with their remaining soak ticks; only tickSoaked removes entries, and a
     * second ultimate can add the same entity again.
     */
    private final List<Soaked> soaked = new ArrayList<>();

    /**
     * Pairs a victim with a mutable tick count that tickSoaked decrements in place.
     */
    private static final class Soaked {
        final class_1309 entity;
        int ticks;
        Soaked(class_1309 entity, int ticks) { this.entity = entity; this.ticks = ticks; }
    }

    /**
     * Hands the type and level to the base, then sets the flags and the display name; the name
     * starts with a section-sign formatting code.
     */
    public AquaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00A73Aqua"));
        this.method_5880(true);
    }

    /**
     * Registers a looping movement controller with 5-tick transitions and a one-shot controller
     * with 2-tick transitions; the second one's handler always returns STOP, so it plays only what
     * triggerAnim starts by name.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement animation — walk speed follows the WaifuGeoWalk cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // The carried check comes first, so a carried entity shows CARRIED_ANIM even while it
            // is moving.
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.aqua.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.aqua.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Attack / special / ultimate one-shots, plus her gem-work expression.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state ->
                PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.aqua.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.aqua.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.aqua.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Defaults describe an uncast state (sequence 0, normal kind, origin point) on top of the
     * parent's entries; the first markCast moves the sequence to 1.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_CAST_SEQ, 0);
        builder.method_56912(DATA_CAST_KIND, KIND_NORMAL);
        builder.method_56912(DATA_CAST_X, 0.0F);
        builder.method_56912(DATA_CAST_Y, 0.0F);
        builder.method_56912(DATA_CAST_Z, 0.0F);
    }

    // ── Attributes ─────────────────────────────────────────────────────

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 90.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23724, 2.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ── Goals ──────────────────────────────────────────────────────────

    @Override
    protected void method_5959() {
        // Movement goals go to field_6201 and targeting goals to field_6185, with lower numbers
        // meaning higher priority within each selector.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Auto-targets only class_1308 mobs that are also class_1569, using the interval and flags
        // passed here.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    // ── Tick ───────────────────────────────────────────────────────────

    @Override
    public void method_6007() {
        // Each cooldown drops by one per call and stops at zero, so a cooldown of 24 means 24
        // calls before that ability is ready again.
        super.method_6007();

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (blessingCooldown > 0) blessingCooldown--;

        // ❤ Aqua's blessing: while she is working, an owner within 16 blocks and under
        // 75% health is healed and gets a brief Regeneration. Server-side only.
        if (!this.method_37908().method_8608() && blessingCooldown <= 0 && GemUtility.isWorking(this)) {
            // Reset before the owner checks, so the 200-tick wait applies even when nobody is
            // healed.
            blessingCooldown = 200;
            class_1309 owner = method_35057();
            // 256 is a squared distance, so the owner must be within 16 blocks; with 20 max
            // health, the owner qualifies below 15.
            if (owner instanceof class_1657 player
                    && player.method_5858(this) <= 256.0
                    && player.method_6032() < player.method_6063() * 0.75F) {
                player.method_6025(6.0F);
                player.method_6092(new class_1293(class_1294.field_5924, 100, 0));
                if (this.method_37908() instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11249,
                            player.method_23317(), player.method_23318() + 1.4, player.method_23321(), 10, 0.4, 0.6, 0.4, 0.1);
                }
            }
        }

        // Soak and cry timers only advance inside this branch, so the same side both sets them in
        // the abilities and drains them here.
        if (!this.method_37908().method_8608()) {
            tickSoaked();
            if (cryTicks > 0) tickCry();
        }

        class_1309 target = this.method_5968();
        // When method_24345 is true, the target is neither looked at nor attacked.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The order of the chain sets priority. At 10 blocks (distSq 100) with both cooldowns
            // ready, the ultimate fires and the special waits. At 5 blocks (25) a normal attack
            // still cannot fire, since it needs distSq of at most 16, which is 4 blocks.
            if (ultimateCooldown <= 0 && distSq <= 144.0) {
                performUltimate(target);
            } else if (specialSkillCooldown <= 0 && distSq <= 144.0 && someoneNeedsHealing()) {
                performSpecialSkill();
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Sets a 24-tick cooldown, publishes the cast at the target's position, deals the hit, then
     * restores ENEMY_HEAL to a target that survived.
     */
    private void performNormalAttack(class_1309 target) {
        // Water strike: a melee hit, after which the surviving target is healed a little.
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 24;
        this.method_23667(class_1268.field_5808, true);
        // Marked before the hit, so the point is where the target stood even if the hit kills or
        // moves it.
        markCast(KIND_NORMAL, target.method_19538());
        this.method_6121(target);
        // A target killed by the hit is skipped, so the heal and particles only reach survivors.
        if (target.method_5805()) {
            target.method_6025(ENEMY_HEAL);
            if (this.method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11201, target.method_23317(), target.method_23318()
                        + target.method_17682() + 0.3, target.method_23321(), 1, 0.2, 0.1, 0.2, 0.0);
            }
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14591,
                class_3419.field_15248, 1, 1.2F);
    }

    /**
     * True as soon as any ally is below 80% of max health, e.g. under 16 of 20; an empty ally list
     * gives false, and the special is then not chosen.
     */
    private boolean someoneNeedsHealing() {
        for (class_1309 ally : allies()) {
            if (ally.method_6032() < ally.method_6063() * 0.80F) return true;
        }
        return false;
    }

    /**
     * Collects live AbstractWaifuEntity instances in this entity's box grown by 10 on each side,
     * then adds the owner if alive and within 20 blocks (400 squared). The query result is copied
     * into a new list before the owner is added.
     */
    private List<class_1309> allies() {
        List<class_1309> allies = new ArrayList<>(this.method_37908().method_8390(
                AbstractWaifuEntity.class,
                this.method_5829().method_1014(10.0), class_1309::method_5805));
        class_1309 owner = this.method_35057();
        if (owner != null && owner.method_5805() && owner.method_5858(this) <= 400.0) {
            allies.add(owner);
        }
        return allies;
    }

    /**
     * Starts the cry with a 240-tick cooldown and CRY_TICKS of healing driven by tickCry; the cast
     * point is the caster's own position.
     */
    private void performSpecialSkill() {
        // Aqua's cry: she stands still and heals nearby allies while it lasts.
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 240;
        cryTicks = CRY_TICKS;
        markCast(KIND_SPECIAL, this.method_19538());
        this.method_5783(class_3417.field_15205, 1.0f, 1.6f);
        if (this.method_35057() instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.aqua.cry"));
        }
    }

    /**
     * Decrements first, so with CRY_TICKS at 40 the counter runs from 39 down to 0. The heal check
     * then fires at 30, 20, 10 and 0, giving four heals of 3 to each ally.
     */
    private void tickCry() {
        cryTicks--;
        // Navigation is stopped on every cry tick, keeping the caster in place until the counter
        // runs out.
        this.method_5942().method_6340();

        if (this.method_37908() instanceof class_3218 serverLevel) {
            class_243 look = this.method_5720();
            serverLevel.method_14199(class_2398.field_18306, this.method_23317() + look.field_1352 * 0.3,
                    this.method_23320(), this.method_23321() + look.field_1350 * 0.3, 2, 0.18, 0.02, 0.18, 0.0);
        }

        // Heal allies every 10 ticks while the cry is active.
        if (cryTicks % 10 == 0) {
            for (class_1309 ally : allies()) {
                ally.method_6025(3.0F);
                if (this.method_37908() instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11211, ally.method_23317(), ally.method_23318() + 1.2,
                            ally.method_23321(), 4, 0.35, 0.5, 0.35, 0.0);
                }
            }
            this.method_5783(class_3417.field_15161, 0.8f, 1.4f);
        }

        // Regeneration for the owner when the cry ends.
        if (cryTicks == 0 && this.method_35057() instanceof class_1657 player) {
            player.method_6092(new class_1293(class_1294.field_5924, 100, 0));
        }
    }

    /**
     * Sets a 700-tick cooldown, cleanses every ally from allies(), then soaks each entity near the
     * target that canHarm accepts.
     */
    private void performUltimate(class_1309 target) {
        // Ultimate: cleanses the party and soaks every harmable entity around the target.
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        ultimateCooldown = 700;
        this.method_23667(class_1268.field_5808, true);
        markCast(KIND_ULTIMATE, target.method_19538());

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.aqua.1"));
        }

        // 💧 Drench the whole party: the water washes every bad effect away (cleanse).
        for (class_1309 ally : allies()) {
            cleanse(ally);
        }

        // Grows the target's box by 2.5 on every side; the target itself lies inside it and is
        // soaked only if canHarm accepts it.
        class_238 area = target.method_5829().method_1014(2.5);
        List<class_1309> victims = this.method_37908().method_8390(class_1309.class, area,
                other -> this.canHarm(other));
        for (class_1309 victim : victims) {
            // Fire is put out at once and then kept out each tick by tickSoaked.
            victim.method_5646();
            soaked.add(new Soaked(victim, SOAK_TICKS));
        }
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_19196,
                class_3419.field_15248, 1.4F, 0.9F);
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_14737,
                class_3419.field_15248, 1.2F, 0.8F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703,
                class_3419.field_15248, 1.1F, 1.5F);
    }

    /** Strip every harmful effect from an ally and put out any fire. */
    private static void cleanse(class_1309 entity) {
        // Harmful effects are first gathered into a separate list and removed afterwards, so the
        // active effect collection is not changed while it is being iterated.
        List<class_6880<class_1291>> bad = new ArrayList<>();
        for (class_1293 effect : entity.method_6026()) {
            // Only effects whose category equals field_18272 are stripped; all others stay.
            if (effect.method_5579().comp_349().method_18792() == class_4081.field_18272) {
                bad.add(effect.method_5579());
            }
        }
        for (class_6880<class_1291> effect : bad) {
            entity.method_6016(effect);
        }
        entity.method_5646();
    }

    /**
     * Returns early on an empty list or on a level that is not a class_3218, so entries only age
     * on such a level.
     */
    private void tickSoaked() {
        if (soaked.isEmpty() || !(this.method_37908() instanceof class_3218 serverLevel)) return;
        Iterator<Soaked> it = soaked.iterator();
        while (it.hasNext()) {
            Soaked s = it.next();
            // Decrements before the check, so an entry added with 100 ticks is removed on the
            // 100th call; dead entities are dropped at once.
            s.ticks--;
            if (s.ticks <= 0 || !s.entity.method_5805()) {
                // Removing through the iterator lets entries go during the loop without a
                // ConcurrentModificationException.
                it.remove();
                continue;
            }
            // Constant wetness: keep the target extinguished and show water particles.
            s.entity.method_5646();
            // Emits particles every third remaining tick, spread by the entity's width and height
            // so larger mobs get a wider cloud.
            if (s.ticks % 3 == 0) {
                serverLevel.method_14199(class_2398.field_11232, s.entity.method_23317(),
                        s.entity.method_23318() + s.entity.method_17682() * 0.7, s.entity.method_23321(),
                        3, s.entity.method_17681() * 0.4, s.entity.method_17682() * 0.3,
                        s.entity.method_17681() * 0.4, 0.0);
            }
        }
    }
}
