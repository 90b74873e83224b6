// Stand-in for Minecraft's data component type (class_9331, ComponentType): only what this mod uses.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
