// Stand-in for Fabric API's server-side play networking: sends payloads to the client in this process.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        NetworkingImpl.sendToClient(player, payload);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return NetworkingImpl.canSendToClient(player, id);
    }

    public static PacketSender getSender(class_3222 player) {
        return payload -> send(player, payload);
    }
}
