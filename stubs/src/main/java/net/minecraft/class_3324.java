// Stand-in for Minecraft's player manager (class_3324): the connected players and the operators.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** Creates the single-player operator in the overworld and connects him. */
    public class_3222 connectStandInPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, server.method_30002(), uuid, name);
        operators.add(uuid);
        class_2338 spawn = server.method_30002().method_8598(class_2902.class_2903.field_13203, class_2338.field_10980);
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        onPlayerConnect(player);
        return player;
    }

    /** A player joins: gets a network handler, enters its world, then the join event fires. */
    public void onPlayerConnect(class_3222 player) {
        // This join does much less than the game's: no saved player data is loaded, no packets go
        // out and no join message is broadcast.
        class_3244 handler = new class_3244(server, player);
        players.add(player);
        player.method_51469().method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ServerPlayNetworking.getSender(player), server);
    }

    public void remove(class_3222 player) {
        // Unlike the game, the player's data is not saved on removal.
        players.remove(player);
        player.method_51469().removeEntity(player);
    }

    public List<class_3222> method_14571() {
        return Collections.unmodifiableList(players);
    }

    @Nullable
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    public boolean isOperator(UUID uuid) {
        return operators.contains(uuid);
    }

    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 p : players) p.method_7353(message, overlay);
    }
}
