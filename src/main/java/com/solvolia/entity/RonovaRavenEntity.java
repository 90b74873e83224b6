/*
 * Raven minion tied to a Ronova boss by UUID. bind records the boss, passes it to the inherited
 * method_7178, calls method_7181 with 500 and empties one equipment slot. On each server tick the
 * raven looks the boss up by that UUID and discards itself if the boss is missing, of another type
 * or dead; otherwise it re-passes the boss and ticks normally. The UUID is written to and read
 * from save data under "Summoner", so the check still applies after reload.
 */
package com.solvolia.entity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1634;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/** Raven bound to a Ronova boss. The summoner's UUID is saved so the raven is
 *  discarded once its boss is missing or dead. */
public class RonovaRavenEntity extends class_1634 {
    private UUID summoner;

    public RonovaRavenEntity(class_1299<? extends class_1634> type, class_1937 level) {
        super(type, level);
    }

    void bind(RonovaBossEntity boss) {
        summoner = boss.method_5667();
        method_7178(boss);
        method_7181(500);
        // The slot is emptied and its drop chance set to 0.0F.
        method_5673(class_1304.field_6173, class_1799.field_8037);
        method_5946(class_1304.field_6173, 0.0F);
    }

    @Override public void method_5773() {
        // This only runs on a class_3218 level and only once the raven has been bound; an unbound
        // raven just runs super.
        if (summoner != null && method_37908() instanceof class_3218 level) {
            // The pattern match fails both for a missing entity and for one that is not a
            // RonovaBossEntity. The return skips super's tick after method_31472.
            if (!(level.method_14190(summoner) instanceof RonovaBossEntity boss) || !boss.method_5805()) {
                method_31472(); return;
            }
            // The instance found by UUID is passed again every tick, so the link follows whatever
            // object the lookup currently returns.
            method_7178(boss);
        }
        super.method_5773();
    }

    @Override public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        if (summoner != null) tag.method_25927("Summoner", summoner);
    }

    @Override public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // A tag without the key resets summoner to null, so that raven skips the boss lookup.
        summoner = tag.method_25928("Summoner") ? tag.method_25926("Summoner") : null;
    }

    @Nullable public class_1297 method_24921() { return super.method_7182(); }
}
