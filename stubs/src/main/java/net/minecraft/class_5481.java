// Stand-in for Minecraft's ordered text (class_5481): a text laid out for drawing, kept as its plain string.
package net.minecraft;

public interface class_5481 {
    class_5481 field_26385 = () -> "";

    String asString();
}
