// Stand-in for Minecraft's block-entity update packet (class_2622): carries the block entity's position and data.
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2586 blockEntity;

    private class_2622(class_2338 pos, class_2586 blockEntity) {
        this.pos = pos;
        this.blockEntity = blockEntity;
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity);
    }
}
