/*
 * Defines a tamed companion mob that counts down three ability cooldowns on every movement tick.
 * When it has a live target and is not sitting, it fires at most one of an ultimate, a special
 * skill or a normal attack, tried in that order by squared distance and, for the last two, line of
 * sight. Before the targeted abilities act, they write the target's position into a synced
 * Vector3f, which vfxTarget reads back for the visual effects. Lethal damage is cancelled once per
 * revive cooldown by restoring half health, and the last revive time is written to and read from
 * NBT so the cooldown survives reloads.
 */
package com.solvolia.entity;

import com.solvolia.vfx.VfxNet;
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
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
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

public class MakimaEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Dust particle options given as RGB colour plus size; DARK_RED is drawn larger (1.6) and is
     * used for the special burst and the ultimate trails.
     */
    private static final class_2390 RED = new class_2390(new Vector3f(0.86f, 0.08f, 0.12f), 1.0f);
    private static final class_2390 DARK_RED = new class_2390(new Vector3f(0.45f, 0.02f, 0.05f), 1.6f);

    /**
     * Cooldowns are counted in ticks. The special and ultimate start non-zero, so after spawning
     * they wait 160 and 520 ticks before first use.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 160;
    private int ultimateCooldown = 520;

    public MakimaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // Marks the mob as tamed at construction, so it does not depend on a taming interaction.
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cMakima"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose takes precedence over walking and idling; the 5 is the transition
        // length in ticks between these looping animations.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            return state.isMoving()
                    ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.makima.walk"))
                    : state.setAndContinue(RawAnimation.begin().thenLoop("animation.makima.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller always returns STOP, so it plays only the animations triggered by name.
        // Each string here must match a triggerAnim call, such as "attack", "special" or
        // "ultimate" below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.makima.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.makima.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.makima.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Tracked-data key holding the last aimed-at position; because it is tracked entity data, the
     * server's writes reach clients.
     */
    private static final class_2940<Vector3f> DATA_VFX_TARGET =
            class_2945.method_12791(MakimaEntity.class, class_2943.field_42237);
    /**
     * 24000 ticks, which is twenty minutes at the usual 20 ticks per second.
     */
    private static final long REVIVE_COOLDOWN = 24000L;

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // The key must receive its default here, after super registers its own data. Until the
        // first aimAt, the default zero vector is what vfxTarget returns.
        builder.method_56912(DATA_VFX_TARGET, new Vector3f());
    }

    @Override
    public class_243 vfxTarget() {
        Vector3f pos = this.field_6011.method_12789(DATA_VFX_TARGET);
        return new class_243(pos.x(), pos.y(), pos.z());
    }

    /** Hedefin konumunu VFX icin senkron veriye yazar. */
    private void aimAt(class_1309 target) {
        // Stores the target's feet position, narrowed to float. Callers run this before triggering
        // animations and VFX so the synced target is this tick's target and not an earlier one.
        this.field_6011.method_12778(DATA_VFX_TARGET, new Vector3f((float) target.method_23317(), (float) target.method_23318(), (float) target.method_23321()));
    }

    public static class_5132.class_5133 createAttributes() {
        // Base mob attributes overridden with 110 max health, 0.3 movement speed, 9 attack damage,
        // 8 armor and a 32-block follow range.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Lower numbers are higher priority. Movement and idle goals come first; the target
        // selector then prefers owner-related targeting, then retaliation, and finally any mob
        // that is an instance of class_1569.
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

        // Cooldowns tick down before the early return, so they keep recovering while the mob is
        // sitting or has no target.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Nothing fires without a living target or while sitting.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        boolean canSee = this.method_6057(target);

        // Squared distances avoid a square root: 64, 100 and 144 equal 8, 10 and 12 blocks. Only
        // one branch runs per tick. For example, at 9 blocks (81) the ultimate is out of range, so
        // the special fires if it is ready and the target is visible. The ultimate needs no line
        // of sight.
        if (ultimateCooldown <= 0 && distSq <= 64.0) { // 8 blok
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 100.0 && canSee) { // 10 blok
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 144.0 && canSee) { // 12 blok
            performNormalAttack(target);
        }
    }

    /** Normal atak: hedefe hasar verir ve gozden hedefe kirmizi iz cizer. */
    private void performNormalAttack(class_1309 target) {
        aimAt(target);
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 24;

        // Mob-attack damage of 8 is applied directly, not through the attack-damage attribute.
        target.method_5643(this.method_48923().method_48812(this), 8.0f);
        bloodIfKilled(target);

        if (this.method_37908() instanceof class_3218 serverLevel) {
            // The trail starts 0.6 blocks ahead of the eyes along the look direction and 0.3
            // lower, then ends at 60% of the target's height.
            class_243 from = this.method_33571().method_1019(this.method_5720().method_1021(0.6)).method_1023(0.0, 0.3, 0.0);
            class_243 to = target.method_19538().method_1031(0, target.method_17682() * 0.6, 0);
            // Three dust points per block; an 8-block shot draws 25 points.
            trail(serverLevel, from, to, RED, 3);
            serverLevel.method_14199(class_2398.field_11205, to.field_1352, to.field_1351, to.field_1350, 8, 0.2, 0.2, 0.2, 0.2);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14917, class_3419.field_15248, 1.0F, 1.7F);
    }

    /** Ozel yetenek: buyu hasari, efekt ve hedefi asagi itme. */
    private void performSpecialSkill(class_1309 target) {
        aimAt(target);
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // Cooldown of 240 ticks, with magic damage of 16 and a 70-tick effect at amplifier 4.
        this.specialSkillCooldown = 240;
        target.method_5643(this.method_48923().method_48831(), 16.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 70, 4));
        // yatay hizi sifirla, hedefi asagi it
        target.method_18799(target.method_18798().method_18805(0, 1, 0).method_1031(0, -0.8, 0));
        // Sets the velocity-modified flag so the changed velocity is sent to the client.
        target.field_6037 = true;
        VfxNet.play(target, "makima/special");
        bloodIfKilled(target);

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(DARK_RED, target.method_23317(), target.method_23318() + target.method_17682() + 0.4, target.method_23321(), 30, 0.4, 0.6, 0.4, 0.0);
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 0.1, target.method_23321(), 20, 0.6, 0.05, 0.6, 0.3);
        }
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.8F, 0.6F);
    }

    /** Ulti: 8 blok icindeki oyuncu olmayan dusmanlara hasar ve efekt verir, hedeflerini sifirlar. */
    private void performUltimate() {
        // Aims only when a target exists, because the ultimate has no target parameter.
        if (this.method_5968() != null) aimAt(this.method_5968());
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720;

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.makima.1"));
        }

        // Axis-aligned box grown 8 blocks on every side. Box corners reach further than the
        // 8-block trigger distance, so enemies outside that radius can still be hit.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, e -> canHarm(e) && !(e instanceof class_1657));
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 18.0f);
            e.method_6092(new class_1293(class_1294.field_5909, 160, 3));
            e.method_6092(new class_1293(class_1294.field_5911, 200, 1));
            e.method_6092(new class_1293(class_1294.field_5912, 160, 0));
            // Clears each mob's target after the hit.
            if (e instanceof class_1308 mob) mob.method_5980(null);
            // Hayatta kalana kontrol efekti, olene kill efekti.
            if (e.method_5805()) {
                VfxNet.play(e, "makima/control");
            } else {
                bloodIfKilled(e);
            }
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            class_243 from = this.method_19538().method_1031(0, 1.2, 0);
            // Trails are drawn to every enemy in the list, including ones killed above, from 1.2
            // blocks above this mob's feet.
            for (class_1309 e : enemies) {
                trail(serverLevel, from, e.method_19538().method_1031(0, e.method_17682() * 0.5, 0), DARK_RED, 2);
            }
            serverLevel.method_14199(RED, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 40, 0.7, 0.9, 0.7, 0.0);
            serverLevel.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_38831, class_3419.field_15248, 1.0F, 1.4F);
    }

    /** Olmus ya da olmekte olan hedefe kill efekti oynatir. */
    private static void bloodIfKilled(class_1309 target) {
        // Checks both conditions, so the effect also plays when health has reached zero but the
        // entity still counts as alive.
        if (!target.method_5805() || target.method_29504()) {
            VfxNet.play(target, "makima/kill");
        }
    }

    /**
     * Starting at minus the cooldown lets the first revive happen at any world time of zero or
     * more: for example, 0 - (-24000) = 24000 meets the threshold.
     */
    private long lastRevive = -REVIVE_COOLDOWN;

    /**
     * Olumcul hasarda, bekleme suresi dolmussa (sunucu tarafinda) yarim canla geri doner;
     * aksi halde normal olur.
     */
    @Override
    public void method_6078(class_1282 source) {
        long now = this.method_37908().method_8510();
        // Only the server revives. With the last revive at 1000, a second revive needs a world
        // time of 25000 or more; before that the normal death path runs.
        if (!this.method_37908().field_9236 && now - this.lastRevive >= REVIVE_COOLDOWN) {
            this.lastRevive = now;
            this.method_6033(this.method_6063() * 0.5f);
            // Clears status effects and fire before granting two fresh effects, so leftover damage
            // over time does not continue after the revive.
            this.method_6012();
            this.method_5646();
            this.method_6092(new class_1293(class_1294.field_5907, 80, 3));
            this.method_6092(new class_1293(class_1294.field_5924, 100, 1));
            VfxNet.play(this, "makima/revive");
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_38068, class_3419.field_15251, 1.4F, 0.7F);
            if (this.method_35057() instanceof class_1657 player) {
                player.method_43496(class_2561.method_43471("message.solvolia.makima.revive"));
            }
            // Returning skips the base death handling, so the entity stays in the world with its
            // restored health.
            return;
        }
        super.method_6078(source);
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10544("MakimaRevive", this.lastRevive);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Guarded by contains so older saves without the key keep the initial value, which leaves
        // a revive immediately available.
        if (tag.method_10545("MakimaRevive")) this.lastRevive = tag.method_10537("MakimaRevive");
    }

    /** A -> B arasina interpolasyonla parcacik cizgisi. */
    private static void trail(class_3218 serverLevel, class_243 from, class_243 to, class_2390 dust, int perBlock) {
        // Difference vector pointing from the start point to the end point.
        class_243 d = to.method_1020(from);
        // At least 2 segments, so even a zero-length trail has no division by zero and draws three
        // points at the same spot.
        int n = Math.max(2, (int) (d.method_1033() * perBlock));
        // The inclusive bound places points on both endpoints: n segments give n + 1 particles,
        // evenly spaced.
        for (int i = 0; i <= n; i++) {
            class_243 p = from.method_1019(d.method_1021(i / (double) n));
            serverLevel.method_14199(dust, p.field_1352, p.field_1351, p.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }
}
