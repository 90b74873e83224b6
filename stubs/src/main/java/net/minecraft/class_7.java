// Stand-in for Minecraft's path node type (class_7): only what this mod uses.
package net.minecraft;

public enum class_7 {
    field_18(8.0F);

    private final float defaultPenalty;

    class_7(float defaultPenalty) {
        this.defaultPenalty = defaultPenalty;
    }

    public float method_11() {
        return this.defaultPenalty;
    }
}
