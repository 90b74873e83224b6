// Stand-in for Minecraft's render tick counter (class_9779): the partial tick between game ticks.
package net.minecraft;

public interface class_9779 {

    float method_60637(boolean ignoreFreeze);

    class class_9781 implements class_9779 {
        // No frames are drawn between game ticks here, so there is no partial tick.
        @Override
        public float method_60637(boolean ignoreFreeze) {
            return 0.0F;
        }
    }
}
