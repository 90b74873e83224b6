// Stand-in for Minecraft's click event (class_2558): an action and its value.
package net.minecraft;

public record class_2558(class_2558.class_2559 method_10845, String method_10844) {
    public enum class_2559 {
        field_11750
    }
}
