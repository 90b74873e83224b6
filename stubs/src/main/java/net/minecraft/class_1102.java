// Stand-in for Minecraft's abstract sound instance (class_1102): a sound's id and whether it repeats.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected boolean field_5446;

    protected class_1102(class_2960 soundId) {
        this.field_5448 = soundId;
    }

    @Override
    public class_2960 method_4775() {
        return field_5448;
    }

    @Override
    public boolean method_4786() {
        return field_5446;
    }

    @Override
    public String toString() {
        return "SoundInstance[" + field_5448 + "]";
    }
}
