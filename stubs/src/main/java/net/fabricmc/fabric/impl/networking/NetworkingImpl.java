// Stand-in plumbing of Fabric API's networking: payload codecs, client receivers and the in-process hand-over.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class NetworkingImpl {
    public static final Registry PLAY_S2C = new Registry();

    private static final Map<class_2960, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new HashMap<>();
    /** Payloads that reached the client before it joined its world; handed over when it has. */
    private static final List<class_8710> PENDING = new ArrayList<>();
    /** Name of the host player: the one whose client runs in this process (single player). */
    private static String hostName;
    private static boolean clientJoined;

    private NetworkingImpl() {
    }

    /** Called by the launcher before the host player connects. */
    public static void setHost(String name) {
        hostName = name;
        clientJoined = false;
        PENDING.clear();
    }

    /** Called by the launcher once the client has joined the world: queued payloads are handled now. */
    public static void clientJoined() {
        clientJoined = true;
        List<class_8710> pending = new ArrayList<>(PENDING);
        PENDING.clear();
        pending.forEach(NetworkingImpl::receive);
    }

    public static boolean registerClientReceiver(class_8710.class_9154<?> type,
                                                 ClientPlayNetworking.PlayPayloadHandler<?> handler) {
        return CLIENT_RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    public static boolean canSendToClient(class_3222 player, class_8710.class_9154<?> id) {
        return isHost(player) && CLIENT_RECEIVERS.containsKey(id.comp_2242());
    }

    private static boolean isHost(class_3222 player) {
        return player.method_5477().getString().equals(hostName);
    }

    /** Encodes the payload with its registered codec and decodes it as the client would, then hands it over. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToClient(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139 codec = PLAY_S2C.codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for play s2c");
        }
        if (!isHost(player)) {
            return;
        }
        class_9129 buf = new class_9129(Unpooled.buffer(), player.method_5682().method_30611());
        codec.encode(buf, payload);
        class_8710 received = (class_8710) codec.decode(buf);
        if (clientJoined) {
            receive(received);
        } else {
            PENDING.add(received);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void receive(class_8710 payload) {
        ClientPlayNetworking.PlayPayloadHandler handler = CLIENT_RECEIVERS.get(payload.method_56479().comp_2242());
        if (handler != null) {
            handler.receive(payload, (ClientPlayNetworking.Context) class_310::method_1551);
        }
    }

    public static final class Registry implements PayloadTypeRegistry<class_9129> {
        private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

        @Override
        public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
            if (codecs.putIfAbsent(id.comp_2242(), codec) != null) {
                throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered for play s2c");
            }
        }
    }
}
