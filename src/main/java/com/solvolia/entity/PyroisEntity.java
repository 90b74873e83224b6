/*
 * A summoned mob that fights hostile mobs and its summoner's target with three cooldown-gated fire
 * abilities, and removes itself once its summoner stays gone. Every movement tick counts down the
 * cooldowns and runs fireSkills to pick at most one ability by distance. Then, on the server and
 * only when a summoner UUID is set, it checks the summoner once per 20-tick interval. A failed
 * lookup grows a missing counter that despawns the entity with particles once it passes its limit;
 * a successful one resets the counter and, when Pyrois has no target, copies the summoner's
 * target. The UUID is written to and read from NBT, so the link survives a reload.
 */
package com.solvolia.entity;

import com.solvolia.team.TeamRules;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * Pyrois — a summoned flame that assists its summoner and burns enemies.
 * <p>
 * It picks up its summoner's target and vanishes once the summoner has been missing for too long.
 */
public class PyroisEntity extends class_1314 {

    /**
     * The missing counter grows by one per failed check, not per tick, so despawning takes 101
     * consecutive failures, about 101 × 20 = 2020 ticks.
     */
    private static final int SUMMONER_SYNC_INTERVAL = 20;
    private static final int SUMMONER_MISSING_LIMIT = 100;

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown     = 360;
    /**
     * Both start at 0; the first pre-decrement takes the sync cooldown to -1, so the first
     * summoner check runs on the first server tick that has a UUID.
     */
    private int summonerSyncCooldown;
    private int summonerMissingTicks;

    @Nullable
    private UUID summonerId;

    public PyroisEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 15;
        this.method_5971();
        this.method_5665(class_2561.method_43470("\u00A7fPyrois"));
        this.method_5880(true);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 118.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Reports the same sound category that the ability sounds below play in.
     */
    @Override
    public class_3419 method_5634() { return class_3419.field_15251; }
    @Override
    protected class_3414 method_5737() { return class_3417.field_14630; }
    @Override
    protected class_3414 method_5625() { return class_3417.field_14836; }
    @Override
    protected class_3414 method_6011(class_1282 dmg) { return class_3417.field_14994; }
    @Override
    protected class_3414 method_6002() { return class_3417.field_14899; }
    @Override
    public class_1309.class_6823 method_39760() {
        return new class_1309.class_6823(class_3417.field_14754, class_3417.field_15157);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.25, true));
        this.field_6201.method_6277(4, new class_1394(this, 0.9));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // Revenge first, then any mob that is a class_1569; the summoner's target is added
        // separately from method_6007.
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    // ---- Persistence ----

    public void setSummonerId(@Nullable UUID id) {
        // Passing null turns off summoner tracking and despawning, since method_6007 returns early
        // without a UUID.
        this.summonerId = id;
    }

    @Nullable
    public UUID getSummonerId() {
        return this.summonerId;
    }

    /** Returns the summon caster if still in this level and alive, otherwise {@code null}. */
    @Nullable
    public class_1309 getSummoner() {
        // Returns null on the client and when no UUID is set; this lookup accepts any living
        // entity, which is broader than the mob-only check in method_6007.
        if (summonerId == null || !(this.method_37908() instanceof class_3218 sl)) return null;
        return sl.method_14190(summonerId) instanceof class_1309 le && le.method_5805() ? le : null;
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The key is written only when set, and reading skips a missing key, so summonerId keeps
        // its current value.
        if (summonerId != null) tag.method_25927("SummonerId", summonerId);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_25928("SummonerId")) summonerId = tag.method_25926("SummonerId");
    }

    // ---- AI & combat ----

    @Override
    public void method_6007() {
        super.method_6007();
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Skills run before tracking, so a target copied from the summoner this tick is acted on
        // from the next tick.
        fireSkills();
        // Summoner tracking runs after the skills, on the server only.
        if (method_37908().field_9236 || summonerId == null) return;
        // Pre-decrement: when the counter is at 1 the check runs this tick; after a check it
        // restarts at 20.
        if (--summonerSyncCooldown > 0) return;
        summonerSyncCooldown = SUMMONER_SYNC_INTERVAL;

        if (!(method_37908() instanceof class_3218 sl)) return;
        // Only an entity that is a class_1308 and alive passes; any other result counts as one
        // missed check.
        if (!(sl.method_14190(summonerId) instanceof class_1308 summoner) || !summoner.method_5805()) {
            if (++summonerMissingTicks > SUMMONER_MISSING_LIMIT) {
                sl.method_14199(class_2398.field_11251,
                        method_23317(), method_23318() + 1.0, method_23321(), 20, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11240,
                        method_23317(), method_23318() + 0.6, method_23321(), 12, 0.3, 0.5, 0.3, 0.0);
                method_31472();
            }
            return;
        }
        // Any successful check clears the count, so only consecutive misses add up.
        summonerMissingTicks = 0;

        // An existing target is kept; waifu targets are excluded here and again in method_5980.
        if (method_5968() != null) return;
        class_1309 target = summoner.method_5968();
        if (target != null && target.method_5805() && !(target instanceof AbstractWaifuEntity)) {
            method_5980(target);
        }
    }

    @Override
    public void method_5980(@Nullable class_1309 target) {
        // Never target waifus.
        super.method_5980(target instanceof AbstractWaifuEntity ? null : target);
    }

    /**
     * Resolves which side the flame fights for: for a waifu summoner it returns that waifu's
     * owner, otherwise the summoner itself, or null when getSummoner finds nobody.
     */
    private class_1309 ownerOfFlame() {
        class_1309 s = getSummoner();
        if (s instanceof AbstractWaifuEntity waifu) return waifu.method_35057();
        return s;
    }

    @Override
    public boolean method_6121(class_1297 entity) {
        // Fire is applied only when the melee hit lands on a living entity: 40 ticks, 2 seconds.
        boolean hit = super.method_6121(entity);
        if (hit && entity instanceof class_1309 living) {
            living.method_56073(40);
        }
        return hit;
    }

    private void performNormalAttack(class_1309 target) {
        // Goes through method_6121, so a successful hit also sets the 40-tick fire.
        normalAttackCooldown = 22;
        method_6121(target);
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11240,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                    8, 0.3, 0.5, 0.3, 0.1);
        }
        method_37908().method_8396(null, method_24515(),
                class_3417.field_14970, class_3419.field_15251, 0.8f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        // Heavier burn + brief slow for the enemy
        specialSkillCooldown = 260;
        // Fixed 15 damage, then a 100-tick effect at amplifier 2 and 80 ticks of fire, twice the
        // melee burn.
        target.method_5643(method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        target.method_56073(80);
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11240,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                    16, 0.4, 0.6, 0.4, 0.1);
        }
        method_37908().method_8396(null, method_24515(),
                class_3417.field_15013, class_3419.field_15251, 1.0f, 1.1f);
    }

    private void performUltimate() {
        // Area damage of fire around Pyrois
        ultimateCooldown = 750;

        // Via ownerOfFlame, when a waifu summoned the flame, the player who owns that waifu gets
        // the message and the effect.
        class_1309 owner = ownerOfFlame();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.pyrois.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        class_238 area = this.method_5829().method_1014(8.0);
        // Harm is judged against the owner's UUID, or null without an owner, and every Pyrois,
        // this one included, is excluded.
        List<class_1309> enemies = this.method_37908().method_8390(
                class_1309.class, area,
                e -> TeamRules.canHarm(this, owner != null ? owner.method_5667() : null, e)
                        && !(e instanceof PyroisEntity));
        for (class_1309 enemy : enemies) {
            // Each entity that passes takes a fixed 40 damage plus the same 100-tick, amplifier-2
            // effect as the special.
            enemy.method_5643(this.method_48923().method_48831(), 40.0f);
            enemy.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }

        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236,
                    method_23317(), method_23318() + 1.0, method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
            sl.method_14199(class_2398.field_11240,
                    method_23317(), method_23318() + 0.8, method_23321(), 40, 1.0, 0.8, 1.0, 0.2);
        }
        method_37908().method_8396(null, method_24515(),
                class_3417.field_15152.comp_349(), class_3419.field_15251, 1.2f, 1.2f);
    }

    /**
     * Same 8, 6 and 4 block priority chain, with no sitting check and no animation triggers.
     */
    private void fireSkills() {
        class_1309 target = method_5968();
        if (target == null || !target.method_5805()) return;

        double distSq = method_5858(target);
        method_5988().method_6226(target, 30.0f, 30.0f);

        // At 7 blocks (49) only the ultimate qualifies; if it is still cooling down, nothing fires
        // this tick.
        if (ultimateCooldown <= 0 && distSq <= 64) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16) {
            performNormalAttack(target);
        }
    }
}
