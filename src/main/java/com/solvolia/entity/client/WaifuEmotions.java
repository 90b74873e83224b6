/*
 * Chooses a face name for a waifu on each pick call and keeps per-entity state in one shared
 * static map keyed by entity id. A rise in affinity starts a timed happy reaction and a note
 * emoji. pick checks cases in a fixed priority: knocked out, sleeping or resting, hurt, combat,
 * active reaction, a held item with the class_9334.field_50075 component within 6 blocks, then
 * neglect or affinity moods for a player within 10 blocks, and finally idle blinks and glances.
 * emoji only reports what an earlier pick stored, and a null face means no override.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuGustos;
import com.solvolia.entity.WaifuStages;
import com.solvolia.skin.WaifuSkinState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_9334;

public final class WaifuEmotions {

    /**
     * lastAffinity starts at -1, so the first pick only records a baseline and never fires a
     * reaction.
     */
    private static final class State {
        int lastAffinity = -1;
        long reactUntil;
        String react;
        long emojiUntil;
        String emoji;
    }

    private static final Map<Integer, State> STATES = new HashMap<>();

    private WaifuEmotions() {}

    static String emoji(AbstractWaifuEntity waifu) {
        State state = STATES.get(waifu.method_5628());
        return state != null && waifu.field_6012 < state.emojiUntil ? state.emoji : null;
    }

    static String pick(AbstractWaifuEntity waifu, String set) {
        long now = waifu.field_6012;
        // Dispersa el id para desfasar los ciclos entre entidades.
        int seed = waifu.method_5628() * -1640531535;
        // Once more than 512 ids are tracked, every entry is dropped, and those entities restart
        // from the -1 baseline.
        if (STATES.size() > 512) {
            STATES.clear();
        }
        State state = STATES.computeIfAbsent(waifu.method_5628(), id -> new State());

        int affinity = waifu.affinity();
        if (state.lastAffinity >= 0 && affinity > state.lastAffinity) {
            state.react = "muy_feliz";
            state.reactUntil = now + 40;
            state.emoji = "nota";
            state.emojiUntil = now + 40;
        }
        state.lastAffinity = affinity;

        // Combat or a non-base skin cancels any running reaction and emoji by zeroing their end
        // ticks.
        boolean combat = waifu.method_6510() || waifu.skinState() != WaifuSkinState.BASE;
        if (combat) {
            state.reactUntil = 0;
            state.emojiUntil = 0;
        }
        if (waifu.method_29504()) {
            return "ko";
        }
        if (waifu.method_6113() || waifu.isResting()) {
            // If the face set has cerrados but no dormida, closed eyes stand in for the sleeping
            // faces.
            boolean faces = WaifuFaceLayer.has(set, "dormida") || !WaifuFaceLayer.has(set, "cerrados");
            if (!faces) {
                return "cerrados";
            }
            // The face alternates in 400-tick blocks; for example, now+seed = 850 gives block 2,
            // and 2 mod 3 = 2, so dormida2 fills one block in three.
            return Math.floorMod(Math.floorDiv(now + seed, 400), 3L) == 2 ? "dormida2" : "dormida";
        }
        if (waifu.field_6235 > 0) {
            return "cerrados";
        }
        if (combat) {
            return idle(waifu);
        }
        if (now < state.reactUntil) {
            return state.react;
        }
        class_1657 player = class_310.method_1551().field_1724;
        if (player != null && waifu.method_5858(player) < 6.0 * 6.0) {
            class_1799 hand = player.method_6047();
            if (!hand.method_7960() && hand.method_57826(class_9334.field_50075)) {
                if (WaifuGustos.favorite(waifu.entityId(), hand)) {
                    return "brillo";
                }
                if (WaifuGustos.hated(waifu.entityId(), hand)) {
                    return "disgusto";
                }
            }
        }
        if (player != null && waifu.method_6171(player) && waifu.method_5858(player) < 10.0 * 10.0) {
            String mood = waifu.neglect() >= 2 ? "llorar"
                    : waifu.neglect() == 1 ? "furiosa"
                    : mood(waifu, affinity);
            // The mood shows for 60 ticks out of a per-entity period of 600 to 1199 ticks.
            int period = 600 + Math.floorMod(seed >>> 4, 600);
            if (mood != null && Math.floorMod(now + seed, period) < 60) {
                return mood;
            }
            if (affinity >= 75 && waifu.neglect() == 0 && Math.floorMod(now + (seed >>> 12), 1800L) < 20) {
                return "guino";
            }
        }
        return idle(waifu);
    }

    static String idle(class_1297 entity) {
        long now = entity.field_6012;
        int seed = entity.method_5628() * -1640531535;
        // The eyes close for 3 ticks once every 60 to 119 ticks, depending on the seed.
        int blinkPeriod = 60 + Math.floorMod(seed, 60);
        if (Math.floorMod(now + seed, blinkPeriod) < 3) {
            return "cerrados";
        }
        long cycle = Math.floorDiv(now + (seed >>> 8), 200);
        // The waifu glances during the first 30 ticks of each 200-tick cycle, and the parity of
        // cycle XOR seed picks the side.
        if (Math.floorMod(now + (seed >>> 8), 200) < 30) {
            return ((cycle ^ seed) & 1) == 0 ? "mirar_izq" : "mirar_der";
        }
        return null;
    }

    private static String mood(AbstractWaifuEntity waifu, int affinity) {
        // Non-adult stages top out at feliz_boca, and only ADULTA reaches the blush and enamorada
        // faces.
        if (waifu.stage() != WaifuStages.Stage.ADULTA) {
            return affinity >= 50 ? "feliz_boca" : affinity >= 25 ? "feliz" : null;
        }
        if (affinity >= 100) return "enamorada";
        if (affinity >= 50) return "sonrojada2";
        if (affinity >= 25) return "sonrojada";
        return null;
    }
}
