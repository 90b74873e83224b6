// Stand-in for Minecraft's screen handler sync handler (class_5916, ScreenHandlerSyncHandler): only what this mod uses.
package net.minecraft;

import java.util.List;

/** Receives what a server-side menu sends to its client copy; properties travel as 16-bit values. */
public interface class_5916 {
    void method_34261(class_1703 handler, List<class_1799> stacks, class_1799 cursorStack, int[] properties);

    void method_34262(class_1703 handler, int slot, class_1799 stack);

    void method_34263(class_1703 handler, class_1799 stack);

    void method_34264(class_1703 handler, int property, int value);

    /** The link to a client copy in the same process, standing in for the network packets. */
    static class_5916 mirror(class_1703 client) {
        return new class_5916() {
            @Override
            public void method_34261(class_1703 handler, List<class_1799> stacks, class_1799 cursorStack, int[] properties) {
                client.method_7610(handler.method_37421(), stacks, cursorStack);
                for (int i = 0; i < properties.length; i++) client.method_7606(i, (short) properties[i]);
            }

            @Override
            public void method_34262(class_1703 handler, int slot, class_1799 stack) {
                client.method_7619(slot, handler.method_37421(), stack);
            }

            @Override
            public void method_34263(class_1703 handler, class_1799 stack) {
                client.method_34254(stack);
            }

            @Override
            public void method_34264(class_1703 handler, int property, int value) {
                client.method_7606(property, (short) value);
            }
        };
    }
}
