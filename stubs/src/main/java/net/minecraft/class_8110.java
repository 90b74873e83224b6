// Stand-in for Minecraft's damage type (class_8110): only what this mod uses.
package net.minecraft;

public final class class_8110 {
    private final String messageId;
    private final float exhaustion;

    public class_8110(String messageId, float exhaustion) {
        this.messageId = messageId;
        this.exhaustion = exhaustion;
    }

    public String comp_1242() {
        return this.messageId;
    }

    public float comp_1243() {
        return this.exhaustion;
    }
}
