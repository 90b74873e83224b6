// Stand-in for Minecraft's server (MinecraftServer): one integrated server with its worlds, players and commands.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3304;
import net.minecraft.class_3481;
import net.minecraft.class_6796;
import net.minecraft.class_7924;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7701;
import net.minecraft.class_9383;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    /** Half the side of the flat grass floor laid around the spawn when the overworld is made. */
    private static final int FLOOR_RADIUS = 64;
    private static final int FLOOR_Y = 63;
    @Nullable
    private static MinecraftServer running;

    private final class_5455 registryManager = class_5455.STAND_IN;
    private final class_1863 recipeManager = new class_1863();
    private final class_9383.class_9385 reloadableRegistries = new class_9383.class_9385();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager;
    private final class_2170 commandManager;

    /** A single-player (integrated) server: player manager and command manager; worlds come with {@link #createWorlds()}. */
    public MinecraftServer() {
        running = this;
        this.playerManager = new class_3324(this);
        this.commandManager = new class_2170(class_2170.class_5364.field_25421,
                class_7157.method_46722(registryManager, class_7701.field_40182));
    }

    /** The server last started in this process (what a client world in the same process reads from). */
    @Nullable
    public static MinecraftServer running() {
        return running;
    }

    /** Reads the data the classpath holds: placed features, recipes and block tags. */
    private void loadData() {
        class_3304 data = new class_3304(class_3264.field_14190);
        class_2378<class_6796> placed = registryManager.method_30530(class_7924.field_41245);
        data.method_14488("worldgen/placed_feature", id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = class_2960.method_60655(file.method_12836(),
                    path.substring("worldgen/placed_feature/".length(), path.length() - ".json".length()));
            if (placed.method_10250(id)) return;
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                class_2378.method_10230(placed, id, new class_6796(class_2960.method_60654(json.get("feature").getAsString())));
            } catch (Exception e) {
                System.err.println("Couldn't parse placed feature " + id + ": " + e);
            }
        });
        recipeManager.load(data);
        class_3481.load(data);
    }

    /** Makes the overworld, with a flat grass floor around the spawn. */
    public void createWorlds() {
        loadData();
        class_3218 overworld = new class_3218(this, class_1937.field_25179, class_2874.OVERWORLD, 0L);
        worlds.put(class_1937.field_25179, overworld);
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) {
                overworld.method_8652(new class_2338(x, FLOOR_Y, z), class_2246.field_10219.method_9564(), 2);
            }
        }
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    @Nullable
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_5455 method_30611() {
        return registryManager;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public class_9383.class_9385 method_58576() {
        return reloadableRegistries;
    }

    /** One server tick: the start event, every world, the end event. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : worlds.values()) world.method_18765(shouldKeepTicking);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves every world's saved data (as NBT, kept by its manager). */
    public boolean method_3723(boolean suppressLogs, boolean flush, boolean force) {
        for (class_3218 world : worlds.values()) world.method_17983().method_125();
        return true;
    }

    /** Shuts the server down: saves, then closes the worlds. */
    public void method_3782() {
        method_3723(false, true, true);
        for (class_3218 world : worlds.values()) world.close();
        if (running == this) running = null;
    }
}
