// Stand-in for Minecraft's vertex consumer provider (class_4597): only what this mod uses; buffers drop what they get.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    static class_4598 method_22991(class_9799 allocator) {
        return new class_4598(allocator);
    }

    class class_4598 implements class_4597 {
        private final class_9799 allocator;

        protected class_4598(class_9799 allocator) {
            this.allocator = allocator;
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_287(allocator, layer.method_23033(), layer.method_23031());
        }

        public void method_22993() {
        }
    }
}
