// Stand-in for Minecraft's server play network handler (class_3244): records the packets sent to its player.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public final class_3222 field_14140;
    private final MinecraftServer server;
    private final List<class_2596<?>> sent = new ArrayList<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
    }

    /** The packets sent so far, in order. */
    public List<class_2596<?>> sentPackets() {
        return Collections.unmodifiableList(sent);
    }
}
