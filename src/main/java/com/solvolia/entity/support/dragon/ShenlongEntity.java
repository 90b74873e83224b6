package com.solvolia.entity.support.dragon;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * The dragon. Neither a mob nor a projectile: a plain entity that appears, lingers and fades away.
 * The same {@link #LEAVE_TICKS} is the length of the fade-in and of the fade-out.
 */
public class ShenlongEntity extends class_1297 {

    /**
     * In ticks: 2400 is two minutes at 20 ticks per second. After that the dragon starts to leave
     * on its own.
     */
    public static final int MAX_AGE = 2400;

    public ShenlongEntity(class_1299<? extends ShenlongEntity> type, class_1937 level) {
        super(type, level);
        // The dragon neither collides nor falls, so it stays exactly where it was summoned.
        this.field_5960 = true;
        this.method_5875(true);
    }

    /**
     * The player who summoned the dragon.
     */
    @Nullable
    private UUID summoner;

    public void setSummoner(UUID player) {
        this.summoner = player;
    }

    @Nullable
    public UUID summoner() {
        return summoner;
    }

    /** Remaining fade-out ticks; 0 while the dragon stays. */
    private static final class_2940<Integer> DATA_LEAVE =
            class_2945.method_12791(ShenlongEntity.class, class_2943.field_13327);
    /**
     * Length of the fade-out, also used by the renderer for the fade-in.
     */
    public static final int LEAVE_TICKS = 40;

    public int leaveTicks() {
        return field_6011.method_12789(DATA_LEAVE);
    }

    /**
     * Starts the fade-out once; later calls do nothing. Called when the wish is granted and when the dragon
     * reaches {@link #MAX_AGE}.
     */
    public void leave() {
        // Without this guard, a second call would push the countdown back up to LEAVE_TICKS and
        // restart the fade.
        if (leaveTicks() == 0) {
            field_6011.method_12778(DATA_LEAVE, LEAVE_TICKS);
        }
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Starts at 0, meaning the dragon is staying. Being synced data, the client renderer sees
        // the countdown too.
        builder.method_56912(DATA_LEAVE, 0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server counts down and spawns particles.
        if (!(method_37908() instanceof class_3218 sl)) {
            return;
        }
        // The countdown runs from 40 down to 2, and on the tick it reads 1 the dragon is
        // discarded. That makes 40 ticks from leave() to removal.
        int leave = leaveTicks();
        if (leave > 0) {
            if (leave == 1) {
                method_31472();
                return;
            }
            field_6011.method_12778(DATA_LEAVE, leave - 1);
        } else if (field_6012 > MAX_AGE) {
            leave();
        }
        // A few particles along the dragon's height every four ticks.
        if (field_6012 % 4 == 0) {
            // The height is 1 + [0, 1) × 18, so the particles land between 1 and 19 blocks above
            // the feet, in a 2.5 × 0.5 × 2.5 spread.
            sl.method_14199(class_2398.field_11207, method_23317(), method_23318() + 1 + field_5974.method_43058() * 18, method_23321(),
                    2, 2.5, 0.5, 2.5, 0.01);
        }
    }

    /**
     * Cannot be damaged.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    /**
     * Rendered up to 256 blocks away.
     */
    @Override
    public boolean method_5640(double distance) {
        // The distance arrives squared, hence the 256 * 256 comparison.
        return distance < 256.0 * 256.0;
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
