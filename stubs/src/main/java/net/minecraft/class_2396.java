// Stand-in for Minecraft's particle type (class_2396).
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    @Override
    public String toString() {
        class_2960 id = class_7923.field_41180.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }
}
