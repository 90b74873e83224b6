package com.solvolia.vfx.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

/** Registro Fabric del paquete VFX (server + cliente). */
public final class VfxNetPlatform {

    private VfxNetPlatform() {}

    /** Registra el tipo de paquete (lado servidor y común). */
    public static void init() {
        // Registers server-to-client only. It must run on both sides before the payload can be
        // sent or received.
        PayloadTypeRegistry.playS2C().register(VfxPayload.TYPE, VfxPayload.STREAM_CODEC);
    }

    /** Recibe el VFX en el cliente y lo pinta sobre la entidad. */
    public static void initClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                VfxPayload.TYPE,
                (vfxPayload, context) -> context.client().execute(() -> VfxPayloadClient.handle(vfxPayload)));
    }

    /**
     * Manda el paquete a <b>todos los que ven</b> a la entidad (su tracking + ella misma). Así el VFX
     * de combate se ve para espectadores cercanos, no solo para el atacante. Se llama en el servidor.
     */
    public static void sendTracking(class_1297 entity, VfxPayload payload) {
        // Tracking players do not include the entity itself, which is why a player entity is sent
        // to separately below. canSend skips clients that lack the channel.
        for (class_3222 player : PlayerLookup.tracking(entity)) {
            if (ServerPlayNetworking.canSend(player, VfxPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
        if (entity instanceof class_3222 self
                && ServerPlayNetworking.canSend(self, VfxPayload.TYPE)) {
            ServerPlayNetworking.send(self, payload);
        }
    }
}
