// Stand-in for Minecraft's command registry access (class_7157): the registry lookup commands are built with.
package net.minecraft;

public interface class_7157 {
    class_7225.class_7874 lookup();

    static class_7157 method_46722(class_7225.class_7874 lookup, class_7699 features) {
        return () -> lookup;
    }
}
