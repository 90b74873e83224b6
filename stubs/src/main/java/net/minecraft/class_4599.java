// Stand-in for Minecraft's buffer builder storage (class_4599): only what this mod uses.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = class_4597.method_22991(new class_9799(786432));

    public class_4597.class_4598 method_23000() {
        return entityVertexConsumers;
    }
}
