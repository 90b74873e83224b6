// Stand-in for Minecraft's world (class_1937): entities, a block map (unset = air), block entities, time.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public abstract class class_1937 implements class_1936, AutoCloseable {
    public static final class_5321<class_1937> field_25179 = key("overworld");

    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> registryKey;
    private final class_2874 dimension;
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    protected final Map<UUID, class_1297> entitiesByUuid = new HashMap<>();
    private final Map<Long, TreeMap<Integer, class_2680>> columns = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected final class_1928 gameRules = new class_1928();
    private final class_2784 worldBorder = new class_2784();
    protected long time;
    protected long timeOfDay;
    private class_8109 damageSources;

    protected class_1937(class_5321<class_1937> registryKey, class_2874 dimension, boolean isClient) {
        this.registryKey = registryKey;
        this.dimension = dimension;
        this.field_9236 = isClient;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60656(path));
    }

    static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public class_2874 method_8597() {
        return dimension;
    }

    public boolean method_8608() {
        return field_9236;
    }

    @Nullable
    public MinecraftServer method_8503() {
        return null;
    }

    public abstract class_5455 method_30349();

    public class_5819 method_8409() {
        return field_9229;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    public class_2784 method_8621() {
        return worldBorder;
    }

    public class_8109 method_48963() {
        if (damageSources == null) damageSources = new class_8109();
        return damageSources;
    }

    /** The recipes: the server's (a client world in the same process answers the running server's). */
    public class_1863 method_8433() {
        MinecraftServer server = method_8503() != null ? method_8503() : MinecraftServer.running();
        return server != null ? server.method_3772() : new class_1863();
    }

    // ---- time ----

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public boolean method_8530() {
        // Day here means a time of day below 13000 in each 24000 cycle; the game instead uses the
        // sky's ambient darkness, which rain and thunder also raise.
        return !dimension.method_29960() && Math.floorMod(method_8532(), 24000L) < 13000L;
    }

    public int method_30273() {
        return (int) Math.floorMod(method_8532() / 24000L, 8L);
    }

    protected void tickTime() {
        time++;
        if (gameRules.method_8355(class_1928.field_19396)) timeOfDay++;
    }

    // ---- blocks ----

    public boolean method_31606(class_2338 pos) {
        return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600();
    }

    public boolean method_8477(class_2338 pos) {
        return !method_31606(pos);
    }

    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    /**
     * A new chunk object is built on each call, where the game hands back the same loaded chunk.
     */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818(this, chunkX, chunkZ);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        TreeMap<Integer, class_2680> col = columns.get(column(pos.method_10263(), pos.method_10260()));
        class_2680 state = col == null ? null : col.get(pos.method_10264());
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** The y values that hold a non-air state in one column, highest first (for heightmaps and chunk sections). */
    Map<Integer, class_2680> columnView(int x, int z) {
        TreeMap<Integer, class_2680> col = columns.get(column(x, z));
        return col == null ? Map.of() : col.descendingMap();
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_31606(pos)) return false;
        class_2338 key = pos.method_10062();
        class_2680 old = method_8320(key);
        if (old == state) return false;
        TreeMap<Integer, class_2680> col = columns.computeIfAbsent(column(key.method_10263(), key.method_10260()), k -> new TreeMap<>());
        if (state.method_26215()) col.remove(key.method_10264());
        else col.put(key.method_10264(), state);
        class_2248 oldBlock = old.method_26204();
        class_2248 newBlock = state.method_26204();
        if (!field_9236) oldBlock.method_9536(old, this, key, state, false);
        class_2586 be = blockEntities.get(key);
        if (be != null && (oldBlock != newBlock || !(newBlock instanceof class_2343))) {
            method_8544(key);
            be = null;
        }
        if (be != null) {
            be.method_31664(state);
        } else if (newBlock instanceof class_2343 provider) {
            class_2586 created = provider.method_10123(key, state);
            if (created != null) method_8438(created);
        }
        if (!field_9236 && oldBlock != newBlock) newBlock.method_9615(state, this, key, old, false);
        return true;
    }

    /**
     * Always writes air and ignores move, where the game writes the block of the fluid left there,
     * so a waterlogged block leaves its water.
     */
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    public boolean method_8651(class_2338 pos, boolean drop, @Nullable class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 server) {
            class_2586 be = method_8321(pos);
            for (class_1799 stack : class_2248.method_9609(state, server, pos, be, breaker, class_1799.field_8037)) {
                if (stack.method_7960()) continue;
                // Drops land as item entities at the block's exact centre, while the game scatters
                // them randomly and checks the tile-drop game rule; no break particles or sound
                // are sent here either.
                method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
            }
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    @Nullable
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void method_8438(class_2586 blockEntity) {
        class_2338 pos = blockEntity.method_11016().method_10062();
        blockEntity.method_31662(this);
        blockEntities.put(pos, blockEntity);
    }

    public void method_8544(class_2338 pos) {
        blockEntities.remove(pos);
    }

    public boolean method_8505(class_1657 player, class_2338 pos) {
        return true;
    }

    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        for (Map.Entry<Integer, class_2680> e : columnView(x, z).entrySet()) {
            if (heightmap.method_16402().test(e.getValue())) return e.getKey() + 1;
        }
        return method_31607();
    }

    /**
     * Block events, world events and listener updates do nothing here, unlike the game, which
     * queues or sends them.
     */
    public void method_8427(class_2338 pos, class_2248 block, int type, int data) {
    }

    public void method_20290(int eventId, class_2338 pos, int data) {
    }

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    // ---- biomes ----

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        // Every position answers with plains, unlike the game, which looks up the generated biome.
        return class_1959.plains(method_30349());
    }

    // ---- entities ----

    /** The entities queries run over; a client world may answer from another world's list. */
    protected Collection<class_1297> entityList() {
        return entities.values();
    }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5628())
                || entitiesByUuid.containsKey(entity.method_5667())) {
            return false;
        }
        entities.put(entity.method_5628(), entity);
        entitiesByUuid.put(entity.method_5667(), entity);
        startTracking(entity);
        onEntityAdded(entity);
        return true;
    }

    /** Every player in the world sees every entity in it (start/stop tracking as entities and players come and go). */
    private void startTracking(class_1297 entity) {
        if (field_9236) return;
        for (class_1297 other : new ArrayList<>(entities.values())) {
            if (other == entity || other.method_31481()) continue;
            if (other instanceof class_3222 player) entity.method_5837(player);
            if (entity instanceof class_3222 player) other.method_5837(player);
        }
    }

    private void stopTracking(class_1297 entity) {
        if (field_9236) return;
        for (class_1297 other : new ArrayList<>(entities.values())) {
            if (other == entity) continue;
            if (other instanceof class_3222 player) entity.method_5742(player);
            if (entity instanceof class_3222 player) other.method_5742(player);
        }
    }

    protected void onEntityAdded(class_1297 entity) {
    }

    /** Drops an entity from this world's lists (removal, or leaving for another world). */
    public void removeEntity(class_1297 entity) {
        if (entities.get(entity.method_5628()) == entity) {
            stopTracking(entity);
            entities.remove(entity.method_5628());
        }
        if (entitiesByUuid.get(entity.method_5667()) == entity) entitiesByUuid.remove(entity.method_5667());
    }

    @Nullable
    public class_1297 method_8469(int id) {
        for (class_1297 e : entityList()) {
            if (e.method_5628() == id && !e.method_31481()) return e;
        }
        return null;
    }

    @Override
    public List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e instanceof class_1657 p && !p.method_31481()) out.add(p);
        }
        return out;
    }

    @Nullable
    @Override
    public class_1657 method_18470(UUID uuid) {
        for (class_1297 e : entityList()) {
            if (e instanceof class_1657 p && !p.method_31481() && p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    public Iterable<class_1297> method_27909() {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (!e.method_31481()) out.add(e);
        }
        return out;
    }

    /** Ticks one entity the way the game does, then its passengers. */
    protected void tickEntity(class_1297 entity) {
        entity.method_22862();
        entity.field_6012++;
        entity.method_5773();
        tickPassengers(entity);
    }

    private void tickPassengers(class_1297 vehicle) {
        for (class_1297 passenger : new ArrayList<>(vehicle.method_5685())) {
            if (passenger.method_31481() || passenger.method_5854() != vehicle) continue;
            passenger.method_22862();
            passenger.field_6012++;
            passenger.method_5842();
            tickPassengers(passenger);
        }
    }

    /** Ticks every entity that is not riding, then forgets the removed ones. */
    protected void tickEntities() {
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (e.method_31481() || e.method_5765()) continue;
            tickEntity(e);
        }
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (e.method_31481()) removeEntity(e);
        }
    }

    // ---- effects: particles, sounds (a device: nothing to do on the server) ----

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    public void method_8396(@Nullable class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_43128(@Nullable class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_43129(@Nullable class_1657 source, class_1297 entity, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_8449(@Nullable class_1657 source, class_1297 entity, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed) {
    }

    public void method_60511(@Nullable class_1297 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
    }

    @Override
    public void close() {
    }
}
