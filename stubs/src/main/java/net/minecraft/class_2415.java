// Stand-in for Minecraft's block mirror (class_2415): only what this mod uses.
package net.minecraft;

public enum class_2415 {
    field_11300,
    field_11301;

    /** The rotation that mirrors a facing: a facing across the mirror axis turns around, others stay. */
    public class_2470 method_10345(class_2350 direction) {
        boolean across = switch (this) {
            case field_11300 -> direction.method_10166() == class_2350.class_2351.field_11051;
            case field_11301 -> direction.method_10166() == class_2350.class_2351.field_11048;
            default -> false;
        };
        return across ? class_2470.field_11464 : class_2470.field_11467;
    }
}
