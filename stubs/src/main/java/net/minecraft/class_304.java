// Stand-in for Minecraft's key binding (class_304): only what this mod uses.
package net.minecraft;

public class class_304 {
    private final String boundKey;

    public class_304(String boundKey) {
        this.boundKey = boundKey;
    }

    public class_2561 method_16007() {
        return class_2561.method_43471(boundKey);
    }
}
