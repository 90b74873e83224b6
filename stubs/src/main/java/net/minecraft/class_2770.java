// Stand-in for Minecraft's stop-sound packet (class_2770): a sound is only recorded as heard here, so nothing is left to stop.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2770 implements class_2596<class_2602> {
    public class_2770(@Nullable class_2960 soundId, @Nullable class_3419 category) {
    }
}
