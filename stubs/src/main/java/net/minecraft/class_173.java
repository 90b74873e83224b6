// Stand-in for Minecraft's loot context types (class_173): the ones this mod uses.
package net.minecraft;

import java.util.Set;

public final class class_173 {
    public static final class_176 field_1176 = new class_176(Set.of(class_181.field_24424, class_181.field_1229));

    private class_173() {
    }
}
