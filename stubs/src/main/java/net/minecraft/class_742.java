// Stand-in for Minecraft's client-side player base (class_742): only what this mod's callers need.
package net.minecraft;

import java.util.UUID;

public abstract class class_742 extends class_1657 {
    public class_742(class_638 world, UUID uuid, String name) {
        super(world, uuid, name);
    }
}
