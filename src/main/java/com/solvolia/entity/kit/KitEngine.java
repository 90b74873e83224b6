package com.solvolia.entity.kit;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.MusketShotEntity;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.team.TeamRules;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Executes kit (and ultimate) descriptions. A single scheduled-task list is ticked per waifu, so
 * every multi-tick pattern (combos, shots, persistent zones, summons) is expressed as data and never
 * needs its own timer. Damage respects team rules, and every attack goes through
 * {@link WaifuTraining#fixedDamage}.
 */
public final class KitEngine {
    private KitEngine() {}

    // strike damage each summon deals once per second: per vex, and for the golem
    private static final float VEX_STRIKE_DAMAGE = 2.5F;
    private static final float GOLEM_STRIKE_DAMAGE = 7.0F;

    private static final Map<Class<? extends AbstractWaifuEntity>, Spec> ULTIMATES =
            new ConcurrentHashMap<>();

    public static final class_6880<class_1291> SLOW = class_1294.field_5909;
    public static final class_6880<class_1291> WEAK = class_1294.field_5911;
    public static final class_6880<class_1291> POISON = class_1294.field_5899;
    public static final class_6880<class_1291> GLOW = class_1294.field_5912;
    public static final class_6880<class_1291> LEV = class_1294.field_5902;
    public static final class_6880<class_1291> BLIND = class_1294.field_5919;
    public static final class_6880<class_1291> SPEED = class_1294.field_5904;
    public static final class_6880<class_1291> STR = class_1294.field_5910;
    public static final class_6880<class_1291> RES = class_1294.field_5907;
    public static final class_6880<class_1291> ABS = class_1294.field_5898;
    public static final class_6880<class_1291> REGEN = class_1294.field_5924;
    public static final class_6880<class_1291> HASTE = class_1294.field_5917;
    public static final class_6880<class_1291> LUCK = class_1294.field_5926;
    public static final class_6880<class_1291> NIGHT = class_1294.field_5925;

    public static Spec spec() {
        return new Spec();
    }

    /** Registers an ultimate under its waifu class and returns the spec builder to fill in. */
    public static Spec ultimate(Class<? extends AbstractWaifuEntity> type) {
        Spec spec = new Spec();
        // Registering the same class again replaces the earlier spec.
        ULTIMATES.put(type, spec);
        return spec;
    }

    /** One damage instance the ultimate deals: a short label and its raw damage. */
    public record UltimateHit(String label, float damage) {}

    /**
     * Raw (un-blocked) damage the waifu's ultimate deals, one entry per hit, labelled. Follows the
     * parts {@link #run} executes. Summons count at the strike they deal each time, not their summed
     * total. Returns null when the waifu has no registered ultimate.
     */
    public static @Nullable List<UltimateHit> ultimateHits(AbstractWaifuEntity waifu) {
        // The lookup uses the exact runtime class, so a subclass needs its own registration.
        Spec s = ULTIMATES.get(waifu.getClass());
        if (s == null) return null;
        List<UltimateHit> hits = new ArrayList<>();
        if (s.shots > 0) {
            addHit(hits, "shot", s.shotDmg);
            addHit(hits, "splash", s.splashDmg);
        }
        if (s.jumps > 0) {
            addHit(hits, "jump", s.jumpDmg);
        }
        if (s.zoneTicks > 0) {
            addHit(hits, "pulse", s.zoneDmg);
        }
        if (s.nameNote > 0) {
            addHit(hits, "mark", s.nameNote);
            addHit(hits, "mark_boss", s.nameNoteBoss);
        }
        // All vex share one striker, so 4 vex count as a single 10-damage strike.
        if (s.vex > 0) addHit(hits, "summon", VEX_STRIKE_DAMAGE * s.vex);
        if (s.golem > 0) addHit(hits, "summon", GOLEM_STRIKE_DAMAGE);
        if (hasStrike(s)) addHit(hits, "hit", s.dmg);
        // the finale only fires after a jump chain or an ordinary strike line
        if (s.jumps > 0 || hasStrike(s)) addHit(hits, "finish", s.finalDmg);
        return hits;
    }

    private static void addHit(List<UltimateHit> hits, String label, float damage) {
        if (damage > 0) hits.add(new UltimateHit(label, damage));
    }

    // an ordinary strike line: none of the other offence parts, but something to land on the foe
    private static boolean hasStrike(Spec s) {
        return s.shots == 0 && s.jumps == 0 && s.zoneTicks == 0 && s.nameNote <= 0
                && (s.dmg > 0 || s.area > 0 || s.cone > 0 || !s.foeFx.isEmpty() || s.knock > 0 || s.clear);
    }

    public record Fx(class_6880<class_1291> effect, int amp, int ticks) {
        void apply(class_1309 e) { e.method_6092(new class_1293(effect, ticks, amp)); }
    }

    public static final class Spec {
        // --- strike ---
        float dmg;
        boolean phys;
        double area;            // 0 = single target
        boolean onTarget;       // sweep centred on the foe, else self
        double cone;            // >0: a forward fan instead of a circle
        double reach;           // >0: in-range check so a dash only hits if it lands
        @Nullable String hitFx; // content effect the hit plays to viewers
        String hitFxStage = "";
        int hits = 1, interval = 3;
        double knock;
        int delay, freeze;
        boolean clear;          // break the foe's aggro
        // dash
        double pull, lunge;
        boolean tpBehind;
        double tpAbove;
        float markX = 1;        // damage multiplier vs a foe already Glowing (1 = no bonus)
        // finale strike appended after the rest
        float finalDmg;
        double finalArea;
        // combo jumps: several small dashes, then one finale
        int jumps, jumpInterval = 20;
        float jumpDmg;
        double jumpRange = 10;
        // projectile barrage: shots after a delay
        int shots;
        float shotDmg;
        int shotInterval = 4;
        double spread;          // 0 = straight shots, else total fan arc in degrees
        // splash around the target after the last shot
        double splash;
        float splashDmg;
        // persistent zone: pulses while it lasts
        int zoneTicks, zonePeriod = 5;
        float zoneDmg;
        double zoneRadius;
        // summons: strikers that hit the target on a timer
        int vex, vexLife;
        int golem;
        // self-cost: the waifu loses this much HP as she casts (after any heal, so it can kill her)
        float selfHurt;
        // support
        float healSelf, healOwner, healAllies;
        double healRadius = 8;
        // mark the foe with the most health; after a delay it takes a chunk (more vs a boss)
        float nameNote, nameNoteBoss;
        // effects
        final List<Fx> foeFx = new ArrayList<>();     // on the struck foe
        final List<Fx> preFx = new ArrayList<>();     // on every foe in the blast, before damage (sets up)
        final List<Fx> ownerFx = new ArrayList<>();
        final List<Fx> selfFx = new ArrayList<>();
        final List<Fx> allyFx = new ArrayList<>();
        double allyRadius = 8;
        final List<Fx> nearFoeFx = new ArrayList<>(); // self-centred AoE debuff
        double nearFoeRadius;

        public Spec dmg(float d) { dmg = d; return this; }
        public Spec phys() { phys = true; return this; }
        public Spec area(double r) { area = r; return this; }
        /** a circle centred on the struck foe, not the waifu */
        public Spec areaT(double r) { area = r; onTarget = true; return this; }
        public Spec cone(double len) { cone = len; return this; }
        /** only counts as a hit if the foe is within {@code r} (a dash that can miss) */
        public Spec reach(double r) { reach = r; return this; }
        /** play a content effect to viewers when the hit lands */
        public Spec hitFx(String effectId, String stage) { hitFx = effectId; hitFxStage = stage; return this; }
        public Spec hits(int n, int every) { hits = n; interval = every; return this; }
        public Spec knock(double k) { knock = k; return this; }
        public Spec delay(int t) { delay = t; return this; }
        public Spec clear() { clear = true; return this; }
        public Spec pull(double s) { pull = s; return this; }
        public Spec lunge(double s) { lunge = s; return this; }
        public Spec tpBehind() { tpBehind = true; return this; }
        public Spec tpAbove(double h) { tpAbove = h; return this; }
        public Spec markX(float m) { markX = m; return this; }
        public Spec freeze(int t) { freeze = t; return this; }
        public Spec fin(float d, double r) { finalDmg = d; finalArea = r; return this; }
        public Spec jumps(int n, float d, int every) { jumps = n; jumpDmg = d; jumpInterval = every; return this; }
        public Spec jumpRange(double r) { jumpRange = r; return this; }
        public Spec shots(int n, float d, int every, double fan) {
            shots = n; shotDmg = d; shotInterval = every; spread = fan; return this;
        }
        /** a single straight shot */
        public Spec shot(float d) { return shots(1, d, 1, 0); }
        public Spec splash(double r, float d) { splash = r; splashDmg = d; return this; }
        public Spec zone(double r, int t, int every, float d) { zoneRadius = r; zoneTicks = t; zonePeriod = every; zoneDmg = d; return this; }
        public Spec vex(int n, int life) { vex = n; vexLife = life; return this; }
        public Spec golem(int life) { golem = life; return this; }
        /** the waifu loses this much HP casting it */
        public Spec selfHurt(float d) { selfHurt = d; return this; }
        public Spec healSelf(float h) { healSelf = h; return this; }
        public Spec healOwner(float h) { healOwner = h; return this; }
        public Spec healAllies(float h, double r) { healAllies = h; healRadius = r; return this; }
        public Spec nameNote(float d, float boss) { nameNote = d; nameNoteBoss = boss; return this; }

        public Spec fx(class_6880<class_1291> e, int level, int ticks) {
            // Levels are 1-based and amplifiers 0-based, so level 2 stores amplifier 1.
            foeFx.add(new Fx(e, level - 1, ticks)); return this;
        }
        /** a debuff the whole blast lands before it hits, so the burst suits what's been set up */
        public Spec pre(class_6880<class_1291> e, int level, int ticks) {
            preFx.add(new Fx(e, level - 1, ticks)); return this;
        }
        public Spec owner(class_6880<class_1291> e, int level, int ticks) {
            ownerFx.add(new Fx(e, level - 1, ticks)); return this;
        }
        public Spec self(class_6880<class_1291> e, int level, int ticks) {
            selfFx.add(new Fx(e, level - 1, ticks)); return this;
        }
        public Spec allies(class_6880<class_1291> e, int level, int ticks, double r) {
            // One radius serves the whole list; the last call sets it for every ally effect.
            allyFx.add(new Fx(e, level - 1, ticks)); allyRadius = r; return this;
        }
        public Spec near(class_6880<class_1291> e, int level, int ticks, double r) {
            // One radius serves the whole list; the last call sets it for every near-foe effect.
            nearFoeFx.add(new Fx(e, level - 1, ticks)); nearFoeRadius = r; return this;
        }
    }

    // --- scheduler ---
    private static final class Task {
        int left;
        final Runnable action;
        Task(int left, Runnable action) { this.left = left; this.action = action; }
    }
    private static final Map<AbstractWaifuEntity, List<Task>> TASKS = new HashMap<>();

    private static void later(AbstractWaifuEntity w, int ticks, Runnable r) {
        // A delay of zero or less runs the action at once, inside the caller. So the first shot,
        // the first jump and an undelayed first blow all happen during run() itself.
        if (ticks <= 0) { r.run(); return; }
        // drop empty buckets and those left behind by removed waifus
        TASKS.values().removeIf(List::isEmpty);
        TASKS.keySet().removeIf(class_1297::method_31481);
        TASKS.computeIfAbsent(w, k -> new ArrayList<>()).add(new Task(ticks, r));
    }

    /** Call once per server tick per waifu; runs everything scheduled on the kit engine. */
    public static void tick(AbstractWaifuEntity w) {
        // The client world never runs tasks; the schedule lives only on the server.
        if (w.method_37908().field_9236) return;
        List<Task> list = TASKS.get(w);
        if (list == null || list.isEmpty()) return;
        // A dead or disabled waifu loses her whole schedule, which cancels pending shots, pulses,
        // freezes and summon strikes.
        if (!w.method_5805() || !w.canFight()) { TASKS.remove(w); return; }
        List<Task> due = new ArrayList<>();
        // The counter drops before the check, so a task queued for 3 ticks runs on the third
        // tick() after it. Tasks an action queues while running join the list after this pass and
        // are not counted down this tick.
        for (Task t : list) { if (--t.left <= 0) due.add(t); }
        list.removeAll(due);                       // mutate after the loop, never during it
        for (Task t : due) t.action.run();
    }

    public static boolean isFoe(AbstractWaifuEntity w, class_1309 e) {
        // team rules are checked first, so even an area sweep never hits a protected entity
        if (!TeamRules.canHarm(w, e)) return false;
        // Monsters and her current target are foes once team rules allow. Players, other waifus
        // and tamed pets count only under friendly fire.
        if (e instanceof class_1569 || e == w.method_5968()) return true;
        return TeamRules.friendlyFire()
                && (e instanceof class_1657
                    || e instanceof AbstractWaifuEntity
                    || TeamRules.isTamedPet(e));
    }

    private static List<class_1309> foesAround(AbstractWaifuEntity w, class_243 c, double r) {
        class_238 box = new class_238(c, c).method_1014(r);
        // A cube prefilter, then the foe's mid-height must satisfy d² ≤ r² + 4 from c. For r = 3
        // that reaches about 3.6 blocks, so tall or edge bodies still count.
        return w.method_37908().method_8390(class_1309.class, box,
                e -> isFoe(w, e) && e.method_19538().method_1031(0, e.method_17682() * 0.5, 0).method_1025(c) <= r * r + 4);
    }

    private static List<class_1309> alliesAround(AbstractWaifuEntity w, double r) {
        var owner = w.method_35057();
        // Allies are the owner and waifus with the same owner, never herself. An ownerless waifu
        // has none.
        return w.method_37908().method_8390(class_1309.class, w.method_5829().method_1014(r),
                e -> e.method_5805() && e != w
                  && (e == owner || (e instanceof AbstractWaifuEntity aw && owner != null
                        && aw.method_35057() == owner)));
    }

    // --- primitives ---

    private static void hurt(AbstractWaifuEntity w, class_1309 e, float d, boolean phys) {
        // Clears the target's post-hit immunity counter so the next blow of a fast multi-hit lands
        // instead of being swallowed.
        e.field_6008 = 0;
        // every ability's damage funnels through here
        e.method_5643(phys ? w.method_48923().method_48812(w) : WaifuTraining.magic(w),
                WaifuTraining.fixedDamage(w, d));
    }

    private static void push(AbstractWaifuEntity w, class_1309 e, double k) {
        class_243 d = e.method_19538().method_1020(w.method_19538());
        class_243 h = new class_243(d.field_1352, 0, d.field_1350);
        // The push goes away from the waifu horizontally, or toward +Z when they overlap. It adds
        // to the current motion: k = 1 gives 1 horizontal and 0.35 up.
        h = h.method_1027() < 1e-4 ? new class_243(0, 0, 1) : h.method_1029();
        e.method_18799(e.method_18798().method_1031(h.field_1352 * k, 0.25 + k * 0.1, h.field_1350 * k));
        e.field_6037 = true;
    }

    private static void moveNear(AbstractWaifuEntity w, class_243 p, @Nullable class_1309 face) {
        // never shove the waifu through a wall to chase a foe
        class_238 moved = w.method_5829().method_997(p.method_1020(w.method_19538()));
        if (!w.method_37908().method_8587(w, moved)) return;
        // Faces the foe from the landing point. atan2 of the horizontal offset minus 90 gives
        // entity yaw, where 0 looks toward +Z.
        double yaw = face == null
                ? w.method_36454()
                : Math.toDegrees(Math.atan2(face.method_23321() - p.field_1350, face.method_23317() - p.field_1352)) - 90;
        w.method_5808(p.field_1352, p.field_1351, p.field_1350, (float) yaw, 0);
        // Navigation stops and motion is zeroed so her old path or momentum doesn't carry her off
        // the landing point.
        w.method_5942().method_6340();
        w.method_18799(class_243.field_1353);
    }

    /** A point just behind {@code foe}, so a strike lands on its back. */
    private static class_243 behind(class_1309 foe) {
        // Converts degrees to radians. Facing is (−sin, cos), so (sin, −cos) × 1.3 is 1.3 blocks
        // behind; at yaw 0 that is z − 1.3.
        float yaw = foe.method_36454() * 0.017453292F;
        return foe.method_19538().method_1031(Math.sin(yaw) * 1.3, 0, -Math.cos(yaw) * 1.3);
    }

    /** The nearest foe not yet struck this volley, so a chain spreads instead of hammering one body. */
    private static @Nullable class_1309 nearestFoe(AbstractWaifuEntity w, double r, List<class_1309> skip) {
        class_1309 best = null;
        double bd = Double.MAX_VALUE;
        for (class_1309 e : foesAround(w, w.method_19538(), r)) {
            if (skip.contains(e)) continue;
            double d = e.method_5858(w);
            if (d < bd) { bd = d; best = e; }
        }
        return best;
    }

    private static void sound(AbstractWaifuEntity w, class_3414 s, float vol, float pitch) {
        w.method_37908().method_43129(null, w, s, class_3419.field_15248, vol, pitch);
    }

    /**
     * Executes one use. Movement and AoE are centered where the waifu lands, so a dash that jumps
     * first strikes where it arrives. Multi-tick parts defer by capturing the start point.
     */
    public static void run(AbstractWaifuEntity w, @Nullable class_1309 target, Spec s) {
        if (!w.canFight() || !(w.method_37908() instanceof class_3218 sl)) return;
        var owner = w.method_35057();
        // A dead target counts as none, so the dash, barrage and summon parts skip, and the strike
        // reaches only area foes.
        if (target != null && !target.method_5805()) target = null;
        final class_1309 tgt = target;

        // --- support / buffs, apply now ---
        for (Fx f : s.ownerFx) if (owner != null) f.apply(owner);
        for (Fx f : s.selfFx) f.apply(w);
        if (!s.allyFx.isEmpty() || s.healAllies > 0) {
            // One sweep at the larger radius serves both effects and heals, so allyRadius 8 with
            // healRadius 12 reaches 12 for both.
            for (class_1309 a : alliesAround(w, Math.max(s.allyRadius, s.healRadius))) {
                for (Fx f : s.allyFx) f.apply(a);
                if (s.healAllies > 0) a.method_6025(s.healAllies);
            }
        }
        if (s.healOwner > 0 && owner != null) owner.method_6025(s.healOwner);
        if (s.healSelf > 0) w.method_6025(s.healSelf);
        // pay the cost after healing so a support that heals less than it spends can still drop her
        if (s.selfHurt > 0) w.method_5643(w.method_48923().method_48830(), s.selfHurt);
        if (!s.nearFoeFx.isEmpty()) {
            for (class_1309 e : foesAround(w, w.method_19538(), s.nearFoeRadius)) {
                for (Fx f : s.nearFoeFx) f.apply(e);
            }
        }

        // --- summons: strikers that punish the fight on their own ---
        if (s.vex > 0) summonVex(w, sl, tgt, s.vex, s.vexLife);
        // golem holds the life in ticks, so golem(200) gives 10 strikes of 7.
        if (s.golem > 0) summonStrikes(w, tgt, Math.max(1, s.golem / 20), GOLEM_STRIKE_DAMAGE, 0.6);

        // --- dash: where the waifu lands is where the AoE is centered ---
        class_243 land = null;
        if (tgt != null) {
            if (s.tpBehind) moveNear(w, behind(tgt), tgt);
            // The landing point is the foe's position now. She waits above it and drops onto it
            // with the first blow, so the strike centres there even if the foe has moved.
            if (s.tpAbove > 0) { land = tgt.method_19538(); moveNear(w, tgt.method_19538().method_1031(0, s.tpAbove, 0), tgt); }
            // the pull drags the target toward the waifu
            if (s.pull > 0) {
                class_243 d = w.method_19538().method_1020(tgt.method_19538());
                class_243 h = new class_243(d.field_1352, 0, d.field_1350);
                // Overlapping bodies get no horizontal pull, only the 0.3 upward kick.
                h = h.method_1027() < 1e-4 ? class_243.field_1353 : h.method_1029();
                tgt.method_18800(h.field_1352 * s.pull, 0.3, h.field_1350 * s.pull);
                tgt.field_6037 = true;
            }
            if (s.lunge > 0) {
                class_243 d = tgt.method_19538().method_1020(w.method_19538());
                class_243 h = new class_243(d.field_1352, 0, d.field_1350);
                if (h.method_1027() > 1e-4) {
                    h = h.method_1029();
                    w.method_18799(w.method_18798().method_1031(h.field_1352 * s.lunge, 0.15, h.field_1350 * s.lunge));
                    w.field_6037 = true;
                }
            }
        }

        // --- barrage: shots fired one after another ---
        if (s.shots > 0 && tgt != null) {
            for (int i = 0; i < s.shots; i++) {
                int idx = i;
                // Shot i leaves at delay + i × shotInterval, and each fire() re-aims at the target
                // at that time.
                later(w, s.delay + i * s.shotInterval, () -> fire(w, tgt, s, idx));
            }
            // a burst lands a beat after the last round leaves the barrel
            if (s.splash > 0) {
                // With 3 shots every 4 ticks and no delay, the shots go at 0, 4 and 8 and the
                // burst at 16. The burst hits everyone around the target's position at that
                // moment.
                later(w, s.delay + 8 + (s.shots - 1) * s.shotInterval, () -> {
                    for (class_1309 e : foesAround(w, tgt.method_19538(), s.splash))
                        hurt(w, e, s.splashDmg, false);
                    sl.method_14199(class_2398.field_11236,
                            tgt.method_23317(), tgt.method_23318() + 1, tgt.method_23321(), 1, 0, 0, 0, 0);
                });
            }
            sound(w, class_3417.field_15187, 1f, 1.2f);
        }

        // --- jumps: dash between foes hitting each in turn ---
        int endTick = 0;
        if (s.jumps > 0) {
            // This list is shared by every jump of this use, so each jump sees whom the earlier
            // ones struck.
            List<class_1309> seen = new ArrayList<>();
            for (int i = 0; i < s.jumps; i++) {
                later(w, i * s.jumpInterval, () -> {
                    var foe = nearestFoe(w, s.jumpRange, seen);
                    // Once every foe in range has been struck, the chain starts over, so 5 jumps
                    // between 2 foes alternate. With nobody in range the jump does nothing and she
                    // stays put.
                    if (foe == null) { seen.clear(); foe = nearestFoe(w, s.jumpRange, seen); }
                    if (foe == null) return;
                    seen.add(foe);
                    moveNear(w, behind(foe), foe);
                    hurt(w, foe, s.jumpDmg, true);
                    sl.method_14199(class_2398.field_11227,
                            foe.method_23317(), foe.method_23318() + 1, foe.method_23321(), 3, 0.3, 0.4, 0.3, 0);
                    sound(w, class_3417.field_14706, 0.8f, 1.3f);
                });
            }
            // This is the time of the last jump, and the finale follows 6 ticks later. With 4
            // jumps every 20 ticks, the jumps land at 0 to 60 and the finale at 66.
            endTick = (s.jumps - 1) * s.jumpInterval;
        }

        // --- zone: an ability that persists where the waifu stood ---
        if (s.zoneTicks > 0) {
            class_243 c = w.method_19538();
            // Pulses fall at period, 2 × period and so on up to zoneTicks, centred where she stood
            // at cast. A 40-tick zone pulsing every 5 ticks pulses 8 times. foeFx is reapplied on
            // every pulse.
            for (int t = s.zonePeriod; t <= s.zoneTicks; t += s.zonePeriod) {
                later(w, t, () -> {
                    for (class_1309 e : foesAround(w, c, s.zoneRadius)) {
                        hurt(w, e, s.zoneDmg, false);
                        for (Fx f : s.foeFx) f.apply(e);
                    }
                });
            }
        }

        // --- nameNote: mark the healthiest foe nearby, hit it once the mark runs out ---
        if (s.nameNote > 0) {
            class_1309 pick = null;
            // Picks the highest current health within 20 blocks; on a tie the first one found
            // stays.
            for (class_1309 e : foesAround(w, w.method_19538(), 20)) {
                if (pick == null || e.method_6032() > pick.method_6032()) pick = e;
            }
            if (pick != null) {
                var mark = pick;
                mark.method_6092(new class_1293(GLOW, 60, 0));
                // The hit comes 60 ticks later, as the Glowing mark ends, and only if the foe
                // still lives. Max health above 100 counts as a boss.
                later(w, 60, () -> { if (mark.method_5805())
                    hurt(w, mark, mark.method_6063() > 100 ? s.nameNoteBoss : s.nameNote, false); });
            }
        }

        // --- strike (reaches the dash point) ---
        boolean hasStrike = s.shots == 0 && s.jumps == 0 && s.zoneTicks == 0 && s.nameNote <= 0
                && (s.dmg > 0 || s.area > 0 || s.cone > 0 || !s.foeFx.isEmpty() || s.knock > 0 || s.clear);
        // This test must stay the same as hasStrike(). Otherwise ultimateHits() lists a strike or
        // finale that never runs. Shots, jumps, a zone or nameNote each skip the strike line
        // entirely.
        if (!hasStrike) {
            // after a jump chain the finale follows the last jump
            if (s.jumps > 0 && s.finalDmg > 0) later(w, endTick + 6, () -> finalStrike(w, tgt, s));
            sound(w, soundFor(s), 0.9f, 1.2f);
            return;                                 // volley / zone / support / summon use did their own work
        }
        final class_243 landing = land;
        final class_243 center =
                landing != null ? landing
                : (s.onTarget && tgt != null ? tgt.method_19538() : w.method_19538());
        // Hits also wait out the freeze: delay 5 with freeze 40 lands the first blow at tick 40.
        int start = Math.max(s.delay, s.freeze);
        // the windup lands before the swing, so the debuff works the whole animation, not just the blow
        if (s.area > 0 || s.cone > 0) {
            for (class_1309 e : (s.cone > 0 ? coneFoes(w, tgt, s.cone)
                    : foesAround(w, center, s.area)))
                for (Fx f : s.preFx) f.apply(e);
        } else if (tgt != null) {
            for (Fx f : s.preFx) f.apply(tgt);
        }
        if (s.freeze > 0) freeze(w, s, center);

        // Blow k lands at start + k × interval. With 3 hits every 3 ticks from 0, they land at 0,
        // 3 and 6.
        for (int k = 0; k < s.hits; k++) {
            int hit = k;
            later(w, start + k * s.interval, () -> {
                // the leap down happens on the first hit only
                if (landing != null && hit == 0) moveNear(w, landing, tgt);
                strike(w, tgt, s, hit == 0, hit == s.hits - 1, center);
            });
        }
        // The finale comes 3 ticks after the last blow, at 9 in the example above.
        if (s.finalDmg > 0)
            later(w, start + (s.hits - 1) * s.interval + 3, () -> finalStrike(w, tgt, s));

        sound(w, soundFor(s), 0.9f, 1.2f);
    }

    // a distinct cue for casts without damage, a heavier one for big hits
    private static class_3414 soundFor(Spec s) {
        if (s.dmg <= 0 && s.area <= 0 && s.jumps == 0 && s.shots == 0)
            return class_3417.field_14709;
        // An area of 5, dmg of 25 or a finale of 20 picks the heavy cue.
        if (s.area >= 5 || s.dmg >= 25 || s.finalDmg >= 20)
            return class_3417.field_15152.comp_349();
        return class_3417.field_14706;
    }

    /** Foes in a forward fan of {@code len} blocks, used by any ability that sweeps rather than dashes. */
    private static List<class_1309> coneFoes(AbstractWaifuEntity w, @Nullable class_1309 tgt, double len) {
        // Aims at the target if there is one, else along the look vector. Only the horizontal part
        // is used, and it falls back to +Z when that part vanishes.
        var dir = tgt != null ? tgt.method_19538().method_1020(w.method_19538()) : w.method_5720();
        class_243 h = new class_243(dir.field_1352, 0, dir.field_1350);
        h = h.method_1027() < 1e-4 ? new class_243(0, 0, 1) : h.method_1029();
        final class_243 fwd = h;
        // Keeps foes within len horizontally whose direction has a cosine of at least 0.8 with
        // forward, about 37 degrees either side. Anything closer than 0.01 is left out because it
        // has no direction.
        return w.method_37908().method_8390(class_1309.class, w.method_5829().method_1014(len), e -> {
            if (!isFoe(w, e)) return false;
            var d = e.method_19538().method_1020(w.method_19538());
            double dist = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
            return dist <= len && dist > 0.01 && (d.field_1352 * fwd.field_1352 + d.field_1350 * fwd.field_1350) / dist >= 0.8;
        });
    }

    /** One blow of the strike line: cone, circle or the single target, each checked against reach. */
    private static void strike(AbstractWaifuEntity w, @Nullable class_1309 tgt, Spec s, boolean first, boolean last,
            class_243 center) {
        if (!w.method_5805()) return;
        List<class_1309> victims;
        if (s.cone > 0) victims = coneFoes(w, tgt, s.cone);
        else if (s.area > 0) victims = foesAround(w, center, s.area);
        else {
            victims = new ArrayList<>();
            if (tgt != null && tgt.method_5805()) victims.add(tgt);
        }
        boolean any = false;
        for (class_1309 e : victims) {
            // This is the squared distance to the waifu at the moment of the blow, so a dash that
            // falls short deals nothing.
            if (s.reach > 0 && w.method_5858(e) > s.reach * s.reach) continue;
            any = true;
            if (s.dmg > 0) {
                float d = s.dmg;
                // The bonus applies to Glowing foes, such as a nameNote mark: dmg 10 with markX
                // 1.5 deals 15.
                if (s.markX != 1 && e.method_6059(GLOW)) d *= s.markX;
                hurt(w, e, d, s.phys);
            }
            if (e.method_5805()) {
                // debuffs and aggro break land on the first blow, knockback on every blow
                if (first) {
                    for (Fx f : s.foeFx) f.apply(e);
                    if (s.clear && e instanceof class_1308 m) m.method_5980(null);
                }
                if (s.knock > 0) push(w, e, s.knock);
            }
        }
        // The content effect plays once, on the last blow, and only if the strike hit something.
        if (any && last && s.hitFx != null) VfxNet.play(w, s.hitFx, s.hitFxStage);
        if (any && first && s.healSelf > 0 && s.shots > 0) w.method_6025(s.healSelf);
        // The particle spread grows with area, from 0.3 at area 0 up to the 1.5 cap at area 3.
        if (w.method_37908() instanceof class_3218 sl)
            sl.method_14199(class_2398.field_11205, center.field_1352, center.field_1351 + 1, center.field_1350, 6,
                    Math.min(1.5, s.area * 0.4 + 0.3), 0.4, Math.min(1.5, s.area * 0.4 + 0.3), 0.15);
    }

    /** The finale blow: everything around the waifu, or just the target. */
    private static void finalStrike(AbstractWaifuEntity w, @Nullable class_1309 tgt, Spec s) {
        if (!w.method_5805()) return;
        List<class_1309> victims = new ArrayList<>();
        // Centred on the waifu's position when it fires, not on the strike's centre.
        if (s.finalArea > 0) victims = foesAround(w, w.method_19538(), s.finalArea);
        else if (tgt != null && tgt.method_5805()) victims.add(tgt);
        for (class_1309 e : victims) hurt(w, e, s.finalDmg, s.phys);
        if (w.method_37908() instanceof class_3218 ssl)
            ssl.method_14199(class_2398.field_11236,
                    w.method_23317(), w.method_23318() + 1, w.method_23321(), 1, 0.3, 0.3, 0.3, 0);
        sound(w, class_3417.field_15152.comp_349(), 0.8f, 1.4f);
    }

    /** One projectile aimed at the foe. Deferred so each shot aims at where the target stands then. */
    private static void fire(AbstractWaifuEntity w, class_1309 tgt, Spec s, int idx) {
        if (!w.method_5805() || !tgt.method_5805()) return;
        // The muzzle sits 0.7 blocks ahead of the eyes and 0.3 below.
        var eye = w.method_33571().method_1019(w.method_5720().method_1021(0.7)).method_1023(0, 0.3, 0);
        var aim = tgt.method_33571().method_1020(eye).method_1029();
        if (s.spread > 0 && s.shots > 1) {
            // Shots are spaced evenly across the arc, e.g. 30° over 3 shots gives −15, 0 and +15.
            // A single shot skips this, which keeps (shots − 1) from being zero. The rotation is
            // about the vertical axis and leaves the pitch alone.
            double a = Math.toRadians(-s.spread / 2 + s.spread * idx / (s.shots - 1));
            aim = new class_243(aim.field_1352 * Math.cos(a) - aim.field_1350 * Math.sin(a), aim.field_1351,
                    aim.field_1352 * Math.sin(a) + aim.field_1350 * Math.cos(a));
        }
        var shot = new MusketShotEntity(w.method_37908(), w,
                WaifuTraining.fixedDamage(w, s.shotDmg));
        shot.method_5814(eye.field_1352, eye.field_1351, eye.field_1350);
        // Fans use a looser inaccuracy (1.5) than straight shots (0.4).
        shot.method_7485(aim.field_1352, aim.field_1351, aim.field_1350, 2.0f, s.spread > 0 ? 1.5f : 0.4f);
        w.method_37908().method_8649(shot);
        // the debuff lands roughly when the ball does
        for (Fx f : s.foeFx) {
            // The debuff delay scales with distance, capped at 30 ticks: a foe 20 blocks off gets
            // it after 14.
            int flight = (int) Math.min(30, Math.sqrt(w.method_5858(tgt)) * 0.7);
            later(w, flight, () -> { if (tgt.method_5805()) f.apply(tgt); });
        }
        if (s.clear && tgt instanceof class_1308 m) m.method_5980(null);
    }

    /** Frozen in time: held still and slowed for the freeze window, whatever they were doing before. */
    private static void freeze(AbstractWaifuEntity w, Spec s, class_243 center) {
        // The caught foes are picked once, at cast. Without an area the radius falls back to 8.
        // They get Slowness and Weakness at amplifier 9, with no particles, for the whole window.
        var caught = foesAround(w, center, s.area > 0 ? s.area : 8);
        List<class_243> pos = new ArrayList<>();
        for (class_1309 e : caught) {
            pos.add(e.method_19538());
            e.method_6092(new class_1293(SLOW, s.freeze, 9, false, false));
            e.method_6092(new class_1293(WEAK, s.freeze, 9, false, false));
        }
        // Every tick from 1 to freeze − 1 pins each caught foe back to its cast position with zero
        // motion. pos is indexed alongside caught. Foes that died or changed world are skipped.
        for (int t = 1; t < s.freeze; t++) {
            later(w, t, () -> {
                for (int i = 0; i < caught.size(); i++) {
                    var e = caught.get(i);
                    if (!e.method_5805() || e.method_37908() != w.method_37908()) continue;
                    e.method_18799(class_243.field_1353);
                    e.method_5808(pos.get(i).field_1352, pos.get(i).field_1351, pos.get(i).field_1350,
                            e.method_36454(), e.method_36455());
                    if (e instanceof class_1308 m) m.method_5942().method_6340();
                }
            });
        }
    }

    /** Vex: a flock of frail spirits chewing on the fight for a while. */
    private static void summonVex(AbstractWaifuEntity w, class_3218 sl,
            @Nullable class_1309 tgt, int n, int life) {
        // each vex adds its strike damage to the shared strike
        summonStrikes(w, tgt, Math.max(1, life / 20), VEX_STRIKE_DAMAGE * n, 0.15);
    }

    /**
     * A persistent striker animated by the scheduler, with no real entity. Once per second (at most
     * 15 times) it strikes the target while it is within 20 blocks, with a small effect cue.
     */
    private static void summonStrikes(AbstractWaifuEntity w, @Nullable class_1309 tgt,
            int seconds, float dmg, double push) {
        if (tgt == null) return;
        // At most 15 strikes, one every 20 ticks; 400 is 20 blocks squared. A summon living 100
        // ticks strikes 5 times, at 20 through 100.
        for (int i = 1; i <= Math.min(seconds, 15); i++) {
            later(w, i * 20, () -> {
                if (!tgt.method_5805() || tgt.method_5858(w) >= 400) return;
                tgt.method_5643(w.method_48923().method_48812(w), WaifuTraining.fixedDamage(w, dmg));
                class_243 d = tgt.method_19538().method_1020(w.method_19538()).method_1029().method_1021(push);
                tgt.method_5762(d.field_1352, push * 0.5, d.field_1350);
                // The effect id is the waifu's registered entity type path plus "/normal".
                VfxNet.play(tgt,
                        class_7923.field_41177.method_10221(w.method_5864()).method_12832() + "/normal");
            });
        }
    }
}
