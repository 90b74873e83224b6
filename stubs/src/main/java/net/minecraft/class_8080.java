// Stand-in for Minecraft's limb animator (class_8080): only what this mod uses.
package net.minecraft;

public class class_8080 {
    private float prevSpeed;
    private float speed;
    private float pos;

    /** Moves toward the given speed and advances the limb swing. */
    public void method_48568(float speed, float multiplier) {
        this.prevSpeed = this.speed;
        this.speed += (speed - this.speed) * multiplier;
        this.pos += this.speed;
    }

    public float method_48566() {
        return this.speed;
    }

}
