// Stand-in for Minecraft's experience-dropping block (class_2431, ores): only what this mod uses.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2431 extends class_2248 {
    private final class_6017 field_27195;

    public class_2431(class_6017 experience, class_4970.class_2251 settings) {
        super(settings);
        this.field_27195 = experience;
    }

    @Override
    protected MapCodec<? extends class_2431> method_53969() {
        return MapCodec.unit(() -> new class_2431(field_27195, class_4970.class_2251.method_9637()));
    }
}
