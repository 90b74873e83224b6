// Stand-in for Minecraft's dimension type (class_2874): only what this mod reads.
package net.minecraft;

import java.util.OptionalLong;

public record class_2874(OptionalLong fixedTime, boolean hasSkyLight, boolean ultrawarm, int minY, int height) {
    public static final class_2874 OVERWORLD = new class_2874(OptionalLong.empty(), true, false, -64, 384);

    public boolean method_29960() {
        return fixedTime.isPresent();
    }
}
