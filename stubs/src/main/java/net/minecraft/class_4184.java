// Stand-in for Minecraft's camera (class_4184): only what this mod uses; keeps position, yaw and pitch.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f horizontalPlane = new Vector3f(0.0F, 0.0F, -1.0F);
    private final Vector3f verticalPlane = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f diagonalPlane = new Vector3f(-1.0F, 0.0F, 0.0F);

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
            float tickDelta) {
        method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_36455());
        class_243 feet = focusedEntity.method_30950(tickDelta);
        method_19322(new class_243(feet.field_1352, feet.field_1351 + focusedEntity.method_5751(), feet.field_1350));
        // In third person Minecraft's camera also pulls back from the entity, stopping short of
        // blocks; this stub only turns it round for the inverse view.
        if (thirdPerson && inverseView) {
            method_19325(yaw + 180.0F, -pitch);
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.pitch = pitch;
        this.yaw = yaw;
        rotation.rotationYXZ((float) Math.PI - yaw * 0.017453292F, -pitch * 0.017453292F, 0.0F);
        horizontalPlane.set(0.0F, 0.0F, -1.0F).rotate(rotation);
        verticalPlane.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        diagonalPlane.set(-1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    protected void method_19322(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_19326() {
        return pos;
    }

    public float method_19329() {
        return pitch;
    }

    public float method_19330() {
        return yaw;
    }

    public Quaternionf method_23767() {
        return rotation;
    }

    public Vector3f method_19335() {
        return horizontalPlane;
    }

    public Vector3f method_19336() {
        return verticalPlane;
    }

    public Vector3f method_35689() {
        return diagonalPlane;
    }
}
