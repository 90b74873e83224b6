// Stand-in for Minecraft's stop-sound packet (class_2770): which sound and category to stop.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2770 implements class_2596<class_2602> {
    @Nullable
    private final class_2960 soundId;
    @Nullable
    private final class_3419 category;

    public class_2770(@Nullable class_2960 soundId, @Nullable class_3419 category) {
        this.soundId = soundId;
        this.category = category;
    }
}
