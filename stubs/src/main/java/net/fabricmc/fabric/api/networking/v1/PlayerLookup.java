// Stand-in for Fabric API's player lookup: the players of the entity's server world within tracking range.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    /** Tracking range of an integrated server at the default view distance (10 chunks). */
    private static final double TRACKING_RANGE = 10 * 16;

    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> result = new ArrayList<>();
        if (!(entity.method_37908() instanceof class_3218 world)) {
            return result;
        }
        for (class_3222 player : world.method_18456()) {
            // The entity does not track itself.
            if (player != entity
                    && Math.abs(player.method_23317() - entity.method_23317()) <= TRACKING_RANGE
                    && Math.abs(player.method_23321() - entity.method_23321()) <= TRACKING_RANGE) {
                result.add(player);
            }
        }
        return result;
    }
}
