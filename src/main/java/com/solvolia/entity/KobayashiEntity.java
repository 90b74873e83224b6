/*
 * Gives a companion a desk-working state: sitAtDesk puts it on the chair of an OfficeDeskBlock in
 * SENTADA mode and raises the tracked flag DATA_DESK, and standFromDesk undoes that. The flag
 * drives the typing animation and three overridden checks, while deskPos and deskTicks record
 * where it sits and how long. On ticks where field_9236 is false, tickDesk pins it to the seat,
 * counts ticks, and stands it up when it leaves the block or the desk is gone. Leaving SENTADA
 * mode or being carried also ends the work.
 */
package com.solvolia.entity;

import com.solvolia.block.OfficeDeskBlock;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Kobayashi, waifu que puede sentarse a trabajar en la silla de un OfficeDeskBlock
 * (ver {@link #sitAtDesk}); mientras trabaja usa su animacion de tecleo.
 */
public class KobayashiEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Looped by the movement controller while working, ahead of the carried, walk and idle
     * animations.
     */
    private static final RawAnimation TYPING_ANIM =
            RawAnimation.begin().thenLoop("animation.kobayashi.typing");

    /** Tope de ticks contados trabajando en el escritorio. */
    public static final int DESK_SHIFT_TICKS = 200;

    /**
     * isDeskWorking reads only this flag; sitAtDesk, standFromDesk and method_5749 keep deskPos,
     * deskTicks and method_6179 in line with it.
     */
    private static final class_2940<Boolean> DATA_DESK =
            class_2945.method_12791(KobayashiEntity.class, class_2943.field_13323);

    @Nullable
    private class_2338 deskPos;
    /**
     * Counts up in tickDesk to at most DESK_SHIFT_TICKS + 1 = 201, and resets to 0 when sitting
     * down or standing up.
     */
    private int deskTicks;

    public KobayashiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a76Kobayashi"));
        this.method_5880(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // DATA_DESK is added to the parent's entries with default false, so a new entity starts
        // not working.
        super.method_5693(builder);
        builder.method_56912(DATA_DESK, false);
    }

    @Override
    public boolean isDeskWorking() {
        return this.field_6011.method_12789(DATA_DESK);
    }

    @Nullable
    public class_2338 deskPos() {
        return deskPos;
    }

    public int deskTicks() {
        return deskTicks;
    }

    /** Se sienta en la silla del OfficeDeskBlock y empieza a trabajar. */
    public void sitAtDesk(class_2338 pos, class_2350 chairSide) {
        // Earlier state is reset first, then the entity is placed on the seat, and the flag is set
        // last. The flag therefore turns true only once position, deskPos and mode are in place.
        this.method_5848();
        this.wakeUp();
        this.method_5942().method_6340();
        this.method_5980(null);
        class_243 seat = OfficeDeskBlock.seatPosition(pos, chairSide);
        // The yaw is derived from chairSide the same way as in tickDesk and applied to all three
        // rotations, so the seated facing stays the same every tick.
        float yaw = chairSide.method_10153().method_10144();
        this.method_5808(seat.field_1352, seat.field_1351, seat.field_1350, yaw, 0.0F);
        this.method_5636(yaw);
        this.method_5847(yaw);
        this.method_18799(class_243.field_1353);
        this.field_6017 = 0.0F;
        this.deskPos = pos.method_10062();
        this.deskTicks = 0;
        // Runs before the flag is set. The override's standFromDesk call returns early while not
        // working, so setting SENTADA here does not undo the seating.
        this.setWaifuMode(WaifuMode.SENTADA);
        this.method_6179(true);
        this.field_6011.method_12778(DATA_DESK, true);
    }

    public void standFromDesk() {
        // The early return lets setWaifuMode, startCarry and tickDesk call this unconditionally.
        if (!isDeskWorking()) {
            return;
        }
        // The flag is cleared before setWaifuMode(UTILIDAD), so the nested standFromDesk from the
        // override returns at once. The mode changes only if it is still SENTADA, so a mode that
        // triggered this call is kept.
        this.field_6011.method_12778(DATA_DESK, false);
        this.deskPos = null;
        this.deskTicks = 0;
        if (this.waifuMode() == WaifuMode.SENTADA) {
            this.setWaifuMode(WaifuMode.UTILIDAD);
        }
        this.method_6179(false);
    }

    @Override
    public void setWaifuMode(WaifuMode mode) {
        super.setWaifuMode(mode);
        // Reads the mode after super, so it reacts to the mode actually in effect.
        if (this.waifuMode() != WaifuMode.SENTADA) {
            standFromDesk();
        }
    }

    @Override
    public boolean startCarry(class_3222 player) {
        // Stops working only when the parent accepted the carry; a refused carry leaves the entity
        // seated.
        if (!super.startCarry(player)) {
            return false;
        }
        standFromDesk();
        return true;
    }

    /**
     * While working, these three overrides force fixed results (true, 0.0, false) and otherwise
     * defer to the parent.
     */
    @Override
    protected boolean method_6062() {
        return isDeskWorking() || super.method_6062();
    }

    @Override
    protected double method_7490() {
        return isDeskWorking() ? 0.0 : super.method_7490();
    }

    @Override
    public boolean method_5810() {
        return !isDeskWorking() && super.method_5810();
    }

    /**
     * Desk work is checked before carrying, so the typing loop wins even over the carried
     * animation; walk speed comes from WaifuGeoWalk::cadence.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "movement", 5, state -> {
                    if (isDeskWorking()) {
                        return state.setAndContinue(TYPING_ANIM);
                    }
                    if (isCarried()) {
                        return state.setAndContinue(CARRIED_ANIM);
                    }
                    if (state.isMoving()) {
                        return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kobayashi.walk"));
                    }
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kobayashi.idle"));
                }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );

        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.kobayashi.attack"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.kobayashi.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.kobayashi.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Only field_6201 goals are added here, and slot 2 uses WaifuSitGoal.
     */
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new WaifuSitGoal(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
    }

    @Override
    public void method_6007() {
        // Desk logic runs before super. tickDesk may stand the entity up, so the flag is read
        // again before class_243.field_1353 is passed to method_18799.
        if (this.isDeskWorking()) {
            if (!this.method_37908().field_9236) {
                tickDesk();
            }
            if (this.isDeskWorking()) {
                this.method_18799(class_243.field_1353);
            }
        }
        super.method_6007();
    }

    // Mantiene a Kobayashi fija en la silla; se levanta si algo la saca de su sitio.
    private void tickDesk() {
        // Stands up when deskPos is missing, when the block position from method_24515 differs
        // from deskPos, or when method_5765, isResting or method_6113 holds.
        if (deskPos == null || !method_24515().equals(deskPos) || method_5765() || isResting() || method_6113()) {
            standFromDesk();
            return;
        }

        class_2680 state = method_37908().method_8320(deskPos);
        // Also stands up when the block at deskPos is no longer an OfficeDeskBlock, for example
        // after it is replaced.
        if (!(state.method_26204() instanceof OfficeDeskBlock)) {
            standFromDesk();
            return;
        }

        // FACING is reread every tick, so turning the desk moves the seat and the facing with it.
        class_2350 chairSide = state.method_11654(OfficeDeskBlock.FACING);
        class_243 seat = OfficeDeskBlock.seatPosition(deskPos, chairSide);
        method_5814(seat.field_1352, seat.field_1351, seat.field_1350);
        float yaw = chairSide.method_10153().method_10144();
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);

        // Increments only while at or below 200, so the count stops at 201.
        if (deskTicks <= DESK_SHIFT_TICKS) {
            deskTicks++;
        }
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The flag and tick count are always written, the position only when set; method_5749
        // treats a missing position as not working.
        tag.method_10556("KobaDesk", isDeskWorking());
        tag.method_10569("KobaDeskTicks", deskTicks);
        if (deskPos != null) {
            tag.method_10544("KobaDeskPos", deskPos.method_10063());
        }
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Work resumes only if the flag, the position key and a SENTADA mode loaded by super all
        // hold; otherwise every desk field resets. Example: KobaDesk true with the mode loaded as
        // UTILIDAD gives false, null and 0.
        boolean working = tag.method_10577("KobaDesk")
                && tag.method_10545("KobaDeskPos")
                && waifuMode() == WaifuMode.SENTADA;
        field_6011.method_12778(DATA_DESK, working);
        deskPos = working ? class_2338.method_10092(tag.method_10537("KobaDeskPos")) : null;
        // Clamped to 0..201, the same range tickDesk produces.
        deskTicks = working ? Math.clamp(tag.method_10550("KobaDeskTicks"), 0, DESK_SHIFT_TICKS + 1) : 0;
        // method_6179(true) is restored only for a working entity, matching sitAtDesk.
        if (working) {
            method_6179(true);
        }
    }
}
