// Stand-in for Minecraft's damage type (class_8110): only what this mod uses.
package net.minecraft;

public final class class_8110 {
    private final String messageId;

    public class_8110(String messageId) {
        this.messageId = messageId;
    }

    public String comp_1242() {
        return this.messageId;
    }
}
