// Stand-in for Fabric Loader's launcher with the game's single-player start: mods, server, player, ticks, commands.
package net.fabricmc.loader.launch;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.launch.MixinLauncher;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2966;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class StandInLauncher {
    public static final String PLAYER_NAME = "Player";
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInLauncher");
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);
    private static final String END_OF_INPUT = "\u0000end";

    private static boolean modsInitialized;
    private static MinecraftServer server;
    private static class_3222 player;
    private static class_310 client;
    private static CommandDispatcher<FabricClientCommandSource> clientDispatcher;
    private static FabricClientCommandSource clientSource;

    private StandInLauncher() {
    }

    /** Boots, then runs each line of standard input as the player's command at 20 ticks a second until `stop`. */
    public static void main(String[] args) throws InterruptedException {
        boot();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                LOGGER.warn("Reading standard input failed: {}", e.toString());
            }
            lines.add(END_OF_INPUT);
        }, "Stand-in console");
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();
        loop:
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals(END_OF_INPUT) || isStop(line)) {
                    break loop;
                }
                runCommand(line);
            }
            tick(1);
            nextTick += TICK_NANOS;
            long wait = nextTick - System.nanoTime();
            if (wait > 0) {
                TimeUnit.NANOSECONDS.sleep(wait);
            }
        }
        shutdown();
    }

    private static boolean isStop(String line) {
        String command = line.strip();
        return command.equals("stop") || command.equals("/stop");
    }

    /** The whole start: mods' entrypoints (once per process), the integrated server, the player and his client. */
    public static void boot() {
        initMods();
        startServer();
        joinPlayer();
    }

    /** Bootstraps the game's content, then creates and calls the `main` entrypoints of every mod, then the `client` ones. */
    public static void initMods() {
        if (modsInitialized) {
            return;
        }
        modsInitialized = true;
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        if (loader.getAllMods().isEmpty()) {
            LOGGER.warn("No fabric.mod.json on the classpath: no mod to start");
        }
        // Mixins first: the game's classes they target must not be loaded before.
        try {
            MixinLauncher.start(loader.getMixinConfigs(), MixinEnvironment.Side.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException("Starting Mixin failed", e);
        }
        class_2966.method_12851();
        for (ModInitializer initializer : loader.getEntrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        for (ClientModInitializer initializer : loader.getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    /** Starts the integrated server: command registration (in its command manager) and its worlds. */
    public static MinecraftServer startServer() {
        server = new MinecraftServer();
        server.createWorlds();
        return server;
    }

    /** Connects the host player (an operator) and joins his client: resources, client commands, payloads. */
    public static class_3222 joinPlayer() {
        NetworkingImpl.setHost(PLAYER_NAME);
        player = server.method_3760().connectStandInPlayer(PLAYER_NAME);
        client = class_310.startStandIn(player);
        ResourceManagerHelper.get(class_3264.field_14188).reload(client.method_1478());
        clientDispatcher = new CommandDispatcher<>();
        clientSource = new ClientSource(client);
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientDispatcher,
                server.method_3734().registryAccess());
        NetworkingImpl.clientJoined();
        return player;
    }

    /**
     * Runs a line as the player's chat command: on the client when its dispatcher knows the command, else on the
     * server. Returns the command's result (0 when it failed; the error goes to the player).
     */
    public static int runCommand(String line) {
        String command = line.strip();
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        if (command.isEmpty()) {
            return 0;
        }
        String name = command.split(" ", 2)[0];
        if (clientDispatcher != null && clientDispatcher.getRoot().getChild(name) != null) {
            try {
                return clientDispatcher.execute(command, clientSource);
            } catch (CommandSyntaxException e) {
                clientSource.sendError(class_2561.method_43470(e.getMessage()));
                return 0;
            }
        }
        return server.method_3734().method_44252(player.method_5671(), command);
    }

    /** Runs n game ticks: the server's, then the client's. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.method_3748(() -> true);
            client.method_1574();
        }
    }

    /** Stops the server (saving its worlds); the mods stay initialised for a new boot. */
    public static void shutdown() {
        if (server == null) {
            return;
        }
        server.method_3782();
        server = null;
        player = null;
        client = null;
        clientDispatcher = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static class_3222 player() {
        return player;
    }

    public static class_310 client() {
        return client;
    }

    /** What client commands run as: answers go to the client player's chat. */
    private record ClientSource(class_310 client) implements FabricClientCommandSource {
        @Override
        public void sendFeedback(class_2561 message) {
            client.field_1724.method_7353(message, false);
        }

        @Override
        public void sendError(class_2561 message) {
            client.field_1724.method_7353(message.method_27661().method_27692(class_124.field_1061), false);
        }

        @Override
        public class_310 getClient() {
            return client;
        }
    }
}
