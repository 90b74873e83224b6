// Stand-in for Minecraft's server world (class_3218): ticks its entities, block entities, time, scheduled block ticks; holds saved data.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final class_5138 structureAccessor = new class_5138();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final long seed;
    private static final int SPAWN_INTERVAL = 400;
    private static final int SPAWN_CAP = 8;
    private static final double SPAWN_RANGE = 64;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2874 dimension, long seed) {
        super(key, dimension, false);
        this.server = server;
        this.seed = seed;
        this.persistentStateManager = new class_26(server.method_30611());
    }

    private record ScheduledTick(class_2338 pos, class_2248 block, long at) {
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_5455 method_30349() {
        return server.method_30611();
    }

    public long method_8412() {
        return seed;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public class_5138 method_27056() {
        return structureAccessor;
    }

    // ---- time and weather ----

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** Nothing in these worlds depends on the weather. */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
    }

    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        // Unlike the game, a tick already pending for the same position and block is queued again
        // rather than dropped, and ticks carry no priority.
        scheduledTicks.add(new ScheduledTick(pos.method_10062(), block, time + delay));
    }

    /** One world tick: time, due block ticks, block entities, then every entity. */
    public void method_18765(java.util.function.BooleanSupplier shouldKeepTicking) {
        tickTime();
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.at() <= time) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            class_2680 state = method_8320(t.pos());
            if (state.method_27852(t.block())) t.block().method_9588(state, this, t.pos(), field_9229);
        }
        // Block entities tick here before entities; the game ticks them after its entities, and it
        // also runs fluid and random block ticks, which this stub does not.
        for (class_2586 be : List.copyOf(blockEntities.values())) tickBlockEntity(be);
        // The game's spawner works per chunk, with caps scaled by the loaded chunk count; here
        // only a fixed cap of 8 per group within 64 blocks applies.
        if (time % SPAWN_INTERVAL == 0 && gameRules.method_8355(class_1928.field_19390)) spawnNaturally();
        tickEntities();
    }

    /** Runs the ticker its block gives the block entity, if any. */
    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(T be) {
        class_2680 state = be.method_11010();
        if (state.method_26204() instanceof class_2343 provider) {
            class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) be.method_11017());
            if (ticker != null) ticker.method_31663(this, be.method_11016(), state, be);
        }
    }

    /** Natural spawning: now and then, near each player, one pack per spawn group from the biome's entries. */
    private void spawnNaturally() {
        for (class_3222 player : method_18456()) {
            if (player.method_7325()) continue;
            class_2338 around = player.method_24515();
            class_1959 biome = method_23753(around).comp_349();
            for (class_1311 group : class_1311.values()) {
                List<class_1959.SpawnEntry> entries = biome.spawns(group);
                int total = entries.stream().mapToInt(class_1959.SpawnEntry::weight).sum();
                if (total <= 0) continue;
                long present = method_8390(class_1297.class, new class_238(around).method_1014(SPAWN_RANGE),
                        e -> e.method_5864().method_5891() == group).size();
                if (present >= SPAWN_CAP) continue;
                int roll = field_9229.method_43048(total);
                class_1959.SpawnEntry chosen = entries.get(0);
                for (class_1959.SpawnEntry entry : entries) {
                    roll -= entry.weight();
                    if (roll < 0) {
                        chosen = entry;
                        break;
                    }
                }
                spawnPack(chosen, around);
            }
        }
    }

    private void spawnPack(class_1959.SpawnEntry entry, class_2338 around) {
        double angle = field_9229.method_43058() * Math.PI * 2;
        double distance = 24 + field_9229.method_43058() * 24;
        int x = around.method_10263() + (int) Math.floor(Math.cos(angle) * distance);
        int z = around.method_10260() + (int) Math.floor(Math.sin(angle) * distance);
        int count = entry.minGroupSize() + field_9229.method_43048(Math.max(1, entry.maxGroupSize() - entry.minGroupSize() + 1));
        for (int i = 0; i < count; i++) {
            int px = x + field_9229.method_43048(5) - 2;
            int pz = z + field_9229.method_43048(5) - 2;
            class_2338 pos = new class_2338(px, method_8624(class_2902.class_2903.field_13203, px, pz), pz);
            if (method_8320(pos.method_10074()).method_26215()) continue;
            if (!class_1317.method_20638(entry.type(), this, class_3730.field_16459, pos, field_9229)) continue;
            class_1297 entity = entry.type().method_5883(this);
            if (entity == null) continue;
            entity.method_5808(px + 0.5, pos.method_10264(), pz + 0.5, field_9229.method_43057() * 360.0F, 0.0F);
            if (entity instanceof class_1308 mob) mob.method_5943(this, method_8404(pos), class_3730.field_16459, null);
            method_8649(entity);
        }
    }

    // ---- entities ----

    @Override
    protected void onEntityAdded(class_1297 entity) {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    public boolean method_17892(class_1297 entity) {
        // The game first refuses when the UUID of the entity or of any passenger is already
        // loaded, and it spawns nested passengers too; here only direct passengers are added.
        if (!method_8649(entity)) return false;
        for (class_1297 passenger : entity.method_5685()) method_8649(passenger);
        return true;
    }

    /** Every loaded entity of that type that passes the predicate. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> List<? extends T> method_18198(class_1299<T> type, java.util.function.Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (!e.method_31481() && e.method_5864() == type && predicate.test((T) e)) out.add((T) e);
        }
        return out;
    }

    /** Whether block and entity ticks run at this position: every loaded position does here. */
    public boolean method_37118(class_2338 pos) {
        return method_8477(pos);
    }

    @Nullable
    public class_1297 method_14190(UUID uuid) {
        class_1297 e = entitiesByUuid.get(uuid);
        return e == null || e.method_31481() ? null : e;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e instanceof class_3222 p && !p.method_31481()) out.add(p);
        }
        return out;
    }

    // ---- sounds: sent to each player in range but the source (16 blocks, more when louder) ----

    @Override
    public void method_43128(@Nullable class_1657 source, double x, double y, double z, class_3414 sound,
                             class_3419 category, float volume, float pitch) {
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (class_3222 player : method_18456()) {
            if (player != source && player.method_5649(x, y, z) < range * range) {
                player.method_17356(sound, category, volume, pitch);
            }
        }
    }

    @Override
    public void method_8396(@Nullable class_1657 source, class_2338 pos, class_3414 sound, class_3419 category,
                            float volume, float pitch) {
        method_43128(source, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound,
                category, volume, pitch);
    }

    @Override
    public void method_43129(@Nullable class_1657 source, class_1297 entity, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        method_43128(source, entity.method_23317(), entity.method_23318(), entity.method_23321(), sound, category,
                volume, pitch);
    }

    // ---- particles: a device; counted as sent to each player ----

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        // Every player in this world counts here; the game counts only the players within 32
        // blocks that it actually sent to.
        return method_18456().size();
    }

    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y,
                                                       double z, int count, double dx, double dy, double dz, double speed) {
        // The game also needs the viewer within 32 blocks, or 512 when forced; here distance and
        // force are ignored.
        return viewer.method_37908() == this;
    }
}
