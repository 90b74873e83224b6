// Stand-in for Minecraft's enchantment helper (class_1890, EnchantmentHelper): only what this mod uses.
package net.minecraft;

public final class class_1890 {
    private class_1890() {
    }

    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        return stack.method_58657().method_57536(enchantment);
    }
}
