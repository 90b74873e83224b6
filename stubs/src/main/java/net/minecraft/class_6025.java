// Stand-in for Minecraft's tameable interface (class_6025): only what this mod uses.
package net.minecraft;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface class_6025 {
    @Nullable
    UUID method_6139();

    class_1924 method_48926();

    @Nullable
    default class_1309 method_35057() {
        UUID uuid = this.method_6139();
        return uuid == null ? null : this.method_48926().method_18470(uuid);
    }
}
