package com.solvolia.entity;

import com.solvolia.SolvoLiaMod;
import com.solvolia.color.WaifuColor;
import com.solvolia.color.WaifuColors;
import com.solvolia.gacha.WaifuRoster;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1928;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4538;
import net.minecraft.class_5135;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_6908;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Spawns collectible waifus in the wild, linked to climate.
 *
 * A waifu only appears if the biome is one where her kind lives: {@link #climateOf}
 * classifies the spot (frozen/temperate/hot/nether/end) and {@link #waifusOf} groups
 * the roster by color, each color living in the climates listed in {@link #FAUNA}.
 * The spawn point and the "where to find her" hints read from the same source, so they
 * never contradict each other. Biome tags add extras: blacklisted biomes and structures
 * never spawn waifus, per-waifu whitelists and spawn extras narrow or widen where she
 * appears, and climate tags can be overridden per server (datapack in
 * {@code data/solvolia/tags/worldgen/biome/climate/}).
 */
public final class WildWaifuSpawner {
    /** Farthest distance from the player for a spawn. */
    private static final double MAX_DISTANCE = 64;
    /** Closest distance from the player, so she never appears under your feet. */
    private static final double MIN_DISTANCE = 28;
    /** Area counted against the cap. */
    private static final double COUNT_DISTANCE = 96;
    /** Attempts to find a valid spot per waifu. */
    private static final int SPOT_ATTEMPTS = 16;
    /** Blocks scanned downward from the surface. */
    private static final int SCAN_DEPTH = 128;

    /** Climates waifus inhabit. Derived per biome, never asked of the player. */
    public enum Climate {
        FRIO("solvolia.climate.frio", "solvolia.climate.frio_where"),
        TEMPLADO("solvolia.climate.templado", "solvolia.climate.templado_where"),
        CALIDO("solvolia.climate.calido", "solvolia.climate.calido_where"),
        NETHER("solvolia.climate.nether", "solvolia.climate.nether_where"),
        END("solvolia.climate.end", "solvolia.climate.end_where");

        private final String name;
        private final String where;

        Climate(String name, String where) {
            this.name = name;
            this.where = where;
        }

        /** Translation key of the climate's name. */
        public String label() {
            return name;
        }

        /** Translation key of the hint on where to start looking. */
        public String where() {
            return where;
        }
    }

    /**
     * Waifu colors living in each climate. A waifu spawns in every climate whose
     * list holds her color.
     */
    private static final Map<Climate, WaifuColor[]> FAUNA = new EnumMap<>(Climate.class);

    static {
        FAUNA.put(Climate.FRIO, new WaifuColor[]{WaifuColor.BLANCO, WaifuColor.AZUL, WaifuColor.GRIS});
        FAUNA.put(Climate.TEMPLADO, new WaifuColor[]{WaifuColor.VERDE, WaifuColor.ROSA, WaifuColor.MORADO, WaifuColor.BLANCO});
        FAUNA.put(Climate.CALIDO, new WaifuColor[]{WaifuColor.ROJO, WaifuColor.NARANJA, WaifuColor.AMARILLO, WaifuColor.MARRON});
        FAUNA.put(Climate.NETHER, new WaifuColor[]{WaifuColor.ROJO, WaifuColor.NARANJA, WaifuColor.MARRON, WaifuColor.NEGRO});
        FAUNA.put(Climate.END, new WaifuColor[]{WaifuColor.MORADO, WaifuColor.NEGRO, WaifuColor.GRIS, WaifuColor.AZUL});
    }

    /** Biomes where waifus never spawn at all ({@code #solvolia:no_wild_spawns}). */
    public static final class_6862<class_1959> TAG_NO_WILD_SPAWNS = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("solvolia", "no_wild_spawns"));

    // Climate tags: datapacks can assign biomes to a climate without editing code.
    public static final class_6862<class_1959> TAG_CLIMATE_FRIO = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("solvolia", "climate/frio"));
    public static final class_6862<class_1959> TAG_CLIMATE_TEMPLADO = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("solvolia", "climate/templado"));
    public static final class_6862<class_1959> TAG_CLIMATE_CALIDO = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("solvolia", "climate/calido"));
    public static final class_6862<class_1959> TAG_CLIMATE_NETHER = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("solvolia", "climate/nether"));
    public static final class_6862<class_1959> TAG_CLIMATE_END = class_6862.method_40092(
            class_7924.field_41236, class_2960.method_60655("solvolia", "climate/end"));

    /** Structures where waifus never appear ({@code #solvolia:no_wild_spawns}). */
    public static final class_6862<class_3195> TAG_NO_WILD_SPAWN_STRUCTURES = class_6862.method_40092(
            class_7924.field_41246, class_2960.method_60655("solvolia", "no_wild_spawns"));

    /** Per-waifu cache of blacklist and whitelist tags. Bounded by the waifu count. */
    private static final Map<String, class_6862<class_1959>> BLACKLIST_TAGS = new ConcurrentHashMap<>();
    private static final Map<String, class_6862<class_1959>> WHITELIST_TAGS = new ConcurrentHashMap<>();

    /** Per-waifu biome extras ({@code #solvolia:spawn_extra/<id>}). */
    private static final Map<String, class_6862<class_1959>> SPAWN_EXTRA_TAGS = new ConcurrentHashMap<>();

    /** Roster grouped by climate, built on first use and shared by spawning and {@link #waifusOf}. */
    private static Map<Climate, List<WaifuRoster.Entry>> pool;

    /**
     * Counts ticks only while spawning is active; read modulo the interval.
     */
    private static long tickCounter;

    private WildWaifuSpawner() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(WildWaifuSpawner::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        if (!WildWaifuConfig.active()) {
            return;
        }
        // The counter only advances while spawning is active, so turning it off pauses the cadence
        // instead of skipping ahead.
        tickCounter++;
        // The max(20, ...) keeps the modulus above zero. With an interval of 200, a check runs on
        // every 200th tick counted while spawning is active.
        if (tickCounter % Math.max(20, WildWaifuConfig.interval()) != 0) {
            return;
        }
        int chance = WildWaifuConfig.chance();
        if (chance <= 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            // Each player gets an independent roll, so several players can each trigger a spawn on
            // the same check.
            if (player.method_59922().method_43048(100) < chance) {
                trySpawnNear(player);
            }
        }
    }

    private static void trySpawnNear(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }
        // Spawning stops here when this level-wide rule is off, before any entity lookup.
        if (!level.method_8450().method_8355(class_1928.field_19390)) {
            return;
        }
        class_238 area = player.method_5829().method_1014(COUNT_DISTANCE);
        // nearby keeps tamed waifus too, so owned() can see them. Only the wild subset counts
        // against the cap.
        List<AbstractWaifuEntity> nearby = new ArrayList<>(level.method_18467(AbstractWaifuEntity.class, area));
        List<AbstractWaifuEntity> wild = new ArrayList<>();
        for (AbstractWaifuEntity waifu : nearby) {
            if (WildWaifus.isWild(waifu)) {
                wild.add(waifu);
            }
        }
        Set<String> owned = owned(player, nearby);

        int cap = WildWaifuConfig.maxNearby();
        class_5819 random = level.method_8409();
        // A spawn step brings a small pack of 2-3 waifus.
        int pack = 2 + random.method_43048(2);
        // The cap is rechecked before each pack member. With a cap of 4 and 3 already wild, at
        // most one spawns, whatever the pack size.
        for (int i = 0; i < pack && wild.size() < cap; i++) {
            // Each pack member gets up to SPOT_ATTEMPTS tries. A bad spot, a banned biome or
            // structure, or no free entry just uses up one try.
            for (int attempt = 0; attempt < SPOT_ATTEMPTS; attempt++) {
                class_2338 spot = randomSurfaceSpot(level, player.method_24515(), random);
                if (spot == null) {
                    continue;
                }
                class_6880<class_1959> biomeHolder = level.method_23753(spot);
                if (biomeHolder.method_40220(TAG_NO_WILD_SPAWNS)) {
                    continue;
                }
                if (level.method_27056().method_57560(spot, TAG_NO_WILD_SPAWN_STRUCTURES).method_16657()) {
                    continue;
                }
                // wild grows as the pack spawns, so later members never repeat a kind that is
                // already out.
                WaifuRoster.Entry entry = pickEntry(level, spot, random, wild, owned);
                if (entry == null) {
                    continue;
                }
                AbstractWaifuEntity waifu = (AbstractWaifuEntity) entry.type().get().method_5883(level);
                if (waifu != null) {
                    // The +0.5 puts her at the centre of the block column rather than on its
                    // corner.
                    waifu.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                            random.method_43057() * 360.0F, 0.0F);
                    waifu.method_6033(waifu.method_6063());
                    WildWaifus.markWild(waifu);
                    level.method_8649(waifu);
                    // Added so the cap check and the duplicate filter see her for the rest of this
                    // pack.
                    wild.add(waifu);
                    break;
                }
            }
        }
    }

    /**
     * Picks a random point on the ring between MIN_DISTANCE and MAX_DISTANCE around
     * the player and scans its column downward for a standable spot; null if none.
     */
    @Nullable
    private static class_2338 randomSurfaceSpot(class_3218 level, class_2338 around, class_5819 random) {
        double angle = random.method_43058() * Math.PI * 2.0;
        // The distance is drawn from [28, 64), so spots fall on a ring and never within 28 blocks
        // of the player.
        double distance = MIN_DISTANCE + random.method_43058() * (MAX_DISTANCE - MIN_DISTANCE);
        int x = around.method_10263() + class_3532.method_15357(Math.cos(angle) * distance);
        int z = around.method_10260() + class_3532.method_15357(Math.sin(angle) * distance);
        // Start at the heightmap, kept a few blocks under the build limit.
        int top = Math.min(level.method_8624(class_2902.class_2903.field_13203, x, z), level.method_31600() - 4);
        // Scans at most SCAN_DEPTH positions and never below the world floor. From top 70 it tests
        // y 70 down to -57, and bottom itself is never tested.
        int bottom = Math.max(level.method_31607(), top - SCAN_DEPTH);
        for (int y = top; y > bottom; y--) {
            class_2338 spot = new class_2338(x, y, z);
            if (isStandable(level, spot)) {
                return spot;
            }
        }
        return null;
    }

    private static boolean isStandable(class_4538 level, class_2338 pos) {
        class_2680 floor = level.method_8320(pos.method_10074());
        if (floor.method_26215() || !floor.method_26227().method_15769()) {
            return false;
        }
        // Two free blocks for the body.
        return level.method_22347(pos) && level.method_22347(pos.method_10084())
                && !level.method_22351(pos)
                && !level.method_22351(pos.method_10084());
    }

    @Nullable
    private static WaifuRoster.Entry pickEntry(class_3218 level, class_2338 pos, class_5819 random,
                                               List<AbstractWaifuEntity> wild, Set<String> owned) {
        class_6880<class_1959> biome = level.method_23753(pos);
        Climate climate = climateOf(biome, pos);
        // This copy matters. The pool lists are shared with waifusOf, and adding extras to them
        // directly would change every later spawn.
        List<WaifuRoster.Entry> useful = new ArrayList<>(pool().getOrDefault(climate, List.of()));
        // Datapacks can add extra waifus to any biome without editing code.
        for (WaifuRoster.Entry entry : WaifuRoster.ROTATION) {
            class_6862<class_1959> extraTag = SPAWN_EXTRA_TAGS.computeIfAbsent(entry.id(),
                k -> class_6862.method_40092(class_7924.field_41236,
                    class_2960.method_60655("solvolia", "spawn_extra/" + k)));
            // Extras skip the climate match but still go through libres and the
            // blacklist/whitelist check below. contains() keeps an entry already in the climate
            // list from being added twice, which would double her odds.
            if (biome.method_40220(extraTag) && !useful.contains(entry)) {
                useful.add(entry);
            }
        }
        List<WaifuRoster.Entry> free = libres(useful, wild, owned);
        List<WaifuRoster.Entry> allowed = new ArrayList<>();
        for (WaifuRoster.Entry entry : free) {
            if (isAllowedInBiome(level, biome, entry)) {
                allowed.add(entry);
            }
        }
        WaifuRoster.Entry chosen = alAzar(allowed, random);
        if (chosen == null) {
            // Every waifu of this climate is caught or already out there: fall back to
            // the whole roster, still without duplicates.
            List<WaifuRoster.Entry> fallback = libres(WaifuRoster.ROTATION, wild, owned);
            allowed = new ArrayList<>();
            for (WaifuRoster.Entry entry : fallback) {
                if (isAllowedInBiome(level, biome, entry)) {
                    allowed.add(entry);
                }
            }
            chosen = alAzar(allowed, random);
        }
        return chosen;
    }

    /**
     * true = the waifu may spawn in this biome, false = she never does. The blacklist
     * always wins; when a server declares a whitelist for a waifu, she only spawns
     * where it allows. The whitelist only counts if the tag exists and has content,
     * an empty one lets everything through as if the file was not there.
     */
    private static boolean isAllowedInBiome(class_3218 level, class_6880<class_1959> biome, WaifuRoster.Entry entry) {
        String id = entry.id();
        class_6862<class_1959> blackTag = BLACKLIST_TAGS.computeIfAbsent(id, k ->
                class_6862.method_40092(class_7924.field_41236,
                        class_2960.method_60655("solvolia", "blacklist/" + k)));
        // The blacklist is checked first, so a biome in both lists refuses the waifu.
        if (biome.method_40220(blackTag)) {
            return false;
        }
        class_6862<class_1959> whiteTag = WHITELIST_TAGS.computeIfAbsent(id, k ->
                class_6862.method_40092(class_7924.field_41236,
                        class_2960.method_60655("solvolia", "whitelist/" + k)));
        // The tag is looked up in the registry to see if it has any entries. A missing or empty
        // whitelist means no restriction, while a biome-membership test alone would read it as
        // "allowed nowhere".
        Optional<class_6885.class_6888<class_1959>> whiteTagSet = level.method_30349()
            .method_30530(class_7924.field_41236)
            .method_40266(whiteTag);
        if (whiteTagSet.isPresent() && whiteTagSet.get().method_40247() > 0) {
            return biome.method_40220(whiteTag);
        }
        return true;
    }

    private static Set<String> owned(class_3222 player, List<AbstractWaifuEntity> nearby) {
        return WaifuRoster.ownedIds(player, nearby);
    }

    /**
     * Filters the candidates down to the waifus still free: not owned, not boss-only
     * and not already out in the wild nearby. The biome and tag pass of
     * {@link #pickEntry} still runs afterwards.
     */
    private static List<WaifuRoster.Entry> libres(
            @Nullable List<WaifuRoster.Entry> candidates,
            List<AbstractWaifuEntity> wild,
            Set<String> owned
    ) {
        // A null or empty input yields an immutable empty list. Callers only read it.
        if (candidates == null || candidates.isEmpty()) {
            return List.of();
        }
        List<WaifuRoster.Entry> free = new ArrayList<>(candidates.size());
        for (WaifuRoster.Entry entry : candidates) {
            if (owned.contains(entry.id()) || WaifuRoster.isBossOnly(entry)) {
                continue;
            }
            boolean alreadyOut = false;
            for (AbstractWaifuEntity existing : wild) {
                // Duplicates are matched by entity type, not by id. Only waifus in the
                // COUNT_DISTANCE box that still pass isWild block a kind.
                if (existing.method_5864() == entry.type().get()) {
                    alreadyOut = true;
                    break;
                }
            }
            if (!alreadyOut) {
                free.add(entry);
            }
        }
        return free;
    }

    @Nullable
    private static <T> T alAzar(List<T> list, class_5819 random) {
        // Uniform pick. Returns null on an empty list, which callers treat as "nothing to spawn".
        return list.isEmpty() ? null : list.get(random.method_43048(list.size()));
    }

    // --- Classification and fauna: public API ---

    /**
     * Climate of the biome at the spot. The climate tags always win; otherwise nether
     * and end follow the vanilla tags, the spot is cold where it snows, and hot only
     * where the base temperature is at least 1.0.
     */
    public static Climate climateOf(class_6880<class_1959> biome, class_2338 pos) {
        // Order matters: nether, then end, then frozen, then the hot and temperate tags. A biome
        // in several climate tags takes the first match.
        if (biome.method_40220(TAG_CLIMATE_NETHER) || biome.method_40220(class_6908.field_36518)) {
            return Climate.NETHER;
        }
        if (biome.method_40220(TAG_CLIMATE_END) || biome.method_40220(class_6908.field_37394)) {
            return Climate.END;
        }
        // The frozen test depends on the position, so one biome can be FRIO at one spot and
        // something else at another. Snow at a spot outranks the CALIDO and TEMPLADO tags.
        if (biome.method_40220(TAG_CLIMATE_FRIO)
                || biome.comp_349().method_48162(pos) == class_1959.class_1963.field_9383) {
            return Climate.FRIO;
        }
        if (biome.method_40220(TAG_CLIMATE_CALIDO)) {
            return Climate.CALIDO;
        }
        if (biome.method_40220(TAG_CLIMATE_TEMPLADO)) {
            return Climate.TEMPLADO;
        }
        // Untagged biome: hot only where it really is hot.
        return biome.comp_349().method_8712() >= 1.0F ? Climate.CALIDO : Climate.TEMPLADO;
    }

    /** Waifu colors living in a climate (see {@link #FAUNA}). */
    public static WaifuColor[] faunaOf(Climate climate) {
        // Returns the array stored in FAUNA itself. Changes to its elements affect the hints, and
        // the spawn pool too if it has not been built yet.
        return FAUNA.get(climate);
    }

    /**
     * Roaming waifus that can spawn in a climate, directly derived from
     * {@link #faunaOf}, so this list never drifts from FAUNA. Groups are built
     * once and shared with the spawner.
     */
    public static List<WaifuRoster.Entry> waifusOf(Climate climate) {
        // This is the same list the spawner copies from, so editing it changes spawning.
        return pool().getOrDefault(climate, List.of());
    }

    private static Map<Climate, List<WaifuRoster.Entry>> pool() {
        // Built once. Roster entries registered after the first call never join the pool.
        if (pool != null) {
            return pool;
        }
        Map<Climate, List<WaifuRoster.Entry>> built = new EnumMap<>(Climate.class);
        for (Climate climate : Climate.values()) {
            built.put(climate, new ArrayList<>());
        }
        for (WaifuRoster.Entry entry : WaifuRoster.ROTATION) {
            // A waifu without registered default attributes must not spawn.
            if (!class_5135.method_26875(entry.type().get())) {
                SolvoLiaMod.LOGGER.warn("Waifu salvaje descartada, faltan sus atributos: {}", entry.id());
                continue;
            }
            WaifuColor color = WaifuColors.of(entry.type().get());
            // A waifu without a color lives in the temperate climate.
            for (Climate climate : Climate.values()) {
                // A color listed under several climates joins each of them. ROJO, for example, is
                // both CALIDO and NETHER.
                boolean viveAqui = color == null
                        ? climate == Climate.TEMPLADO
                        : contains(FAUNA.get(climate), color);
                if (viveAqui) {
                    built.get(climate).add(entry);
                }
            }
        }
        pool = built;
        return pool;
    }

    private static boolean contains(WaifuColor[] colors, WaifuColor color) {
        for (WaifuColor candidate : colors) {
            if (candidate == color) {
                return true;
            }
        }
        return false;
    }
}
