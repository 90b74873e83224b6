package com.solvolia.entity.work;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Plan de una tala: los troncos conectados (en 26 direcciones) desde una base sobre tierra y la
 * copa conectada a ellos. El escaneo se descarta si supera el límite de troncos, si toca bloques
 * construidos o si no encuentra copa.
 */
final class TreePlan {

    private static final int MAX_LOGS = 256;
    private static final int MAX_LEAVES = 600;
    private static final int SPREAD = 8;          // tolerancia horizontal desde la base

    final class_2338 stand;
    /** Troncos a la altura de la base y sobre tierra. */
    final List<class_2338> bases;
    /** Troncos ordenados de arriba abajo. */
    final ArrayDeque<class_2338> logs = new ArrayDeque<>();
    /** Copa ordenada de arriba abajo. */
    final ArrayDeque<class_2338> leaves = new ArrayDeque<>();
    /** Repuesto a plantar en la base (null si no se encuentra). */
    @Nullable
    final class_1792 sapling;
    /** El tipo de hoja exige plantar 2×2. */
    final boolean needsFour;
    /** Área del árbol: ±8 en horizontal y 32 bloques hacia arriba desde la base. */
    final class_238 area;

    private TreePlan(class_2338 stand, List<class_2338> bases, List<class_2338> logs,
                     List<class_2338> leaves, @Nullable class_1792 sapling,
                     boolean needsFour, class_238 area) {
        this.stand = stand;
        this.bases = bases;
        // Copies the already sorted lists so head-first polling follows top-down order.
        for (class_2338 log : logs) this.logs.add(log);
        for (class_2338 leaf : leaves) this.leaves.add(leaf);
        this.sapling = sapling;
        this.needsFour = needsFour;
        this.area = area;
    }

    static boolean isLog(class_2680 s) {
        return s.method_26164(class_3481.field_15475);
    }

    static boolean isSoil(class_2680 s) {
        return s.method_26164(class_3481.field_29822) || s.method_26164(class_3481.field_21953);
    }

    static boolean isCanopy(class_2680 s) {
        if (s.method_26204() instanceof class_2397) {
            // Only non-persistent leaves count. Other blocks count through the tag or the single
            // listed block.
            return !(Boolean) s.method_11654(class_2397.field_11200); // hojas no persistentes
        }
        return s.method_26164(class_3481.field_21954)
                || s.method_27852(class_2246.field_22122);
    }

    /** Bloques construidos: un árbol nunca conecta con ellos. */
    private static boolean isBuilt(class_2680 s) {
        return s.method_26164(class_3481.field_15471) || s.method_26164(class_3481.field_15502)
                || s.method_26164(class_3481.field_15468) || s.method_26164(class_3481.field_15495)
                || s.method_26164(class_3481.field_17619) || s.method_26164(class_3481.field_15490);
    }

    /** Tronco sobre tierra: base válida de árbol. */
    static boolean isBaseCandidate(class_3218 level, class_2338 logPos, class_2680 logState) {
        return isLog(logState) && isSoil(level.method_8320(logPos.method_10074()));
    }

    /** Escanea el árbol desde la base dada y devuelve su plan, o null si no es un árbol válido. */
    @Nullable
    static TreePlan scan(class_3218 level, class_2338 stand) {
        if (!isBaseCandidate(level, stand, level.method_8320(stand))) return null;

        List<class_2338> logs = new ArrayList<>();
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(stand);
        visited.add(stand);
        boolean foundCanopy = false;

        while (!queue.isEmpty()) {
            class_2338 log = queue.poll();
            logs.add(log);
            // Checked after adding, so the 257th log aborts the scan before its neighbours are
            // read.
            if (logs.size() > MAX_LOGS) return null; // cap primero: estructuras grandes salen baratas

            for (class_2338 p : class_2338.method_10097(
                    log.method_10069(-1, -1, -1), log.method_10069(1, 1, 1))) {
                // Only stand height and above is scanned, so roots and logs below the base never
                // join the plan.
                if (p.method_10264() < stand.method_10264()) continue; // trunks grow upward
                class_2680 s = level.method_8320(p);
                if (isLog(s)) {
                    if (Math.abs(p.method_10263() - stand.method_10263()) <= SPREAD
                            && Math.abs(p.method_10260() - stand.method_10260()) <= SPREAD
                            && visited.add(p.method_10062())) {
                        queue.add(p.method_10062());
                    }
                } else if (isCanopy(s)) {
                    foundCanopy = true;
                }
            }

            // Un tronco pegado a un bloque construido descarta el plan.
            for (class_2350 dir : class_2350.values()) {
                // Every log's six face neighbours are checked, not just the base.
                if (isBuilt(level.method_8320(log.method_10093(dir)))) return null;
            }
        }
        if (!foundCanopy) return null; // madera sin copa: estructura, no árbol

        List<class_2338> bases = new ArrayList<>();
        for (class_2338 log : logs) {
            // stand always qualifies, since scan rejects it otherwise. Other logs at the same
            // height on soil are added too.
            if (log.method_10264() == stand.method_10264()
                    && isSoil(level.method_8320(log.method_10074()))) {
                bases.add(log);
            }
        }

        // Copa: BFS desde los troncos por bloques de copa conectados, hasta 6 pasos y MAX_LEAVES.
        List<class_2338> leaves = new ArrayList<>();
        Set<class_2338> leafSeen = new HashSet<>();
        ArrayDeque<class_2338> frontier = new ArrayDeque<>();
        // depth runs in step with frontier: every add to one is matched by an add to the other.
        ArrayDeque<Integer> depth = new ArrayDeque<>();
        for (class_2338 log : logs) { frontier.add(log); depth.add(0); }
        class_1792 sapling = null;
        boolean needsFour = false;
        // A single node adds up to six blocks, so leaves can end a few above MAX_LEAVES. 598 plus
        // 6 gives 604.
        while (!frontier.isEmpty() && leaves.size() < MAX_LEAVES) {
            class_2338 node = frontier.poll();
            int d = depth.poll();
            // Blocks at depth 6 are kept as leaves but not expanded.
            if (d >= 6) continue;
            for (class_2350 dir : class_2350.values()) {
                class_2338 np = node.method_10093(dir);
                // Logs are in visited, so the canopy search never walks back through the trunk.
                if (leafSeen.contains(np) || visited.contains(np)) continue; // no volver por los troncos
                class_2680 s = level.method_8320(np);
                if (isCanopy(s)) {
                    leafSeen.add(np.method_10062());
                    leaves.add(np.method_10062());
                    frontier.add(np.method_10062());
                    depth.add(d + 1);
                    // El repuesto lo decide el primer bloque de copa encontrado.
                    if (sapling == null) {
                        sapling = saplingFor(s);
                        needsFour = s.method_27852(class_2246.field_10035);
                    }
                }
            }
        }
        // With no canopy block reached, the sapling comes from the base log's name, or stays null.
        if (sapling == null) sapling = saplingFor(level.method_8320(stand));

        // Descending Y, so polling the deques takes the highest block first.
        logs.sort(Comparator.<class_2338>comparingInt(p -> p.method_10264()).reversed()); // topside-down
        leaves.sort(Comparator.<class_2338>comparingInt(p -> p.method_10264()).reversed());
        // With stand at y 64, the box spans y 64 to 97 and ±8 in x and z.
        class_238 area = new class_238(stand)
                .method_1009(SPREAD, 0, SPREAD).method_1012(0, 32, 0);
        return new TreePlan(stand, bases, logs, leaves, sapling, needsFour, area);
    }

    @Nullable
    static class_1792 saplingFor(class_2680 s) {
        class_2960 id = class_7923.field_41175.method_10221(s.method_26204());
        String path = id.method_12832();
        String wanted;
        if (path.equals("mangrove_leaves")) wanted = "mangrove_propagule"; // no sapling vanilla
        else if (path.equals("azalea_leaves")) wanted = "azalea";
        else if (path.equals("flowering_azalea_leaves")) wanted = "flowering_azalea";
        else if (path.endsWith("_leaves")) wanted = path.substring(0, path.length() - "_leaves".length()) + "_sapling";
        else if (path.endsWith("_stem")) wanted = path.substring(0, path.length() - "_stem".length()) + "_fungus"; // crimson/warped
        else if (path.endsWith("_log")) wanted = path.substring(0, path.length() - "_log".length()) + "_sapling";
        else return null;
        // Same namespace as the block, and null when no item is registered under that id.
        return class_7923.field_41178.method_17966(class_2960.method_60655(id.method_12836(), wanted)).orElse(null);
    }

    /** Hoja suelta: no persistente y a distancia ≥7 de un tronco; el resto de la copa cuenta siempre. */
    static boolean loose(class_2680 s) {
        if (s.method_26204() instanceof class_2397) {
            return !(Boolean) s.method_11654(class_2397.field_11200)
                    && (Integer) s.method_11654(class_2397.field_11199) >= 7;
        }
        return isCanopy(s);
    }
}
