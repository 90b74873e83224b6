// Stand-in for Minecraft's view frustum (class_4604): only what this mod uses; tests boxes against the view volume.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection intersection = new FrustumIntersection();
    private double x;
    private double y;
    private double z;

    public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
        intersection.set(new Matrix4f(projectionMatrix).mul(positionMatrix));
    }

    public void method_23088(double cameraX, double cameraY, double cameraZ) {
        this.x = cameraX;
        this.y = cameraY;
        this.z = cameraZ;
    }

    public boolean method_23093(class_238 box) {
        return intersection.testAab((float) (box.field_1323 - x), (float) (box.field_1322 - y),
                (float) (box.field_1321 - z), (float) (box.field_1320 - x), (float) (box.field_1325 - y),
                (float) (box.field_1324 - z));
    }
}
