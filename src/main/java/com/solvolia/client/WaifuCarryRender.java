package com.solvolia.client;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Quaternionf;

/**
 * Where a resting or carried Waifu gets drawn: laid on her rest spot, sitting on the carrier's
 * shoulders, or laid along the carrier's back.
 */
public final class WaifuCarryRender {
    private WaifuCarryRender() {}

    /**
     * Applies the resting or carrying transform to {@code pose}; entities that are neither resting nor
     * carried by a player are left untouched.
     */
    public static void apply(class_4587 pose, class_1297 entity, float partial) {
        // Resting takes priority over being carried and needs a non-null restFacing.
        if (entity instanceof AbstractWaifuEntity rester && rester.isResting()
                && rester.restFacing() != null) {
            // Tumbada según la orientación del lecho, con el cuerpo girado según su propia rotación.
            float edrot = class_3532.method_17821(partial, rester.field_6220, rester.field_6283);
            // Each rotation and translate composes onto the ones before, so changing the order
            // changes the pose.
            pose.method_22907(class_7833.field_40716.rotationDegrees(-rester.restFacing().method_10144()));
            pose.method_22907(class_7833.field_40714.rotationDegrees(90F));
            pose.method_46416(0F, -rester.method_17682() * 0.5F, 0F);
            pose.method_22907(class_7833.field_40716.rotationDegrees(edrot - 180F));
            return;
        }
        // Only a player as vehicle applies. Any other vehicle leaves the pose untouched.
        if (!(entity instanceof AbstractWaifuEntity w) || !(w.method_5854() instanceof class_1657 rider)) return;
        float edrot = class_3532.method_17821(partial, rider.field_6220, rider.field_6283);
        pose.method_22907(class_7833.field_40716.rotationDegrees(-rider.method_5705(partial))); // sigue la vista del jugador
        if (w.ridesOnShoulders()) {
            class_310 mc = class_310.method_1551();
            // En primera persona no se dibuja sobre la cámara del propio jugador.
            if (rider == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                // apply cannot cancel the draw, so the model is shrunk to almost nothing instead.
                pose.method_22905(1.0E-4F, 1.0E-4F, 1.0E-4F);
                return;
            }
            pose.method_46416(0F, 0F, -0.04F); // justo detrás de la cabeza
            pose.method_22907(class_7833.field_40716.rotationDegrees(180F));
            pose.method_22907(class_7833.field_40716.rotationDegrees(edrot - 180F));
            return;
        }
        // Moves 0.5 back, tilts 20 and -25 degrees, lays her flat, then centres her on half her
        // height.
        pose.method_46416(0F, 0F, 0.5F);
        pose.method_22907(class_7833.field_40718.rotationDegrees(20F));
        pose.method_22907(class_7833.field_40714.rotationDegrees(-25F));
        pose.method_22907(LAY);
        pose.method_46416(0F, -w.method_17682() * 0.5F, 0F);
        pose.method_22907(class_7833.field_40716.rotationDegrees(edrot - 180F)); // cara al mismo lado que el cuerpo del jugador
    }

    /** Rotation that lays the figure flat along the carrier's back. */
    private static final Quaternionf LAY = new Matrix3f(0, 0, -1, 1, 0, 0, 0, -1, 0).getNormalizedRotation(new Quaternionf());
}
