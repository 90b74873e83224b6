// Stand-in for Minecraft's input supplier (class_7367): opens a resource's stream.
package net.minecraft;

import java.io.IOException;

@FunctionalInterface
public interface class_7367<T> {
    T get() throws IOException;
}
