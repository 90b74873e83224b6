package com.solvolia.client.bust;

import com.solvolia.bust.BustState;
import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Aplica el {@link BustState} de la waifu al hueso "breasts" de su modelo .geo: el hueso
 * queda fijo en su pose inicial (la animación no lo mueve) y encima va el muelle.
 */
public final class BustBones {

    private BustBones() {}

    /**
     * Sets rotX, posX, posZ, scaleY and scaleZ of the bone from its initial snapshot plus the
     * spring, interpolated between the last two ticks. A null bone (no "breasts" in the geo file)
     * does nothing.
     */
    public static void drive(@Nullable GeoBone bone, AbstractWaifuEntity waifu, float partialTick) {
        if (bone == null) return;
        var rest = bone.getInitialSnapshot();
        BustState s = waifu.bustState();
        float tip = class_3532.method_16439(partialTick, s.prevTip, s.tip);
        float swell = class_3532.method_16439(partialTick, s.prevSwell, s.swell);
        float swayX = class_3532.method_16439(partialTick, s.prevSwayX, s.swayX);
        float swayZ = class_3532.method_16439(partialTick, s.prevSwayZ, s.swayZ);

        bone.setRotX(rest.getRotX() + tip);
        bone.setRotY(rest.getRotY());
        bone.setRotZ(rest.getRotZ());
        bone.setPosX(rest.getOffsetX() + swayX);
        bone.setPosY(rest.getOffsetY());
        bone.setPosZ(rest.getOffsetZ() + swayZ);
        bone.setScaleX(rest.getScaleX());
        bone.setScaleY(rest.getScaleY() * (1f + swell));
        bone.setScaleZ(rest.getScaleZ() * (1f + swell));
    }
}
