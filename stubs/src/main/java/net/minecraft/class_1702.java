// Stand-in for Minecraft's hunger manager (class_1702): only what this mod uses.
package net.minecraft;

/**
 * Tracks only food level: no saturation, exhaustion or starvation, and healing ignores the
 * regeneration gamerule.
 */
public class class_1702 {
    private int foodLevel = 20;
    private int foodTickTimer;

    public void method_7579(class_4174 food) {
        this.foodLevel = Math.min(food.comp_2491() + this.foodLevel, 20);
    }

    public int method_7586() {
        return this.foodLevel;
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean method_7587() {
        return this.foodLevel < 20;
    }

    /** Natural regeneration while well fed. */
    public void method_7588(class_1657 player) {
        if (this.foodLevel >= 18 && player.method_6032() < player.method_6063()) {
            if (++this.foodTickTimer >= 80) {
                player.method_6025(1.0F);
                this.foodTickTimer = 0;
            }
        } else {
            this.foodTickTimer = 0;
        }
    }
}
