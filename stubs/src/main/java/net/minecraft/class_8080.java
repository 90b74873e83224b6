// Stand-in for Minecraft's limb animator (class_8080): only what this mod uses.
package net.minecraft;

public class class_8080 {
    private float speed;

    /** Moves toward the given speed. */
    public void method_48568(float speed, float multiplier) {
        this.speed += (speed - this.speed) * multiplier;
    }

    public float method_48566() {
        return this.speed;
    }
}
