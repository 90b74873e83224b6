// Stand-in for Fabric API's client-side play networking: receivers for payloads from the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                       PlayPayloadHandler<T> handler) {
        return NetworkingImpl.registerClientReceiver(type, handler);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * The context here gives only the client, whereas Fabric's also gives the player and a
     * response sender.
     */
    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
