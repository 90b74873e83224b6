// Stand-in for Minecraft's status effect instance (class_1293): only what this mod uses.
package net.minecraft;

public class class_1293 implements Comparable<class_1293> {
    public static final int field_40597 = -1;

    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_6880<class_1291> effect) {
        this(effect, 0, 0);
    }

    public class_1293(class_6880<class_1291> effect, int duration) {
        this(effect, duration, 0);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles,
                      boolean showIcon) {
        this.type = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1293 instance) {
        this(instance.type, instance.duration, instance.amplifier, instance.ambient, instance.showParticles,
                instance.showIcon);
    }

    public class_6880<class_1291> method_5579() {
        return this.type;
    }

    public int method_5578() {
        return this.amplifier;
    }

    public boolean method_48559() {
        return this.duration == field_40597;
    }

    /** Takes over a stronger or longer effect of the same type; true when something changed. */
    public boolean method_5590(class_1293 that) {
        if (!this.type.equals(that.type)) {
            return false;
        }
        boolean changed = false;
        // No weaker but longer effect is kept hidden here, unlike Minecraft, which stores it to
        // take over when the stronger one runs out.
        if (that.amplifier > this.amplifier) {
            this.amplifier = that.amplifier;
            this.duration = that.duration;
            changed = true;
        } else if (that.amplifier == this.amplifier && this.lastsShorterThan(that)) {
            this.duration = that.duration;
            changed = true;
        }
        if (that.ambient != this.ambient || that.showParticles != this.showParticles || that.showIcon != this.showIcon) {
            this.ambient = that.ambient;
            this.showParticles = that.showParticles;
            this.showIcon = that.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean lastsShorterThan(class_1293 that) {
        return !this.method_48559() && (this.duration < that.duration || that.method_48559());
    }

    /** One tick of the effect on the entity; false once it has run out. */
    public boolean method_5585(class_1309 entity, Runnable overwriteCallback) {
        if (this.duration == 0) {
            return false;
        }
        // An infinite effect passes -1 here, where Minecraft passes the entity's age, so an
        // infinite periodic effect acts only when its shifted interval is 1 or less (-1 % 1 == 0,
        // -1 % 25 == -1).
        if (this.type.comp_349().method_5552(this.duration, this.amplifier)
                && !this.type.comp_349().method_5572(entity, this.amplifier)) {
            return false;
        }
        if (!this.method_48559()) {
            this.duration--;
        }
        // overwriteCallback is never run here, since no hidden effect exists to take over.
        return this.duration != 0;
    }

    public String method_5586() {
        return this.type.comp_349().method_5567();
    }

    public class_2487 method_5582() {
        class_2487 nbt = new class_2487();
        class_2960 id = class_7923.field_41174.method_10221(this.type.comp_349());
        nbt.method_10582("id", String.valueOf(id));
        nbt.method_10567("amplifier", (byte) this.amplifier);
        nbt.method_10569("duration", this.duration);
        nbt.method_10556("ambient", this.ambient);
        nbt.method_10556("show_particles", this.showParticles);
        nbt.method_10556("show_icon", this.showIcon);
        return nbt;
    }

    public static class_1293 method_5583(class_2487 nbt) {
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        if (id == null) {
            return null;
        }
        class_1291 effect = class_7923.field_41174.method_10223(id);
        if (effect == null) {
            return null;
        }
        class_6880<class_1291> entry = class_7923.field_41174.method_47983(effect);
        return new class_1293(entry, nbt.method_10550("duration"), nbt.method_10571("amplifier"),
                nbt.method_10577("ambient"), nbt.method_10577("show_particles"), nbt.method_10577("show_icon"));
    }

    @Override
    public int compareTo(class_1293 that) {
        // Orders by duration alone; Minecraft also ranks by the ambient and infinite flags and by
        // color.
        return Integer.compare(this.duration, that.duration);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_1293 that && this.duration == that.duration
                && this.amplifier == that.amplifier && this.ambient == that.ambient && this.type.equals(that.type));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * this.type.hashCode() + this.duration) + this.amplifier;
    }

    @Override
    public String toString() {
        return this.method_5586() + " x " + (this.amplifier + 1) + ", Duration: " + this.duration;
    }
}
