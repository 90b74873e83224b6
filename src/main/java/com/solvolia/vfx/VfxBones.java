package com.solvolia.vfx;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Huesos animados de GeckoLib en el mundo: la pose que el modelo dejó en sus huesos al dibujar la
 * entidad por última vez, colocada como la coloca su renderer. {@code null} si la entidad no es de
 * GeckoLib, su modelo no tiene ese hueso o el nombre viene vacío.
 */
public final class VfxBones {

    private static final Vector3f DOWN = new Vector3f(0f, -1f, 0f);

    /** Punto del hueso (pivote + offset girado con él) y dirección de su eje, en el mundo. */
    public record Pose(class_243 origin, class_243 axis) {}

    private VfxBones() {}

    /** Como el de abajo, con el eje (0,-1,0). */
    @Nullable
    public static Pose of(class_1297 entity, String bone, Vector3f offset, float partialTick) {
        return of(entity, bone, offset, partialTick, DOWN);
    }

    /**
     * @param offset bloques en los ejes del hueso.
     * @param axis eje local que se gira con el hueso.
     */
    @Nullable
    public static Pose of(class_1297 entity, String bone, Vector3f offset, float partialTick, Vector3f axis) {
        if (bone.isEmpty() || !(entity instanceof GeoAnimatable)) return null;
        if (!(class_310.method_1551().method_1561().method_3953(entity) instanceof GeoRenderer<?> renderer)) {
            return null;
        }
        GeoBone target = renderer.getGeoModel().getBone(bone).orElse(null);
        if (target == null) return null;
        // The model stands at the entity, turned by 180 - body yaw and scaled, as its renderer draws it.
        class_243 at = entity.method_30950(partialTick);
        float yaw = entity.method_5705(partialTick);
        float scale = 1f;
        if (entity instanceof class_1309 living) {
            yaw = class_3532.method_17821(partialTick, living.field_6220, living.field_6283);
            scale = living.method_55693();
        }
        Matrix4f matrix = new Matrix4f()
                .translation((float) at.field_1352, (float) at.field_1351, (float) at.field_1350)
                .rotateY((float) Math.toRadians(180f - yaw))
                .scale(scale);
        apply(matrix, target);
        Vector3f origin = matrix.transformPosition(new Vector3f(target.getPivotX(), target.getPivotY(),
                target.getPivotZ()).div(16f).add(offset));
        Vector3f direction = matrix.transformDirection(new Vector3f(axis));
        // A zero axis stays zero rather than turning into NaN.
        if (direction.lengthSquared() > 1.0E-8f) direction.normalize();
        return new Pose(new class_243(origin.x(), origin.y(), origin.z()),
                new class_243(direction.x(), direction.y(), direction.z()));
    }

    /**
     * The bone's transform after its parents', in GeckoLib's order: its position, then about its pivot
     * the rotations Z, Y, X and the scale. Pivots and positions are in model pixels.
     */
    private static void apply(Matrix4f matrix, GeoBone bone) {
        if (bone.getParent() != null) apply(matrix, bone.getParent());
        float px = bone.getPivotX() / 16f;
        float py = bone.getPivotY() / 16f;
        float pz = bone.getPivotZ() / 16f;
        matrix.translate(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f)
                .translate(px, py, pz)
                .rotateZ(bone.getRotZ())
                .rotateY(bone.getRotY())
                .rotateX(bone.getRotX())
                .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ())
                .translate(-px, -py, -pz);
    }
}
