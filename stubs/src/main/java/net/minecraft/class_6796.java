// Stand-in for Minecraft's placed feature (class_6796): the configured feature it places (read from data).
package net.minecraft;

public record class_6796(class_2960 feature) {
}
