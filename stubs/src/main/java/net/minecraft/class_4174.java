// Stand-in for Minecraft's food component (class_4174, FoodComponent): only what this mod uses.
package net.minecraft;

public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, float comp_2494) {
    /** Eating time in ticks. */
    public int method_58412() {
        return (int) (comp_2494 * 20.0F);
    }
}
