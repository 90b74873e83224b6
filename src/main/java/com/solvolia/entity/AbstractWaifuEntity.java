/*
 * An abstract tamed companion entity that adds custom state on top of its base class. That state
 * covers synced client values (skin variant, rest facing, outfit, singing bit, affinity, neglect
 * days, aim point, transform start and name) plus server-only timers. On the server, method_5773
 * runs rest, singing, cooldowns, transform, cockpit, aim, wander zone, skin, combat flag, neglect,
 * flee and the helper ticks in a fixed order each tick; the client side only advances BustPhysics.
 * Player clicks go through method_5992, which tries wake-up, the mode menu, wild handling, the
 * concert toggle, work and feeding in that priority before falling back to super. Affinity links
 * most features: feeding and the morning bonus raise it, and it unlocks outfits, gates the family
 * child at 100 and scales damage. Carrying mounts her on the owner, adds attribute modifiers in
 * startCarry and removes them in method_29239; method_5652 and method_5749 persist mode, affinity,
 * timestamps, outfit, transform, rest and home.
 */
package com.solvolia.entity;

import com.solvolia.audio.SoundCooldowns;
import com.solvolia.block.WaifuBedBlock;
import com.solvolia.bust.BustPhysics;
import com.solvolia.bust.BustState;
import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.entity.support.GemUtility;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.entity.transform.MechaCockpit;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.entity.work.WaifuJob;
import com.solvolia.entity.work.WaifuWork;
import com.solvolia.entity.work.WaifuWorkData;
import com.solvolia.entity.work.WorkGoal;
import com.solvolia.gacha.GachaSavedData;
import com.solvolia.gacha.WaifuRoster;
import com.solvolia.gacha.WaifuStorageSavedData;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.skin.WaifuOutfits;
import com.solvolia.skin.WaifuSkinProfile;
import com.solvolia.skin.WaifuSkinState;
import com.solvolia.skin.WaifuSkins;
import com.solvolia.team.TeamRules;
import com.solvolia.vfx.VfxTargeted;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1321;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1350;
import net.minecraft.class_1352;
import net.minecraft.class_1386;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2752;
import net.minecraft.class_2770;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_4135;
import net.minecraft.class_4174;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5532;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * Concrete waifus subclass this; per-entity hooks such as isDeskWorking and deployMecha default to
 * false here. Most lookup tables (support modes, heights, outfits, voices, songs, stages) are
 * keyed by the registry path that entityId returns.
 */
public abstract class AbstractWaifuEntity extends class_1321 implements VfxTargeted {

    /**
     * Looping animation for subclasses; WORK_ANIM below is built with thenPlay, so it runs once
     * instead of looping.
     */
    protected static final RawAnimation CARRIED_ANIM = RawAnimation.begin().thenLoop("animation.waifu.carried");

    protected static final RawAnimation WORK_ANIM = RawAnimation.begin().thenPlay("animation.waifu.work");

    /**
     * Per-instance state that BustPhysics.tick advances on the client tick only, exposed through
     * bustState().
     */
    private final BustState bustState = new BustState();

    /** Skin activo: variante del maniquí (BASE/COMBAT/SPECIAL/ULTIMATE). */
    private static final class_2940<Byte> DATA_SKIN_STATE =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13319);

    /** Concierto: flag de cantando (bit0). */
    private static final class_2940<Byte> DATA_SINGING =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13319);

    /**
     * 100 ticks, five seconds at the 20-tick second used by the % 20 checks below. The same window
     * is reused by tickCombatFlag and tickFlee as "recently hit".
     */
    private static final int COMBAT_SKIN_LINGER = 100;

    /**
     * Duration set by notifySpecialUsed; while it runs, SPECIAL outranks COMBAT in tickSkin.
     */
    private static final int SPECIAL_SKIN_TICKS = 100;

    /**
     * Default duration for notifyUltimateUsed(); the int overload takes any non-negative duration
     * instead.
     */
    private static final int ULTIMATE_SKIN_TICKS = 140;

    /** Ticks restantes de cada variante de skin. */
    private int combatSkinTicks;

    private int specialSkinTicks;

    private int ultimateSkinTicks;

    /** Objetivo al que apunta la waifu (y=NO_AIM si ninguno) — la camara VFX lo sigue. */
    private static final class_2940<Vector3f> DATA_AIM =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_42237);

    /** Sin objetivo del apuntado. */
    private static final float NO_AIM = -100000f;

    /** Tick en que empezo la transformacion (para animarla en el cliente), -1 = normal. */
    private static final class_2940<Integer> DATA_TRANSFORM =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13327);

    /** Nombre del transform activo para que el cliente lo dibuje. */
    private static final class_2940<String> DATA_TRANSFORM_NAME =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13326);

    /**
     * Kept as a byte; setAffinity clamps to 0..100 so the value always fits a signed byte, and
     * affinity() also floors reads at 0.
     */
    private static final class_2940<Byte> DATA_AFFINITY =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13319);

    /** 0 = al día; N = días seguidos sin cariño (máx. 2). Sincronizado al cliente. */
    private static final class_2940<Byte> DATA_NEGLECT =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13319);

    /**
     * One full day cycle in ticks; tickNeglect divides the time since lastLoveTime by this to
     * count days without affection.
     */
    private static final long NEGLECT_DAY = 24000;

    /**
     * Game time of the last show of affection. A value of -1 means none is recorded, and
     * tickNeglect then starts the clock at the current time; it is saved as WaifuLastLove.
     */
    private long lastLoveTime = -1;

    /**
     * Twenty seconds between feedings; while feedCooldown is above zero, feed returns field_5811
     * and the item is not consumed.
     */
    private static final int FEED_COOLDOWN = 400;

    /**
     * Thresholds counted by loveTier and announced by feed; index i maps to the translation suffix
     * "tier." + (i + 1), so crossing 75 shows tier.3.
     */
    public static final int[] LOVE_MILESTONES = {25, 50, 75, 100};

    /**
     * Applied in method_45325 to the field_23721 attribute once affinity reaches 100, for example
     * a base of 6.0 becomes 6.9.
     */
    private static final float LOVE_DAMAGE_MULTIPLIER = 1.15F;

    private int feedCooldown;

    /**
     * playVoice sets voiceCooldown to 40 after a sound actually plays, which gives two seconds
     * between non-forced lines; the server tick counts it down.
     */
    private static final int VOICE_COOLDOWN = 40;

    private int voiceCooldown;

    /**
     * Zero means not resting; otherwise it holds the facing's method_10161 index plus one, so
     * index 0 is stored as 1 and never collides with the "not resting" value. restFacing decodes
     * it.
     */
    private static final class_2940<Byte> DATA_REST =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13319);

    /**
     * Seven 24000-tick days between children. lastChildTime starts at minus this value, so now -
     * lastChildTime already meets the cooldown from world time 0.
     */
    private static final long CHILD_COOLDOWN = 168000L;

    /**
     * Bed position while resting. layDown and tryLayInVanillaBed set it, tickRest may refresh it
     * from the sleeping position, and wakeUp clears it.
     */
    @Nullable
    private class_2338 restPos;

    /**
     * Set by tickRest when the sleeping owner's bed is within 4 blocks of restPos; it is what lets
     * morningTogether run later.
     */
    private boolean ownerSleptNear;

    /**
     * Set when the owner's bed is within 2.5 blocks; morningTogether requires it for a new child.
     */
    private boolean ownerSleptBeside;

    private long lastChildTime = -168000L;

    /**
     * 0 is the default outfit and 1+ are alternates; cycleOutfit moves through them, and load
     * restores the saved byte without rechecking unlocks.
     */
    private static final class_2940<Byte> DATA_OUTFIT =
            class_2945.method_12791(AbstractWaifuEntity.class, class_2943.field_13319);

    /**
     * Used as a bounding-box expansion in applyConcertAura, so the aura reaches a box 12 blocks
     * out on every axis rather than a sphere.
     */
    private static final double CONCERT_RADIUS = 12.0;

    /**
     * Remaining ticks of the current song; set from WaifuSongs.lengthTicks in startSinging and
     * counted down in tickSinging.
     */
    private int songTicks;

    /**
     * Distance below the carrier's eye height where the mount point sits; method_55668 uses this
     * for carried-in-arms stages.
     */
    public static final double CARRY_BELOW_EYES = 0.5;

    /**
     * Smaller drop than CARRY_BELOW_EYES, so NINA stages sit higher, on the shoulders.
     */
    public static final double SHOULDERS_BELOW_EYES = 0.12;

    /**
     * Sneaking drops her only once carryTicks exceeds this value, so the sneak that may accompany
     * the pick-up does not drop her straight away.
     */
    private static final int CARRY_GRACE_TICKS = 10;

    /**
     * Identifiers of the three carrier modifiers; the same ids are used to add them in
     * carryModifier and to remove them in removeCarryModifier.
     */
    private static final class_2960 CARRY_SLOW = class_2960.method_60655("solvolia", "carry_slow");

    private static final class_2960 CARRY_NO_REACH = class_2960.method_60655("solvolia", "carry_no_reach");

    private static final class_2960 CARRY_NO_BREAK = class_2960.method_60655("solvolia", "carry_no_break");

    /**
     * Reset to 0 in startCarry and incremented on the server in method_5842 while she rides a
     * player.
     */
    private int carryTicks;

    /**
     * While true, method_45325 reports WanderConfig.range() for field_23717; otherwise it reports
     * 64.
     */
    private boolean goalsRegistrados = true;

    /**
     * Filled lazily by waifuColor. If WaifuColors.of returns null it stays null, and the lookup
     * repeats on the next call.
     */
    @Nullable
    private WaifuColor cachedColor;

    /** Ticks restantes en combate (EN_BATALLA para el cliente). 0 = fuera de combate. */
    private int combatFlagTicks;

    /**
     * Minimum gap of 100 ticks between alert particles in reactToNewTarget; counted down in the
     * server tick.
     */
    private static final int ALERT_COOLDOWN = 100;

    private int alertCooldown;

    /** Punto de origen: el hogar que defiende en MODO EN_CASA. */
    @Nullable
    private class_2338 homePos;
    /**
     * Paired with homePos. hasHome needs both to be set, and setHome clears both when it is given
     * a null position.
     */
    @Nullable
    private class_5321<class_1937> homeDimension;

    @Nullable
    class_243 lastScanPos;

    int stillScans;

    /**
     * Placeholder only; the constructor replaces it with WaifuSupport.defaultMode for this entity
     * id.
     */
    private WaifuMode waifuMode = WaifuMode.AGRESIVO;

    /**
     * Block she sat on when SENTADA was applied; updateWanderRestriction pins her there with
     * radius 0.
     */
    @Nullable
    private class_2338 seatPos;

    /**
     * Mode to return to when leaving SENTADA. setWaifuMode records it only when switching into
     * SENTADA and nulls it on every other switch.
     */
    @Nullable
    private WaifuMode modeBeforeSit;

    /**
     * -1 means unset; writeUtilityData skips the tag in that case, and readUtilityData restores -1
     * when the tag is missing.
     */
    private long utilityDay = -1L;

    /**
     * Returned by reference from supportData(), so edits through it are saved; it is copied on
     * write and on read.
     */
    private class_2487 supportData = new class_2487();

    private final WaifuWorkData workData = new WaifuWorkData();

    /**
     * Throttles tickFlee to one new path every 20 ticks, and it only counts down while the flee
     * conditions hold.
     */
    private int fleeCooldown;

    /**
     * super runs first so the entity type is set before entityId reads it to pick the default
     * mode.
     */
    protected AbstractWaifuEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.waifuMode = WaifuSupport.defaultMode(entityId());
    }

    /**
     * Registers a default for every synced key declared above: BASE skin, not resting, outfit 0,
     * not singing, affinity 0, no neglect, an aim vector at NO_AIM meaning no target, transform
     * start -1 and an empty transform name.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_SKIN_STATE, (byte) WaifuSkinState.BASE.ordinal());
        builder.method_56912(DATA_REST, (byte) 0);
        builder.method_56912(DATA_OUTFIT, (byte) 0);
        builder.method_56912(DATA_SINGING, (byte) 0);
        builder.method_56912(DATA_AFFINITY, (byte) 0);
        builder.method_56912(DATA_NEGLECT, (byte) 0);
        builder.method_56912(DATA_AIM, new Vector3f(0f, NO_AIM, 0f));
        builder.method_56912(DATA_TRANSFORM, -1);
        builder.method_56912(DATA_TRANSFORM_NAME, "");
    }

    /** Tick en que empezo la transformacion actual (-1 = personaje normal). */
    public int transformStart() {
        return this.field_6011.method_12789(DATA_TRANSFORM);
    }

    /**
     * Writes the synced start tick and then reapplies scale on this side; method_5674 reapplies it
     * wherever the change is later applied.
     */
    public void setTransformStart(int tick) {
        this.field_6011.method_12778(DATA_TRANSFORM, tick);
        updateTransformScale();
    }

    /** Nombre del transform activo ("" = personaje normal). */
    public String transformName() {
        return this.field_6011.method_12789(DATA_TRANSFORM_NAME);
    }

    public void setTransformName(String name) {
        // A null name is stored as "" so transformName() never returns null, and "" keeps meaning
        // "no transform".
        this.field_6011.method_12778(DATA_TRANSFORM_NAME, name == null ? "" : name);
        updateTransformScale();
    }

    /**
     * Runs with each changed synced key after super; only the two transform keys trigger a
     * rescale.
     */
    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        if (data == DATA_TRANSFORM || data == DATA_TRANSFORM_NAME) {
            updateTransformScale();
        }
    }

    /** Ajusta el atributo de escala a la altura de la waifu (WaifuHeights). */
    public void updateTransformScale() {
        // Returns early if this entity has no field_47760 attribute instance. The target comes
        // from WaifuHeights by entity id, and the base value is written only when it differs by
        // more than 0.0001, so the once-a-second call from applyHeight usually changes nothing.
        class_1324 scale = method_5996(class_5134.field_47760);
        if (scale == null) return;
        float target = WaifuHeights.scale(entityId());
        if (Math.abs(scale.method_6201() - target) > 0.0001) {
            scale.method_6192(target);
        }
    }

    /**
     * With no target, or a dead one, it writes the NO_AIM vector every tick. With a live target it
     * refreshes the point only on ticks divisible by 5, so the camera point can trail a moving
     * target by up to four ticks.
     */
    private void tickAim() {
        class_1309 target = method_5968();
        if (target == null || !target.method_5805()) {
            this.field_6011.method_12778(DATA_AIM, new Vector3f(0f, NO_AIM, 0f));
            return;
        }
        if (this.field_6012 % 5 == 0) {
            this.field_6011.method_12778(DATA_AIM,
                    new Vector3f((float) target.method_23317(), (float) target.method_23318(),
                            (float) target.method_23321()));
        }
    }

    /** Fija el punto de apuntado (camara VFX) — llamar cada vez que se ataca a un objetivo. */
    protected void aimVfx(class_1309 target) {
        // Writes immediately, outside the five-tick throttle of tickAim, so the point matches the
        // target at the moment of attack.
        this.field_6011.method_12778(DATA_AIM,
                new Vector3f((float) target.method_23317(), (float) target.method_23318(),
                        (float) target.method_23321()));
    }

    @Override
    @Nullable
    public class_243 vfxTarget() {
        // The test is y <= -99999 rather than equality with NO_AIM, so any value at or near the
        // sentinel reads as "no target" and returns null.
        Vector3f p = this.field_6011.method_12789(DATA_AIM);
        return p.y() <= -99999.0F ? null : new class_243(p.x(), p.y(), p.z());
    }

    public boolean isResting() {
        // Any non-zero DATA_REST counts as resting, whatever facing it encodes.
        return this.field_6011.method_12789(DATA_REST) > 0;
    }

    /** Trabajando sentada en un escritorio (override por entidad). */
    public boolean isDeskWorking() {
        // Base entities never desk-work; subclasses override to report it.
        return false;
    }

    /** Direccion en la que mira mientras descansa (null si no descansa). */
    @Nullable
    public class_2350 restFacing() {
        // Undoes the +1 from layDown: a stored 3 gives method_10139(2); 0 gives null.
        int v = this.field_6011.method_12789(DATA_REST);
        return v > 0 ? class_2350.method_10139(v - 1) : null;
    }

    /** Acostada — solo las niñas duermen en la CUNA. */
    public void layDown(class_3222 owner, class_2338 pos, WaifuBedBlock bed, class_2350 facing) {
        // A cot is required exactly when the stage is NINA, so children are refused from normal
        // beds and everyone else from cots. The message key depends on which side of the mismatch
        // applies, and the method returns before any state changes.
        boolean wantsCot = stage() == WaifuStages.Stage.NINA;
        if (bed.isCot() != wantsCot) {
            owner.method_7353(class_2561.method_43469(wantsCot
                    ? "solvolia.bed.needs_cot" : "solvolia.bed.not_cot", this.method_5476()), true);
            return;
        }
        // Dismounts, clears the target and stops navigation before snapping to the bed, so a
        // carried or chasing waifu does not drift off it.
        this.method_5848();
        this.restPos = pos.method_10062();
        // Storing the index plus one keeps 0 free to mean "not resting".
        this.field_6011.method_12778(DATA_REST, (byte) (facing.method_10161() + 1));
        this.method_5980(null);
        this.method_5942().method_6340();
        // Centres her on the block horizontally and uses the bed's sleepHeight for the vertical
        // offset; the body and head yaw calls below match the facing.
        this.method_5808(pos.method_10263() + 0.5, pos.method_10264() + bed.sleepHeight(),
                pos.method_10260() + 0.5, facing.method_10144(), 0f);
        this.method_5636(facing.method_10144());
        this.method_5847(facing.method_10144());
        // Resets both sleep flags so a new night starts with no carried-over bonus.
        this.ownerSleptNear = false;
        this.ownerSleptBeside = false;
        owner.method_7353(class_2561.method_43469("solvolia.bed.laid", this.method_5476()), true);
    }

    /** Acuesta a la waifu cargada (o, agachada, a la más cercana propia) en una cama vanilla. */
    @SuppressWarnings("null")
    public static boolean tryLayInVanillaBed(class_1657 player, class_2338 clicked) {
        // Any AbstractWaifuEntity among the player's passengers is taken; with several, the last
        // one in iteration wins.
        AbstractWaifuEntity carried = null;
        for (class_1297 passenger : player.method_5685()) {
            if (passenger instanceof AbstractWaifuEntity entity) carried = entity;
        }
        class_2680 bedState = player.method_37908().method_8320(clicked);
        // Returns false when the clicked block is not the vanilla bed type class_2244, leaving the
        // click unhandled here.
        if (!(bedState.method_26204() instanceof class_2244)) return false;
        // Sneaking with nothing carried picks the nearest owned waifu that is alive, not sleeping
        // and not riding. The search box is 8 blocks, and best starts at 64, the square of 8, so
        // candidates must also lie within 8 blocks.
        if (carried == null && player.method_5715()) {
            double best = 64.0;
            for (AbstractWaifuEntity entity : player.method_37908()
                    .method_18467(AbstractWaifuEntity.class, player.method_5829().method_1014(8.0))) {
                if (entity.method_6171(player) && entity.method_5805() && !entity.method_6113()
                        && !entity.method_5765() && entity.method_5858(player) < best) {
                    best = entity.method_5858(player);
                    carried = entity;
                }
            }
            // Finding none still returns true, so the click is consumed and only the message is
            // shown.
            if (carried == null) {
                player.method_7353(class_2561.method_43471("solvolia.bed.none_near"), true);
                return true;
            }
        }
        // Not carrying and not sneaking: nothing to do, so the click is left to normal handling.
        if (carried == null) return false;
        // Children need the custom cot; a vanilla bed is refused, but the click is consumed.
        if (carried.stage() == WaifuStages.Stage.NINA) {
            player.method_7353(class_2561.method_43469("solvolia.bed.needs_cot", carried.method_5476()), true);
            return true;
        }
        // localiza la cabecera — si alguien ya la ocupa, no se recoloca encima
        class_2338 head = bedState.method_11654(class_2244.field_9967) == class_2742.field_12560
                ? clicked : clicked.method_10093(bedState.method_11654(class_2244.field_11177));
        // If the head is occupied, the bed's own occupied message is shown and the waifu is not
        // moved onto it.
        class_2680 headState = player.method_37908().method_8320(head);
        if (headState.method_26204() instanceof class_2244 && headState.method_11654(class_2244.field_9968)) {
            player.method_7353(class_2561.method_43471("block.minecraft.bed.occupied"), true);
            return true;
        }
        // Same detach, target clear and navigation stop as layDown. Unlike layDown, no DATA_REST
        // is written: method_18403 and the sleeping position carry the state, which tickRest and
        // method_5650 read through method_6113.
        carried.method_5848();
        carried.method_5980(null);
        carried.method_5942().method_6340();
        carried.method_18403(head);
        carried.restPos = head.method_10062();
        carried.ownerSleptNear = false;
        carried.ownerSleptBeside = false;
        player.method_7353(class_2561.method_43469("solvolia.bed.laid", carried.method_5476()), true);
        return true;
    }

    /**
     * On the server, a sleeping waifu is taken out of sleep with method_18400, the same call
     * wakeUp uses, before the removal goes through.
     */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        if (method_6113() && !method_37908().field_9236) {
            method_18400();
        }
        super.method_5650(reason);
    }

    /**
     * The morning bonus needs the server side, method_8530 true ("it is day" per the comment), and
     * an owner who is a class_3222 and not asleep.
     */
    public void wakeUp() {
        // si la dueña durmió cerca y ya es de día: bonos de la mañana
        if (ownerSleptNear && !method_37908().field_9236 && method_37908().method_8530()
                && method_35057() instanceof class_3222 wakeOwner && !wakeOwner.method_6113()) {
            morningTogether(wakeOwner);
        }
        // The flags are cleared even when no bonus was given, so waking before day, or through
        // damage or carrying, forfeits that night's bonus.
        ownerSleptNear = false;
        ownerSleptBeside = false;
        // Clears vanilla sleep and custom rest separately, since a waifu can be in either state;
        // each branch also drops restPos.
        if (method_6113()) {
            method_18400();
            this.restPos = null;
        }
        if (isResting()) {
            this.field_6011.method_12778(DATA_REST, (byte) 0);
            this.restPos = null;
        }
    }

    /** Descanso (cada segundo): orientación, curación y si la dueña duerme cerca. */
    private void tickRest() {
        // Called every 20 ticks while resting or sleeping. When sleeping, restPos follows the
        // sleeping position if there is one. For custom rest, she wakes as soon as restPos is gone
        // or the block there is no longer a WaifuBedBlock.
        if (method_6113()) {
            this.restPos = method_18398().orElse(this.restPos);
        } else if (this.restPos == null || !(method_37908().method_8320(this.restPos).method_26204() instanceof WaifuBedBlock)) {
            wakeUp();
            return;
        }
        // A sleeping waifu with no sleeping position and no stored restPos gets no healing or
        // owner checks.
        if (this.restPos == null) return;
        class_2350 facing = restFacing();
        // In vanilla-bed sleep DATA_REST is 0, so facing is null and the yaw is left alone.
        if (facing != null) {
            this.method_36456(facing.method_10144());
            this.method_5636(facing.method_10144());
            this.method_5847(facing.method_10144());
        }
        // dormida = curación pasiva
        if (this.method_6032() < this.method_6063()) {
            this.method_6025(1.0f);
        }
        // ¿la dueña duerme cerca?
        if (method_35057() instanceof class_3222 owner && owner.method_37908() == method_37908()) {
            if (owner.method_6113()) {
                // Falls back to the owner's block position when there is no sleeping position.
                // method_10262 gives the squared distance, hence the sqrt: a bed 3 blocks away
                // sets near but not beside.
                class_2338 bedPos = owner.method_18398().orElse(owner.method_24515());
                double d = Math.sqrt(bedPos.method_10262(this.restPos));
                // The flags are only ever set here while the owner sleeps, never cleared, so one
                // close tick during the night is enough.
                if (d <= 4.0) this.ownerSleptNear = true;
                if (d <= 2.5) this.ownerSleptBeside = true;
            } else if (ownerSleptNear) {
                // la dueña ya se levantó: también cuenta
                if (method_37908().method_8530()) morningTogether(owner);
                this.ownerSleptNear = false;
                this.ownerSleptBeside = false;
            }
        }
    }

    /** Bonos de la mañana tras dormir cerca de la dueña. */
    private void morningTogether(class_3222 owner) {
        // Owner effects last 6000 and 12000 ticks (5 and 10 minutes) at amplifier 0;
        // method_7255(30) is applied to the owner as well.
        owner.method_6092(new class_1293(class_1294.field_5898, 6000, 0));
        owner.method_6092(new class_1293(class_1294.field_5926, 12000, 0));
        owner.method_7255(30);
        // +5 affinity, clamped at 100, and touchLove resets the neglect clock.
        setAffinity(affinity() + 5);
        touchLove();
        owner.method_7353(class_2561.method_43469("solvolia.bed.rested", this.method_5476()), false);
        owner.method_37908().method_43128(null, owner.method_23317(), owner.method_23318(), owner.method_23321(),
                class_3417.field_14627, class_3419.field_15248, 0.6f, 0.9f + this.field_5974.method_43057() * 0.3f);
        // familia: pistas de lo que falta para un nuevo miembro
        if (stage() == WaifuStages.Stage.ADULTA) {
            if (affinity() >= 100) {
                if (!ownerSleptBeside) {
                    owner.method_7353(class_2561.method_43471("solvolia.familia.hint_beside"), false);
                }
            } else {
                owner.method_7353(class_2561.method_43469("solvolia.familia.hint_affinity",
                        this.method_5476(), affinity()), false);
            }
        }
        // ADULTA con 100% que durmió al lado → una niña nueva en la familia (con cooldown)
        long now = method_37908().method_8510();
        // A child needs all of: owner slept within 2.5 blocks, ADULTA stage, affinity 100, at
        // least CHILD_COOLDOWN since the last child, and a server level.
        if (ownerSleptBeside && stage() == WaifuStages.Stage.ADULTA
                && affinity() >= 100
                && now - lastChildTime >= CHILD_COOLDOWN && method_37908() instanceof class_3218 sl) {
            // The cooldown is consumed before the roster is checked, so an empty NINA list still
            // uses up the week.
            lastChildTime = now;
            // puede nacer cualquier niña de la rotación
            List<WaifuRoster.Entry> ninas = new ArrayList<>();
            // Each NINA-stage entry of the rotation is equally likely to be picked.
            for (WaifuRoster.Entry e : WaifuRoster.ROTATION) {
                if (WaifuStages.stage(e.id()) == WaifuStages.Stage.NINA) ninas.add(e);
            }
            if (ninas.isEmpty()) return;
            WaifuRoster.Entry child = ninas.get(this.field_5974.method_43048(ninas.size()));
            @SuppressWarnings("unchecked")
            class_1299<? extends AbstractWaifuEntity> type =
                    (class_1299<? extends AbstractWaifuEntity>) child.type().get();
            // True when the owner already has a living entity of the chosen type, owned by their
            // UUID, inside their box expanded by 128.
            boolean active = !sl.method_8390(AbstractWaifuEntity.class, owner.method_5829().method_1014(128),
                    e -> e.method_5864() == type && e.method_5805()
                            && owner.method_5667().equals(e.method_6139())).isEmpty();
            boolean full = !TeamRules.canSummon(owner);
            // A new entity spawns only when the owner has none of that type nearby and TeamRules
            // still allows a summon; otherwise the token item is handed over.
            AbstractWaifuEntity kid = (active || full) ? null : type.method_5883(sl);
            if (kid != null) {
                // The child appears one block above the centre of the parent's bed, facing the
                // parent's yaw.
                kid.method_5808(this.restPos.method_10263() + 0.5, this.restPos.method_10264() + 1.0,
                        this.restPos.method_10260() + 0.5, this.method_36454(), 0f);
                kid.method_6170(owner);
                sl.method_8649(kid);
            } else {
                // ya la tiene o el equipo está lleno: se entrega el token
                if (!owner.method_31548().method_7394(new class_1799(child.token().get()))) {
                    owner.method_7328(new class_1799(child.token().get()), false);
                }
            }
            // The child id is recorded for the owner in both branches, whether spawned or given as
            // a token.
            GachaSavedData.get(sl).claimWild(owner.method_5667(), child.id());
            owner.method_43496(class_2561.method_43469("solvolia.familia.new_member",
                    class_2561.method_43470(child.name())));
        }
    }

    /** ID de registro de la entidad. */
    public String entityId() {
        // The path part of this type's registry id; it is the key used by WaifuSupport,
        // WaifuHeights, WaifuOutfits, WaifuStages and the voice and song lookups.
        return class_7923.field_41177.method_10221(this.method_5864()).method_12832();
    }

    /** Outfit equipado (0 = default, 1+ = alternos). */
    public int outfit() {
        return this.field_6011.method_12789(DATA_OUTFIT);
    }

    /** Cambia al siguiente outfit realmente desbloqueado. Devuelve el nuevo outfit. */
    public int cycleOutfit() {
        // Steps through 0..total with wraparound and stops at the first outfit whose unlockAt is
        // within current affinity. Outfit 0 always stops the loop, and the total+1 bound
        // guarantees that stop. Example with total 2, affinity 30, unlockAt(1)=25 and
        // unlockAt(2)=75: 0 goes to 1; the next call rejects 2 and lands on 0.
        int total = WaifuOutfits.count(entityId());
        int current = outfit();
        for (int i = 0; i <= total; i++) {
            current = (current + 1) % (total + 1);
            if (current == 0 || affinity() >= WaifuOutfits.unlockAt(current)) break;
        }
        this.field_6011.method_12778(DATA_OUTFIT, (byte) current);
        return current;
    }

    /** Etapa de crecimiento (deriva su prefijo de idioma, ver WaifuStages.Stage.langPrefix). */
    public WaifuStages.Stage stage() {
        // Resolves the stage from the same registry path as entityId.
        return WaifuStages.stage(class_7923.field_41177.method_10221(this.method_5864()).method_12832());
    }

    /** Clave de traducción sensible a la etapa: prefijo de la etapa + sufijo. */
    public String affectionKey(String suffix) {
        // Example: a stage whose langPrefix is P and the suffix "fed" give "P.fed".
        return stage().langPrefix + "." + suffix;
    }

    /**
     * Particle chosen by stage: one for NINA, one for ADOLESCENTE, and a shared one for every
     * other stage.
     */
    private class_2400 affectionParticle() {
        return switch (stage()) {
            case NINA -> class_2398.field_29642;
            case ADOLESCENTE -> class_2398.field_11211;
            default -> class_2398.field_11201;
        };
    }

    /** Cariño 0–100. */
    public int affinity() {
        return Math.max(0, this.field_6011.method_12789(DATA_AFFINITY));
    }

    public void setAffinity(int value) {
        // The clamp runs before the byte cast, so 103 is stored as 100 and -4 as 0.
        this.field_6011.method_12778(DATA_AFFINITY, (byte) class_3532.method_15340(value, 0, 100));
    }

    /** Días seguidos sin cariño (0–2, sincronizado al cliente). */
    public int neglect() {
        return this.field_6011.method_12789(DATA_NEGLECT);
    }

    /** Llamar en cada muestra de cariño: reinicia el reloj del descuido. */
    private void touchLove() {
        // Every affection path (feed, morning bonus) calls this; it restarts the day count and
        // zeroes the synced neglect value at once.
        this.lastLoveTime = method_37908().method_8510();
        this.field_6011.method_12778(DATA_NEGLECT, (byte) 0);
    }

    private void tickNeglect() {
        // Runs only on ticks divisible by 100.
        if (this.field_6012 % 100 != 0) return;
        long now = method_37908().method_8510();
        // sin registro previo o sin dueño: el reloj arranca ahora
        if (lastLoveTime < 0 || method_6139() == null) {
            lastLoveTime = now;
        }
        // Whole days since the last love, clamped to 0..2: 30000 ticks give 1, and 50000 or more
        // give 2. The tracker is written only when the value changes.
        byte days = (byte) class_3532.method_53062((now - lastLoveTime) / NEGLECT_DAY, 0, 2);
        if (this.field_6011.method_12789(DATA_NEGLECT) != days) this.field_6011.method_12778(DATA_NEGLECT, days);
    }

    /** Hitos de cariño ya alcanzados (0–4). */
    public int loveTier() {
        // Counts the milestones reached: affinity 60 gives 2, and 100 gives 4.
        int a = affinity();
        int tier = 0;
        for (int m : LOVE_MILESTONES) if (a >= m) tier++;
        return tier;
    }

    /** Id de doblaje de ESTA waifu (null si no tiene) — clave en WaifuVoices. */
    protected String voiceId() {
        // null unless WaifuVoices.VOICED lists this id, which makes playVoice a no-op for unvoiced
        // waifus.
        String id = class_7923.field_41177.method_10221(this.method_5864()).method_12832();
        return WaifuVoices.VOICED.contains(id) ? id : null;
    }

    /** Emite una línea de doblaje si la waifu tiene ese audio. Con cooldown anti-spam. */
    public void playVoice(String action) {
        playVoice(action, false);
    }

    /** {@code force} salta el cooldown. */
    public void playVoice(String action, boolean force) {
        // Server only. It needs a voice id and an audio for the action. force skips only this
        // entity's cooldown; SoundCooldowns.play can still refuse, and the 40-tick cooldown is set
        // only when a sound actually played. Pitch varies between 0.95 and 1.05.
        if (this.method_37908().field_9236) return;
        String id = voiceId();
        if (id == null || !WaifuVoices.has(id, action)) return;
        if (!force && this.voiceCooldown > 0) return;
        class_3414 sound = WaifuVoices.lookup(id, action);
        if (sound == null) return;
        float pitch = 0.95f + this.field_5974.method_43057() * 0.1f;
        // la muerte se emite en la posición, no pegada a la entidad
        boolean played = "death".equals(action)
                ? SoundCooldowns.play(this.method_37908(), method_24515(), sound, this.method_5634(), 1.0f, pitch)
                : SoundCooldowns.play(this.method_37908(), this, sound, this.method_5634(), 1.0f, pitch);
        if (played) this.voiceCooldown = 40;
    }

    /** Concierto: bit0 del flag SINGING. */
    public boolean isSinging() {
        // Only bit 0 is read, so other bits in the byte are ignored.
        return (this.field_6011.method_12789(DATA_SINGING) & 1) != 0;
    }

    private void setSinging(boolean singing) {
        this.field_6011.method_12778(DATA_SINGING, (byte) (singing ? 1 : 0));
    }

    /** ID de la canción de ESTA waifu (nombre de registro); null si no tiene. */
    @Nullable
    @SuppressWarnings("null")
    private String songId() {
        String id = class_7923.field_41177.method_10221(this.method_5864()).method_12832();
        return WaifuSongs.has(id) ? id : null;
    }

    /** Empieza a cantar (false si no tiene canción o el sonido aún está en cooldown). En server. */
    @SuppressWarnings("null")
    public boolean startSinging() {
        // Server only. It fails without an id, a sound, or a ready SoundCooldowns, before any
        // state changes.
        if (this.method_37908().field_9236) return false;
        String id = songId();
        class_3414 song = id == null ? null : WaifuSongs.lookup(id);
        if (id == null || song == null || !SoundCooldowns.ready(song)) return false;
        // Restarting stops the old song and its sound first. A sitting waifu is returned to her
        // previous or default mode so she can perform.
        if (isSinging()) stopSinging();
        if (this.method_24345()) setWaifuMode(modeBeforeSit != null ? modeBeforeSit : WaifuSupport.defaultMode(entityId()));
        // Clears the target, stops pathing and zeroes horizontal velocity while keeping the
        // vertical component, so she stays in place without cancelling a fall.
        this.method_5980(null);
        this.method_5942().method_6340();
        this.method_18800(0, this.method_18798().field_1351, 0);
        // The flag and timer are set before play; if play fails, both are rolled back and false is
        // returned, so no silent concert remains.
        this.songTicks = WaifuSongs.lengthTicks(id);
        setSinging(true);
        // Volume 4.0 on category field_15247, so the song carries further than the 1.0-volume
        // voice lines.
        if (!SoundCooldowns.play(this.method_37908(), this, song, class_3419.field_15247, 4.0f, 1.0f)) {
            this.songTicks = 0;
            setSinging(false);
            return false;
        }
        applyConcertAura();
        return true;
    }

    /** Para de cantar y corta el sonido para todos. En server. */
    @SuppressWarnings({"unchecked", "null"})
    public void stopSinging() {
        // When not singing, it only zeroes the timer. Otherwise it builds a class_2770 packet from
        // the song's sound id and category and sends it to every player in that level's
        // method_18456 list, not only those nearby.
        if (!isSinging()) { this.songTicks = 0; return; }
        setSinging(false);
        this.songTicks = 0;
        if (this.method_37908() instanceof class_3218 sl) {
            String id = songId();
            if (id != null) {
                class_2770 stop = new class_2770(WaifuSongs.soundId(id), class_3419.field_15247);
                for (class_3222 p : (Iterable<class_3222>) sl.method_18456()) {
                    p.field_13987.method_14364(stop);
                }
            }
        }
    }

    private void tickSinging() {
        // Checked first, so a timer that is already empty ends the concert before any aura or
        // particles.
        if (this.songTicks <= 0) { stopSinging(); return; }
        // aura cada segundo
        if (this.songTicks % 20 == 0) applyConcertAura();
        // partículas cada 4 ticks
        if (this.songTicks % 4 == 0 && this.method_37908() instanceof class_3218 sl) spawnConcertParticles(sl);
        // se queda quieta mientras canta
        this.method_5942().method_6340();
        this.method_18800(0, this.method_18798().field_1351, 0);
        this.songTicks--;
        // Stopping right after the decrement ends the concert on the tick the counter reaches 0,
        // not one tick later.
        if (this.songTicks <= 0) stopSinging();
    }

    /** Efectos breves a los jugadores vivos dentro del radio del concierto. */
    private void applyConcertAura() {
        // Each effect lasts 60 ticks and is reapplied every 20 while singing, so it stays
        // continuous and runs out about three seconds after the song ends; only living players
        // inside the box get it.
        if (!(this.method_37908() instanceof class_3218 sl)) return;
        class_238 area = this.method_5829().method_1014(CONCERT_RADIUS);
        for (class_1657 p : sl.method_8390(class_1657.class, area, class_1309::method_5805)) {
            p.method_6092(new class_1293(class_1294.field_5924, 60, 0, true, false, true));
            p.method_6092(new class_1293(class_1294.field_5904, 60, 0, true, false, true));
            p.method_6092(new class_1293(class_1294.field_5907, 60, 0, true, false, true));
        }
    }

    /** Partículas de nota cerca, con un extra cada segundo. */
    private void spawnConcertParticles(class_3218 sl) {
        // Random spot within ±1.2 blocks horizontally and 1.2 to 2.4 blocks above her feet.
        double x = this.method_23317() + (this.field_5974.method_43058() - 0.5) * 2.4;
        double y = this.method_23318() + 1.2 + this.field_5974.method_43058() * 1.2;
        double z = this.method_23321() + (this.field_5974.method_43058() - 0.5) * 2.4;
        sl.method_14199(class_2398.field_11224, x, y, z, 1, 0.55 + this.field_5974.method_43058() * 0.45, 0.1, 0.0, 0.0);
        // The extra burst lines up with the aura tick, because both test songTicks % 20 == 0.
        if (this.songTicks % 20 == 0) {
            sl.method_14199(class_2398.field_11207, this.method_23317(), this.method_23318() + 0.2, this.method_23321(),
                    2, 0.5, 0.05, 0.5, 0.01);
        }
    }

    @Override
    protected boolean method_6062() {
        // Adds singing, being carried, custom rest and vanilla sleep to the super condition.
        return super.method_6062() || isSinging() || isCarried() || isResting() || method_6113();
    }

    /** Las niñas van en los hombros. */
    public boolean ridesOnShoulders() {
        return stage() == WaifuStages.Stage.NINA;
    }

    /** ¿La cargan ahora? */
    public boolean isCarried() {
        // Only a class_1657 vehicle counts as carrying; other mounts such as the cockpit do not.
        return this.method_5854() instanceof class_1657;
    }

    /** Solo se cargan las waifus Geo que no usan el modelo de jugador. */
    public boolean canBeCarried() {
        // Both conditions are needed: a GeoEntity that WaifuStages does not mark as using the
        // player model.
        return this instanceof GeoEntity
                && !WaifuStages.usesPlayerModel(
                        class_7923.field_41177.method_10221(this.method_5864()).method_12832());
    }

    /** Con la cabina desplegada decide MechaCockpit quién sube. */
    @Override
    protected boolean method_5818(class_1297 passenger) {
        // A deployed cockpit hands the passenger decision entirely to MechaCockpit; otherwise the
        // super rule applies.
        return MechaCockpit.deployed(this) ? MechaCockpit.canBoard(this, passenger)
                : super.method_5818(passenger);
    }

    @Override
    protected class_243 method_52533(class_1297 passenger, class_4048 dims, float yaw) {
        // The cockpit's attachment point is used only when a cockpit exists and is deployed.
        MechaCockpit cockpit = MechaCockpit.of(this);
        return (cockpit != null && MechaCockpit.deployed(this))
                ? cockpit.attachment(this)
                : super.method_52533(passenger, dims, yaw);
    }

    /** Salida de la cabina sin transform activo: la posición la da MechaCockpit. */
    @Override
    public class_243 method_24829(class_1309 passenger) {
        // Applies only to players, only with an empty transform name, and whenever a cockpit
        // exists, deployed or not.
        if (passenger instanceof class_1657 && "".equals(transformName())
                && MechaCockpit.of(this) != null) {
            return MechaCockpit.exitPosition(this, passenger);
        }
        return super.method_24829(passenger);
    }

    /** Al bajarse, el piloto recupera su visibilidad. */
    @Override
    protected void method_5793(class_1297 passenger) {
        // Visibility is restored after super has finished the removal.
        super.method_5793(passenger);
        MechaCockpit.restoreRiderVisibility(passenger);
    }

    /** Despliega la cabina (override por entidad). */
    public boolean deployMecha() {
        return false;
    }

    /** Con la cabina desplegada la altura de ojos es al menos 1.6. */
    @Override
    public float method_49476() {
        // Only raises the value: a super height of 1.2 becomes 1.6, while 1.8 stays 1.8.
        return MechaCockpit.deployed(this) ? Math.max(1.6f, super.method_49476()) : super.method_49476();
    }

    @Override
    public boolean method_5863() {
        // False while carried, whatever super would return.
        return !isCarried() && super.method_5863();
    }

    /**
     * Sube a la waifu encima de la jugadora; mientras la carga, la jugadora va más lenta
     * y no alcanza ni rompe bloques.
     */
    public boolean startCarry(class_3222 owner) {
        // con la cabina desplegada se sube a ella
        if (MechaCockpit.deployed(this)) {
            // A deployed cockpit turns a carry into boarding, and none of the carry modifiers
            // below are applied.
            return MechaCockpit.board(this, owner);
        }
        // Requires a carryable waifu owned by this player and not already carried. The player must
        // have no passengers, must not be riding, and must not match method_7325 (spectator per
        // the drop rule in method_5842).
        if (!canBeCarried() || !method_6171(owner) || isCarried() || owner.method_5782()
                || owner.method_5765() || owner.method_7325()) {
            return false;
        }
        // con cabina y un transform activo no se carga
        if (MechaCockpit.of(this) != null && WaifuTransform.active(this) != null) {
            return false;
        }
        // The song is stopped and rest cleared before mounting, since singing, resting and carried
        // states are all meant to exclude each other.
        if (isSinging()) stopSinging();
        wakeUp();
        this.method_5980(null);
        this.method_5942().method_6340();
        // Nothing else changes if mounting fails; the modifiers are added only after a successful
        // mount.
        if (!method_5873(owner, true)) return false;
        this.carryTicks = 0;
        // Speed -0.2, and -1.0 for both reach and breaking, all with operation field_6331;
        // removeCarryModifier undoes them by id.
        carryModifier(owner, class_5134.field_23719, CARRY_SLOW, -0.2);
        carryModifier(owner, class_5134.field_47759, CARRY_NO_REACH, -1.0);
        carryModifier(owner, class_5134.field_49076, CARRY_NO_BREAK, -1.0);
        // manda ya el paquete de pasajeros a la portadora
        sendPassengers(owner);
        owner.method_7353(class_2561.method_43469("solvolia.carry.start", this.method_5476()), true);
        return true;
    }

    /**
     * Skipped when the player lacks the attribute or already has a modifier with that id, so
     * repeated carries never stack a second one.
     */
    private static void carryModifier(class_1657 owner, class_6880<class_1320> attr, class_2960 id, double amt) {
        class_1324 inst = owner.method_5996(attr);
        if (inst != null && !inst.method_6196(id)) {
            inst.method_26835(new class_1322(id, amt, class_1322.class_1323.field_6331));
        }
    }

    private static void sendPassengers(class_1657 owner) {
        // The class_2752 packet built from the player is sent only when method_14239 is false.
        if (owner instanceof class_3222 sp && !sp.method_14239()) {
            sp.field_13987.method_14364(new class_2752(sp));
        }
    }

    @Override
    public void method_5842() {
        super.method_5842();
        // Copies the carrier's field_6283 and field_6220 into her rotation fields every tick, so
        // she turns with the carrier.
        if (this.method_5854() instanceof class_1657 owner) {
            this.field_6241 = owner.field_6283;
            this.field_6259 = owner.field_6220;
            this.field_6283 = owner.field_6283;
            this.field_6220 = owner.field_6220;
            // en server: se suelta si la portadora se agacha (pasada la gracia), muere o es espectadora
            if (!this.method_37908().field_9236) {
                // Example: a sneak at carryTicks 5 is ignored, and sneaking on tick 11 drops her.
                // Death or method_7325 drops her at once.
                this.carryTicks++;
                if ((owner.method_5715() && this.carryTicks > CARRY_GRACE_TICKS)
                        || !owner.method_5805() || owner.method_7325()) {
                    this.method_5848();
                }
            }
        }
    }

    @Override
    public void method_29239() {
        // The vehicle is read before super so the former carrier can still be found once the ride
        // has ended.
        class_1297 wasOwner = this.method_5854();
        super.method_29239();
        // Runs only on the server and only when the vehicle actually changed away from that
        // player, then removes all three modifiers and resends passengers.
        if (wasOwner instanceof class_1657 owner && this.method_5854() != wasOwner && !this.method_37908().field_9236) {
            removeCarryModifier(owner, class_5134.field_23719, CARRY_SLOW);
            removeCarryModifier(owner, class_5134.field_47759, CARRY_NO_REACH);
            removeCarryModifier(owner, class_5134.field_49076, CARRY_NO_BREAK);
            sendPassengers(owner);
        }
    }

    private static void removeCarryModifier(class_1657 owner, class_6880<class_1320> attr, class_2960 id) {
        // Does nothing when the player has no such attribute instance.
        class_1324 inst = owner.method_5996(attr);
        if (inst != null) inst.method_6200(id);
    }

    /** Offset de montaje sobre la portadora: hombros o brazos, según la etapa. */
    @Override
    public class_243 method_55668(class_1297 vehicle) {
        if (vehicle instanceof class_1657 owner) {
            // The target point is the carrier's feet plus eye height minus the drop; with eye
            // height 1.62 that is 1.5 for shoulders and 1.12 for arms. It is then subtracted from
            // the carrier's method_52538 point for this passenger.
            class_243 above = owner.method_19538().method_1031(0,
                    owner.method_5751() - (ridesOnShoulders() ? SHOULDERS_BELOW_EYES : CARRY_BELOW_EYES), 0);
            return owner.method_52538(this).method_1020(above);
        }
        return super.method_55668(vehicle);
    }

    @Override
    public boolean method_5757() {
        // False while carried, whatever super would return.
        return !this.isCarried() && super.method_5757();
    }

    /** Cargada se guarda como pasajera. */
    @Override
    public boolean method_5662(class_2487 tag) {
        // While carried, saving goes through method_5786, matching the comment that she is stored
        // as a passenger.
        return this.isCarried() ? this.method_5786(tag) : super.method_5662(tag);
    }

    /** Cargada solo se persiste si no hay motivo de borrado o éste lo permite. */
    @Override
    public boolean method_31746() {
        // While carried, she persists if there is no removal reason, or if the reason's
        // method_31487 allows it.
        if (this.isCarried()) {
            class_1297.class_5529 reason = this.method_35049();
            return reason == null || reason.method_31487();
        }
        return super.method_31746();
    }

    private class_1269 feed(class_1657 player, class_1799 stack, class_4174 food) {
        // Returns before anything changes; the cooldown starts only when a feed succeeds.
        if (this.feedCooldown > 0) return class_1269.field_5811;
        this.feedCooldown = FEED_COOLDOWN;
        // la curación escala con la nutrición y el cariño
        int nutrition = food.comp_2491();
        // Healing uses affinity before the gain: nutrition 6 at affinity 50 heals 6 × 2 × 1.25 =
        // 15.
        this.method_6025(nutrition * 2.0f * (1f + affinity() / 200f));
        int before = affinity();
        // Integer gain 2 + nutrition / 2 clamped to 2..8: nutrition 1 gives 2, 6 gives 5, and 14
        // gives 8.
        int gain = class_3532.method_15340(2 + nutrition / 2, 2, 8);
        setAffinity(before + gain);
        touchLove();
        if (method_37908() instanceof class_3218 sl) {
            // Particle count grows with the gain: 3 + gain, so 5 to 11 particles.
            sl.method_14199(affectionParticle(), this.method_23317(),
                    this.method_23318() + this.method_17682() + 0.2, this.method_23321(),
                    3 + gain, 0.3, 0.3, 0.3, 0.0);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_20614,
                class_3419.field_15248, 1.0f, 1.1f);
        // Forced, so the thanks line skips the voice cooldown.
        playVoice("feed", true);
        // el agradecimiento depende de la etapa
        player.method_7353(class_2561.method_43469(affectionKey("fed"), this.method_5476(), stack.method_7964()), true);
        // hitos de cariño recién cruzados
        for (int i = 0; i < LOVE_MILESTONES.length; i++) {
            if (LOVE_MILESTONES[i] > before && LOVE_MILESTONES[i] <= affinity()) {
                player.method_43496(class_2561.method_43469(affectionKey("milestone"),
                        this.method_5476(),
                        class_2561.method_43471(affectionKey("tier." + (i + 1)))
                                .method_27692(class_124.field_1076)));
                this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26980,
                        class_3419.field_15248, 1.0f, 1.5f);
            }
        }
        // The item is consumed unless the player's field_7477 ability flag is set.
        if (!player.method_31549().field_7477) stack.method_7934(1);
        return class_1269.field_21466;
    }

    /** Variante de skin activa — clave de caché del renderer. */
    public WaifuSkinState skinState() {
        // An out-of-range stored byte falls back to BASE instead of throwing.
        byte id = this.field_6011.method_12789(DATA_SKIN_STATE);
        WaifuSkinState[] values = WaifuSkinState.values();
        return id >= 0 && id < values.length ? values[id] : WaifuSkinState.BASE;
    }

    private void setSkinState(WaifuSkinState state) {
        byte id = (byte) state.ordinal();
        // Writes only on change, so the per-tick call from tickSkin does not resend an unchanged
        // value.
        if (this.field_6011.method_12789(DATA_SKIN_STATE) != id) {
            this.field_6011.method_12778(DATA_SKIN_STATE, id);
        }
    }

    /** Textura con override por variante (fallback al base). */
    public class_2960 skinTexture(class_2960 base) {
        return WaifuSkins.textureFor(this, base);
    }

    /** Activa la variante SPECIAL del skin (server). */
    public void notifySpecialUsed() {
        if (method_37908().field_9236) return;
        // Ignored when the profile has no SPECIAL variant, so the timer never runs for a skin that
        // cannot show it.
        WaifuSkinProfile profile = WaifuSkins.profile(this);
        if (profile == null || profile.special() == null) return;
        this.specialSkinTicks = SPECIAL_SKIN_TICKS;
    }

    /** Activa la variante ULTIMATE del skin (server). */
    public void notifyUltimateUsed() {
        if (method_37908().field_9236) return;
        WaifuSkinProfile profile = WaifuSkins.profile(this);
        if (profile == null || profile.ultimate() == null) return;
        this.ultimateSkinTicks = ULTIMATE_SKIN_TICKS;
    }

    public void notifyUltimateUsed(int ticks) {
        if (method_37908().field_9236) return;
        WaifuSkinProfile profile = WaifuSkins.profile(this);
        if (profile == null || profile.ultimate() == null) return;
        // Negative durations become 0, which stops the ULTIMATE variant from this call on.
        this.ultimateSkinTicks = Math.max(0, ticks);
    }

    /**
     * Runs every server tick. It decrements the three timers, refreshes the combat timer, then
     * picks ULTIMATE, SPECIAL, COMBAT or BASE in that order. Example: ultimate at 10 ticks and
     * special at 30 shows ULTIMATE for 10 ticks, then SPECIAL for the remaining 20.
     */
    private void tickSkin() {
        WaifuSkinProfile profile = WaifuSkins.profile(this);
        if (profile == null) return;
        if (this.combatSkinTicks > 0) this.combatSkinTicks--;
        if (this.specialSkinTicks > 0) this.specialSkinTicks--;
        if (this.ultimateSkinTicks > 0) this.ultimateSkinTicks--;
        if (profile.combat() != null) {
            class_1309 combatTarget = this.method_5968();
            // Combat counts while she can fight and has a live target. Failing that, a hit from
            // method_6065 within COMBAT_SKIN_LINGER ticks of the method_6117 tick also counts.
            boolean recentCombat = canFight() && combatTarget != null && combatTarget.method_5805();
            if (!recentCombat && canFight() && method_6065() != null) {
                recentCombat = this.field_6012 - method_6117() < COMBAT_SKIN_LINGER;
            }
            // Being engaged pins the timer at 100; losing the ability to fight zeroes it at once
            // instead of letting it fade.
            if (recentCombat) this.combatSkinTicks = COMBAT_SKIN_LINGER;
            else if (!canFight()) this.combatSkinTicks = 0;
        }
        WaifuSkinState state = WaifuSkinState.BASE;
        if (profile.ultimate() != null && this.ultimateSkinTicks > 0) state = WaifuSkinState.ULTIMATE;
        else if (profile.special() != null && this.specialSkinTicks > 0) state = WaifuSkinState.SPECIAL;
        else if (profile.combat() != null && this.combatSkinTicks > 0) state = WaifuSkinState.COMBAT;
        setSkinState(state);
    }

    /**
     * Rango de seguimiento según WanderConfig y +15% de daño con el cariño al máximo.
     */
    @Override
    public double method_45325(class_6880<class_1320> attribute) {
        // field_23717 gets the wander range, or 64 when goalsRegistrados is false; at affinity
        // 100, field_23721 gets the love multiplier.
        if (attribute.method_55838(class_5134.field_23717))
            return goalsRegistrados ? WanderConfig.range() : 64.0;
        if (attribute.method_55838(class_5134.field_23721) && affinity() >= 100)
            return super.method_45325(attribute) * LOVE_DAMAGE_MULTIPLIER;
        return super.method_45325(attribute);
    }

    public BustState bustState() {
        return bustState;
    }

    /** Color de la waifu (ver WaifuColors), cacheado. */
    @Nullable
    public WaifuColor waifuColor() {
        // Looked up once per instance from the entity type.
        if (this.cachedColor == null) this.cachedColor = WaifuColors.of(this.method_5864());
        return this.cachedColor;
    }

    @Override
    public void method_5773() {
        // entrenamiento pasivo (servidor), cada segundo
        if (!this.method_37908().field_9236 && this.field_6012 % 20 == 0) {
            WaifuTraining.apply(this);
        }
        super.method_5773();
        if (this.method_37908().field_9236) {
            BustPhysics.tick(this);
        } else {
            // Rest logic runs once a second while resting or sleeping.
            if ((this.isResting() || this.method_6113()) && this.field_6012 % 20 == 0) {
                tickRest();
            }
            if (this.feedCooldown > 0) this.feedCooldown--;
            if (this.voiceCooldown > 0) this.voiceCooldown--;
            // Idle lines are skipped while singing or sitting; at 1 in 400 per tick they average
            // one attempt every 20 seconds, and playVoice may still drop it on cooldown.
            if (this.isSinging()) {
                tickSinging();
            } else if (this.field_5974.method_43048(400) == 0 && !this.method_24345()) {
                playVoice("idle");
            }
            if (this.alertCooldown > 0) this.alertCooldown--;
            WaifuTransform.tick(this);
            MechaCockpit.tick(this);
            tickIdleReaction();
            tickAim();
            updateWanderRestriction();
            tickSkin();
            tickCombatFlag();
            tickNeglect();
            tickFlee();
            WaifuIndex.track(this);
            WaifuWork.tickHand(this);
            GemUtility.tick(this);
            WaifuShowcase.tick(this);
            applyHeight();
        }
    }

    /** Reaplica la escala una vez por segundo. */
    private void applyHeight() {
        // Runs on ticks where the counter mod 20 is 1, one tick after the % 20 == 0 jobs.
        if (this.field_6012 % 20 != 1) return;
        updateTransformScale();
    }

    /**
     * Mirrors the combat check in tickSkin. It keeps its own timer, which holds at 100 while
     * engaged, drops to 0 when she cannot fight, and otherwise decays one per tick. The result is
     * passed to method_19540 every tick.
     */
    private void tickCombatFlag() {
        boolean engaged = canFight() && this.method_5968() != null && this.method_5968().method_5805();
        if (!engaged && canFight() && this.method_6065() != null) {
            // tras un golpe reciente la pose de batalla se mantiene un rato
            engaged = this.field_6012 - method_6117() < COMBAT_SKIN_LINGER;
        }
        if (engaged) {
            this.combatFlagTicks = COMBAT_SKIN_LINGER;
        } else if (!canFight() && this.combatFlagTicks > 0) {
            this.combatFlagTicks = 0;
        } else if (this.combatFlagTicks > 0) {
            this.combatFlagTicks--;
        }
        this.method_19540(this.combatFlagTicks > 0);
    }

    private void tickIdleReaction() {
        // No reaction while she has a target or is singing; otherwise a 1-in-800 chance per tick.
        if (this.method_5968() != null || this.isSinging()) return;
        if (this.field_5974.method_43048(800) != 0) return;
        class_1309 owner = this.method_35057();
        // The owner must be within 8 blocks; 64 is the squared distance.
        if (owner == null || this.method_5858(owner) > 64.0) return;
        if (!(this.method_37908() instanceof class_3218 sl)) return;
        double y = this.method_23318() + this.method_17682() + 0.35;
        // con cariño alto, a veces partícula de afecto; si no, una nota
        if (this.loveTier() >= 2 && this.field_5974.method_43056()) {
            sl.method_14199(affectionParticle(), this.method_23317(), y, this.method_23321(), 1, 0.15, 0.1, 0.15, 0.0);
        } else {
            sl.method_14199(class_2398.field_11224, this.method_23317(), y, this.method_23321(), 0, this.field_5974.method_43058(), 0.0, 0.0, 1.0);
        }
    }

    /** Ícono de alerta sobre la cabeza, con cooldown. */
    private void reactToNewTarget(class_1309 target) {
        // Ends early during the cooldown or off the server; the cooldown starts before the
        // particle spawns.
        if (this.alertCooldown > 0 || !(this.method_37908() instanceof class_3218 sl)) return;
        this.alertCooldown = ALERT_COOLDOWN;
        sl.method_14199(class_2398.field_11231, this.method_23317(), this.method_23318() + this.method_17682() + 0.4,
                this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
    }

    /** Partículas de afecto al acariciarla. */
    private void reactToPet() {
        if (this.method_37908() instanceof class_3218 sl) {
            // 1 + loveTier particles, from 1 at affinity below 25 up to 5 at 100.
            sl.method_14199(affectionParticle(), this.method_23317(), this.method_23318() + this.method_17682() + 0.3,
                    this.method_23321(), 1 + this.loveTier(), 0.3, 0.2, 0.3, 0.0);
        }
    }

    /** Cambia los goals vanilla de seguir/sentarse por los propios y añade combate y trabajo. */
    public void applyWanderGoals() {
        boolean combatPresent = false;
        boolean workPresent = false;
        // Iterates over a copy, because the loop removes and adds goals in the same selector it
        // walks.
        for (class_4135 prioritized : new ArrayList<>(this.field_6201.method_35115())) {
            class_1352 goal = prioritized.method_19058();
            if (goal instanceof WorkGoal) {
                workPresent = true;
            } else if (goal instanceof WaifuCombatGoal) {
                combatPresent = true;
            } else if (goal instanceof class_1350) {
                this.field_6201.method_6280(goal);
                this.field_6201.method_6277(prioritized.method_19057(), new WaifuFollowOwnerGoal(this, 1.35));
            } else if (goal instanceof class_1386) {
                this.field_6201.method_6280(goal);
                this.field_6201.method_6277(prioritized.method_19057(), new WaifuSitGoal(this));
            }
        }
        // Combat at priority 2 and work at priority 3 are added only when absent, so calling this
        // twice does not duplicate them.
        if (!combatPresent) {
            this.field_6201.method_6277(2, new WaifuCombatGoal(this, 1.25));
        }
        if (!workPresent) {
            this.field_6201.method_6277(3, new WorkGoal(this));
        }
    }

    /** Durante una secuencia bloqueada (transformación) no actúa. */
    public boolean isBusyInCustomSequence() {
        return WaifuTransform.isLocked(this);
    }

    /** Zona de deambular: asiento, hogar (EN_CASA) o alrededor de la dueña. */
    private void updateWanderRestriction() {
        // Priority: SENTADA pins her to the seat with radius 0, and EN_CASA with a home uses the
        // home. Other modes first record the current block as home when none exists and an owner
        // is present; then the owner's position is the centre, or the restriction is cleared while
        // sitting.
        class_1309 owner = method_35057();
        if (waifuMode == WaifuMode.SENTADA) {
            // Falls back to her current block when no seat was recorded.
            method_18408(seatPos != null ? seatPos : method_24515(), 0);
            return;
        }
        // EN_CASA without a home skips the home branch and follows the owner like the other modes.
        if (waifuMode == WaifuMode.EN_CASA) {
            if (hasHome()) {
                method_18408(homePos, WanderConfig.range()); // el hogar reemplaza el seguimiento a la dueña
                return;
            }
        } else if (homePos == null && owner != null) {
            setHome(method_24515(), method_37908().method_27983());
        }
        if (owner != null && !method_24345()) {
            method_18408(owner.method_24515(), WanderConfig.range());
        } else {
            method_35055();
        }
    }

    /** Teletransporte a la dueña: nunca en EN_CASA con hogar; si no, a partir de rango + 16. */
    @Override
    public boolean method_60714() {
        // Never teleports in EN_CASA with a home. Otherwise the threshold is range + 16 blocks,
        // compared squared: with a range of 32, that is 48 blocks, or 2304.
        if (waifuMode == WaifuMode.EN_CASA && hasHome()) return false;
        class_1309 owner = method_35057();
        if (owner == null) return false;
        double range = WanderConfig.range() + 16.0;
        return method_5858(owner) >= range * range;
    }

    @Nullable
    public class_2338 homePos() {
        return homePos;
    }

    @Nullable
    public class_5321<class_1937> homeDimension() {
        return homeDimension;
    }

    public boolean hasHome() {
        return homePos != null && homeDimension != null;
    }

    public void setHome(@Nullable class_2338 pos, @Nullable class_5321<class_1937> dimension) {
        // A null position clears both fields; a position with a null dimension is stored but
        // leaves hasHome false.
        homePos = pos == null ? null : pos.method_10062();
        homeDimension = pos == null ? null : dimension;
    }

    /** Trae a la waifu junto a la jugadora. */
    public boolean recallTo(class_3222 owner) {
        // Delegates to WaifuTravel with the owner's level and position.
        return WaifuTravel.moveToNear(this, owner.method_51469(), owner.method_19538());
    }

    public boolean sendToHome() {
        // Returns false without a home, when the home dimension's level cannot be found, or when
        // not on a server level.
        if (!hasHome()) return false;
        if (method_37908() instanceof class_3218 here) {
            class_3218 target = here.method_8503().method_3847(homeDimension);
            if (target == null) return false;
            return WaifuTravel.moveToNear(this, target, class_243.method_24953(homePos));
        }
        return false;
    }

    /** Sin crianza vanilla. */
    public boolean method_6481(class_1799 stack) {
        // Refuses every item, so no breeding item can start vanilla breeding.
        return false;
    }

    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 partner) {
        // Returns no offspring, matching the disabled breeding above.
        return null;
    }

    public WaifuMode waifuMode() {
        return waifuMode;
    }

    /** Waifus de SOPORTE: no pelean. */
    public boolean isSupport() {
        return WaifuSupport.isSupport(entityId());
    }

    /** ¿Entra a la pelea? Según el modo, y nunca si es de soporte. */
    public boolean canFight() {
        // Both must hold: the mode fights, and the entity id is not a support id.
        return waifuMode.fights() && !isSupport();
    }

    public long utilityDay() { return utilityDay; }
    public void setUtilityDay(long day) { this.utilityDay = day; }
    /**
     * Returned by reference, so callers edit the stored compound directly.
     */
    public class_2487 supportData() { return supportData; }
    public WaifuWorkData workData() { return workData; }

    /** Radio de guardia en EN_CASA: se agranda si tiene trabajo asignado. */
    private int guardRange() {
        // Starts at the wander range. With a job, it grows to cover the work radius times 1.42
        // (about √2, for corner distances) rounded up; TALA also enforces at least 91. Example:
        // radius 20 gives 28.4, rounded up to 29.
        int range = WanderConfig.range();
        if (workData.job() != null) {
            range = Math.max(range, (int) Math.ceil(workData.radius() * 1.42)); // el radio × √2
            if (workData.job() == WaifuJob.TALA) {
                range = Math.max(range, (int) Math.ceil(90.88));
            }
        }
        return range;
    }

    public void writeUtilityData(class_2487 tag) {
        // Only non-default values are written: a set utility day and a non-empty support compound,
        // which is copied. workData writes itself using the registry lookup from method_56673.
        if (utilityDay != -1) tag.method_10544("WaifuUtilityDay", utilityDay);
        if (!supportData.method_33133()) tag.method_10566("WaifuSupportData", supportData.method_10553());
        workData.save(tag, method_56673());
    }

    public void readUtilityData(class_2487 tag) {
        // A missing day restores -1. The support compound is copied, so later edits do not reach
        // the tag.
        utilityDay = tag.method_10545("WaifuUtilityDay") ? tag.method_10537("WaifuUtilityDay") : -1;
        supportData = tag.method_10562("WaifuSupportData").method_10553();
        workData.load(tag, method_56673());
    }

    /** Huida de las que no pelean (UTILIDAD o soporte) cuando las atacan. */
    private void tickFlee() {
        // Only non-fighters that are in UTILIDAD mode or are support waifus flee. Sitting, carried
        // or riding waifus stay put.
        if (canFight() || method_24345() || this.isCarried() || method_5765()) return;
        if (waifuMode != WaifuMode.UTILIDAD && !isSupport()) return;
        class_1309 attacker = this.method_6065();
        // Needs a living attacker that hit her within COMBAT_SKIN_LINGER ticks; otherwise nothing
        // happens and the cooldown does not tick.
        if (attacker == null || !attacker.method_5805()
                || this.field_6012 - method_6117() > COMBAT_SKIN_LINGER) return;
        if (fleeCooldown > 0) { fleeCooldown--; return; }
        // Repaths at most once every 20 ticks while the threat lasts.
        fleeCooldown = 20;
        class_1309 owner = method_35057();
        class_243 dest = null;
        // con la dueña cerca: se pone a 2.5 bloques detrás de ella, del lado contrario al atacante
        if (owner != null && owner.method_37908() == method_37908()
                && owner.method_5858(this) < 24.0 * 24.0 && owner != attacker) {
            // Direction from attacker to owner, flattened; the goal is 2.5 blocks past the owner
            // along it. Example: owner at x 0 and attacker at x 5 give x -2.5.
            class_243 shield = owner.method_19538().method_1020(attacker.method_19538());
            class_243 flat = new class_243(shield.field_1352, 0, shield.field_1350);
            // If the attacker is almost straight above or below the owner, the horizontal length²
            // is under 1e-4; normalising would be meaningless, so the owner's own position is
            // used.
            dest = flat.method_1027() < 1.0E-4
                    ? owner.method_19538()
                    : owner.method_19538().method_1019(flat.method_1029().method_1021(2.5));
        }
        // With no owner nearby, or when the owner is the attacker, the goal comes from
        // class_5532.method_31511 with 12 and 6, relative to the attacker's position.
        if (dest == null) dest = class_5532.method_31511(this, 12, 6, attacker.method_19538());
        if (dest != null) method_5942().method_6337(dest.field_1352, dest.field_1351, dest.field_1350, 1.6);
    }

    private void applyWaifuMode() {
        // Syncs the sit state with the mode, records the seat block, and drops the target for
        // modes that cannot fight. EN_CASA without a home makes the current block the home.
        boolean sit = waifuMode == WaifuMode.SENTADA;
        method_24346(sit);
        seatPos = sit ? method_24515().method_10062() : null;
        if (!canFight()) method_5980(null);
        if (waifuMode == WaifuMode.EN_CASA && !hasHome()) setHome(method_24515(), method_37908().method_27983());
    }

    /** Solo se sienta en la pose si además está sentada por modo. */
    @Override
    public void method_6179(boolean sitting) {
        // The sit request is honoured only when method_24345 is already true, so the model pose
        // follows the mode rather than any outside sit call.
        super.method_6179(sitting && method_24345());
    }

    public void setWaifuMode(WaifuMode mode) {
        // A mode this id does not allow becomes its default; if that equals the current mode,
        // nothing happens.
        if (!WaifuSupport.allows(entityId(), mode)) mode = WaifuSupport.defaultMode(entityId());
        if (mode == waifuMode) return;
        if (isSinging()) stopSinging();
        // Example: AGRESIVO to SENTADA remembers AGRESIVO; SENTADA to PASIVO clears the memory.
        modeBeforeSit = mode == WaifuMode.SENTADA ? waifuMode : null;
        waifuMode = mode;
        applyWaifuMode();
        // sin combate se para la navegación
        if (!canFight()) method_5942().method_6340();
    }

    /** Caricia: reacción y alterna entre SENTADA y el modo de antes. */
    public void toggleSitFromPet() {
        reactToPet();
        // A pet while seated restores the remembered mode, or the default when none is stored;
        // otherwise it sits her down.
        if (waifuMode == WaifuMode.SENTADA) {
            setWaifuMode(modeBeforeSit != null ? modeBeforeSit : WaifuSupport.defaultMode(entityId()));
        } else {
            setWaifuMode(WaifuMode.SENTADA);
        }
    }

    /** El modelo tiene pose de sentada. */
    private boolean modelSitPose;
    public void markModelSitPose() { this.modelSitPose = true; }
    public boolean hasModelSitPose() { return this.modelSitPose; }

    /** El modelo tiene pose de concierto. */
    private boolean modelConcertPose;
    /**
     * Unlike the sit flag, the concert flag can be cleared again with clearModelConcertPose.
     */
    public void markModelConcertPose() { this.modelConcertPose = true; }
    public boolean hasModelConcertPose() { return this.modelConcertPose; }
    public void clearModelConcertPose() { this.modelConcertPose = false; }

    /** Filtra objetivos según el modo; un objetivo nuevo dispara la alerta. */
    @Override
    @SuppressWarnings("null")
    public void method_5980(@Nullable class_1309 target) {
        // A rejected target becomes null, so super then clears the target. The alert fires only on
        // the server and only for a target different from the current one.
        if (target != null && !acceptsTarget(target)) target = null;
        if (target != null && target != this.method_5968() && !this.method_37908().field_9236) {
            reactToNewTarget(target);
        }
        super.method_5980(target);
    }

    /** ¿Puede tomar este objetivo? Según canto, carga, soporte, equipo y modo. */
    private boolean acceptsTarget(class_1309 target) {
        // Checked in order: singing, carried, support, TeamRules, then mode. EN_CASA with a home
        // accepts targets within guardRange of it: with range 29, squared 841, a target at squared
        // distance 900 is refused.
        if (isSinging()) return false;
        if (this.isCarried()) return false;
        if (WaifuSupport.isSupport(entityId())) return false;
        if (!TeamRules.canHarm(this, target)) return false;
        return switch (waifuMode) {
            case AGRESIVO -> true;
            case PASIVO, SENTADA, UTILIDAD -> false;
            case EN_CASA -> !hasHome() || homePos.method_10262(target.method_24515()) <= guardRange() * guardRange();
            // solo responde: su objetivo, quien la atacó, o quien atacó/fue atacado por la dueña
            case NEUTRO -> target == method_5968() || target == method_6065()
                    || (method_35057() != null && (target == method_35057().method_6065()
                            || target == method_35057().method_6052()));
        };
    }

    /**
     * The wake-up branch applies only when she is resting or sleeping, the player owns her, and
     * the main hand is used. Anything else runs the ordered checks below, so a sneaking owner with
     * an empty hand gets the menu before the concert toggle.
     */
    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // dormida o descansando: un clic de la dueña con la mano principal la despierta
        if (!(this.isResting() || this.method_6113()) || !method_6171(player)
                || hand != class_1268.field_5808) {
            // menú de modos: agachada + mano vacía + dueña
            if (hand == class_1268.field_5808 && player.method_5715()
                    && player.method_6047().method_7960() && method_6171(player)) {
                if (!method_37908().field_9236 && player instanceof class_3222 sp) {
                    WaifuModeMenu.open(sp, this);
                }
                // method_29236 is given the client flag, so both sides report the click as handled
                // while only the server opens the menu.
                return class_1269.method_29236(method_37908().field_9236);
            }
            // waifu salvaje
            if (hand == class_1268.field_5808 && WildWaifus.isWild(this)) {
                return method_37908().field_9236
                        ? class_1269.method_29236(true)
                        : WildWaifus.onInteract(this, player);
            }
            // concierto: mano vacía o con un disco
            if (hand == class_1268.field_5808 && method_6171(player) && songId() != null) {
                class_1799 held = player.method_5998(hand);
                // An empty hand or an item with the field_52175 component toggles the concert. If
                // startSinging fails, nothing is shown, but the click is still consumed.
                if (held.method_7960() || held.method_57826(class_9334.field_52175)) {
                    if (!method_37908().field_9236) {
                        if (isSinging()) {
                            stopSinging();
                            player.method_7353(class_2561.method_43469(
                                    "solvolia.concert.stop", this.method_5476()), true);
                        } else if (startSinging()) {
                            player.method_7353(class_2561.method_43469(
                                    "solvolia.concert.start", this.method_5476()), true);
                        }
                    }
                    return class_1269.method_29236(method_37908().field_9236);
                }
            }
            // trabajos
            if (hand == class_1268.field_5808 && method_6171(player)) {
                class_1269 work = WaifuWork.interact(this, player, player.method_5998(hand));
                // A non-null result from WaifuWork ends handling here, so work items take
                // precedence over feeding.
                if (work != null) return work;
            }
            // dar de comer: cura y sube el cariño
            if (hand == class_1268.field_5808 && method_6171(player)) {
                class_1799 held = player.method_5998(hand);
                class_4174 food = held.method_57824(class_9334.field_50075);
                if (food != null) {
                    // The client only reports field_5812; the server runs feed, which may return
                    // field_5811 on cooldown.
                    return method_37908().field_9236 ? class_1269.field_5812 : feed(player, held, food);
                }
            }
            return super.method_5992(player, hand);
        }
        // Only the server wakes her and sends the message; both sides report the click as handled.
        if (!method_37908().field_9236) {
            wakeUp();
            player.method_7353(class_2561.method_43469("solvolia.bed.woke", this.method_5476()), true);
        }
        return class_1269.method_29236(method_37908().field_9236);
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The mode is stored by enum ordinal, so reordering WaifuMode changes what saved values
        // load as; affinity fits in a byte because it is capped at 100.
        tag.method_10567("WaifuMode", (byte) waifuMode.ordinal());
        writeUtilityData(tag);
        tag.method_10567("WaifuAffinity", (byte) affinity());
        tag.method_10544("WaifuLastChild", lastChildTime);
        tag.method_10544("WaifuLastLove", lastLoveTime);
        tag.method_10567("WaifuOutfit", (byte) outfit());
        // el transform activo se guarda para restaurarlo al cargar
        int remaining = WaifuTransform.saveElapsed(this);
        if (remaining >= 0) {
            tag.method_10569("WaifuTransform", remaining);
            tag.method_10582("WaifuTransformName", transformName());
        }
        // Only custom rest is saved; vanilla bed sleep sets no DATA_REST and is not stored here.
        if (isResting() && restPos != null) {
            tag.method_10566("WaifuRestPos", class_2512.method_10692(restPos));
            tag.method_10567("WaifuRest", this.field_6011.method_12789(DATA_REST));
        }
        // The home is written only when both position and dimension are known, with the dimension
        // as its id string.
        if (this.homePos != null && this.homeDimension != null) {
            tag.method_10566("WaifuHome", class_2512.method_10692(homePos));
            tag.method_10582("WaifuHomeDim", homeDimension.method_29177().toString());
        }
    }

    @Override
    public void method_5749(class_2487 tag) {
        // Training is reapplied right after super has loaded the base data.
        super.method_5749(tag);
        WaifuTraining.apply(this);
        if (tag.method_10545("WaifuAffinity")) setAffinity(tag.method_10571("WaifuAffinity"));
        if (tag.method_10545("WaifuOutfit")) this.field_6011.method_12778(DATA_OUTFIT, tag.method_10571("WaifuOutfit"));
        if (tag.method_10545("WaifuLastLove")) lastLoveTime = tag.method_10537("WaifuLastLove");
        if (tag.method_10545("WaifuLastChild")) lastChildTime = tag.method_10537("WaifuLastChild");
        // The name is set before WaifuTransform.restore runs, so the restore sees which transform
        // was active.
        if (tag.method_10545("WaifuTransformName")) setTransformName(tag.method_10558("WaifuTransformName"));
        if (tag.method_10545("WaifuTransform")) WaifuTransform.restore(this, tag.method_10550("WaifuTransform"));
        // The rest byte is restored only if the position tag also decodes, keeping DATA_REST and
        // restPos in step.
        if (tag.method_10545("WaifuRest")) {
            class_2512.method_10691(tag, "WaifuRestPos").ifPresent(pos -> {
                this.restPos = pos;
                this.field_6011.method_12778(DATA_REST, tag.method_10571("WaifuRest"));
            });
        }
        // Utility data is read before the mode, so its state is in place when applyWaifuMode runs.
        readUtilityData(tag);
        if (tag.method_10545("WaifuMode")) {
            int ordinal = tag.method_10571("WaifuMode");
            WaifuMode[] modes = WaifuMode.values();
            // Out-of-range ordinals are ignored, leaving the constructor's default. A stored mode
            // no longer allowed for this id falls back to the default, and applyWaifuMode takes
            // the seat from the current block.
            if (ordinal >= 0 && ordinal < modes.length) {
                waifuMode = modes[ordinal];
                if (!WaifuSupport.allows(entityId(), waifuMode)) waifuMode = WaifuSupport.defaultMode(entityId());
                applyWaifuMode();
            }
        }
        // Read after the mode, so a saved home replaces the current-block home that applyWaifuMode
        // may have set for EN_CASA.
        if (tag.method_10545("WaifuHome")) {
            class_2338 homePos = class_2512.method_10691(tag, "WaifuHome").orElse(null);
            String dimensionId = tag.method_10558("WaifuHomeDim");
            if (homePos != null && !dimensionId.isEmpty()) {
                // A dimension id that fails to parse is swallowed, and the home stays as it was.
                try {
                    setHome(homePos, class_5321.method_29179(class_7924.field_41223,
                            class_2960.method_60654(dimensionId)));
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    @Override
    public void method_6170(class_1657 owner) {
        super.method_6170(owner);
        // Training is reapplied once an owner is assigned, as in the spawn path of
        // morningTogether.
        WaifuTraining.apply(this);
    }

    /** ¿Puede dañar a este objetivo? Lo decide TeamRules. */
    public boolean canHarm(@Nullable class_1309 target) {
        // Used both for her own target checks and by other waifus in method_5643.
        return TeamRules.canHarm(this, target);
    }

    @Override
    public boolean method_6178(class_1309 target, class_1309 owner) {
        // TeamRules is checked first; super runs only if it allows the hit.
        if (!canHarm(target)) return false;
        return super.method_6178(target, owner);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // cualquier daño la despierta
        if (!this.method_37908().field_9236 && amount > 0) wakeUp();
        // transformación inmune: corta antes que cualquier otra regla
        if (WaifuTransform.isImmune(this)) return false;
        // cabina desplegada: mitad de daño
        if (MechaCockpit.deployed(this)) amount *= 0.5f;
        // Damage caused by her owner is refused, as is damage from another waifu whose canHarm
        // rejects her; the cockpit halves the amount before these checks.
        if (source.method_5529() != null && source.method_5529() == this.method_35057()) return false; // la dueña no la daña
        if (source.method_5529() instanceof AbstractWaifuEntity w && !w.canHarm(this)) return false;
        boolean hit = super.method_5643(source, amount);
        // Only a hit that super accepted stops the song and plays the hurt line, which respects
        // the voice cooldown.
        if (hit) {
            if (isSinging()) stopSinging();
            playVoice("hurt");
        }
        return hit;
    }

    @SuppressWarnings({"unchecked", "null"})
    @Override
    public void method_6078(class_1282 source) {
        // On the server: the song stops, the death line is forced, and the fall is recorded with
        // the current affinity and utility data when she has an owner and a roster entry; messages
        // go out only if that owner is a class_1657.
        if (!this.method_37908().field_9236) {
            stopSinging();
            playVoice("death", true);
            class_1309 owner = this.method_35057();
            class_2561 name = this.method_5476();
            WaifuRoster.Entry entry = WaifuRoster.byId(
                    class_7923.field_41177.method_10221(this.method_5864()).method_12832());
            UUID ownerId = this.method_6139();
            if (ownerId != null && entry != null) {
                // registra la caída y guarda sus datos de utilidad
                WaifuStorageSavedData storage = WaifuStorageSavedData.get(this.method_37908());
                storage.addFallen(ownerId, entry.id(), affinity());
                storage.storeUtilityData(ownerId, entry.id(), this);
                if (owner instanceof class_1657 player) {
                    player.method_43496(class_2561.method_43469("solvolia.waifu.fallen", name.getString()));
                    player.method_43496(class_2561.method_43471("message.solvolia.abstract_waifu.1"));
                }
            }
            if (this.method_37908() instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                        30, 0.5, 0.8, 0.5, 0.05);
                sl.method_14199(class_2398.field_23114, this.method_23317(), this.method_23318() + 0.8, this.method_23321(),
                        12, 0.4, 0.6, 0.4, 0.02);
                sl.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.1, 0.1, 0.1, 0.0);
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14931,
                    class_3419.field_15248, 1.0f, 1.5f);
        }
        // super runs after the custom handling, on both sides.
        super.method_6078(source);
    }

    /** Mundo de la entidad. */
    public class_1924 method_48926() {
        return super.method_37908();
    }
}
