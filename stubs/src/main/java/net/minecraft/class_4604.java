// Stand-in for Minecraft's view frustum (class_4604): only what this mod uses; tests boxes against the view volume.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection intersection = new FrustumIntersection();

    public class_4604(Matrix4f positionMatrix, Matrix4f projectionMatrix) {
        intersection.set(new Matrix4f(projectionMatrix).mul(positionMatrix));
    }

    public boolean method_23093(class_238 box) {
        return intersection.testAab((float) box.field_1323, (float) box.field_1322, (float) box.field_1321,
                (float) box.field_1320, (float) box.field_1325, (float) box.field_1324);
    }
}
