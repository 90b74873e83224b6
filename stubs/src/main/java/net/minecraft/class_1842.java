// Stand-in for Minecraft's potion (class_1842, Potion): only what this mod uses.
package net.minecraft;

public class class_1842 {
    private final String baseName;

    public class_1842(String baseName) {
        this.baseName = baseName;
    }

    public String baseName() {
        return baseName;
    }
}
