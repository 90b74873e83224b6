package com.solvolia.entity;

import net.minecraft.class_1309;

/**
 * Ritmo de la animación al caminar, según la velocidad de las piernas.
 */
public final class WaifuGeoWalk {
   /** Ritmo mínimo mientras camina. */
   private static final double MIN_CADENCE = 0.25;

   private WaifuGeoWalk() {
   }

   public static double cadence(class_1309 waifu) {
      float stride = waifu.field_42108.method_48566();
      // Standing still (stride at most 1e-5) gives 1.0. Slow steps are floored, so 0.1 becomes
      // 0.25.
      return stride > 1.0E-5F ? Math.max(stride, MIN_CADENCE) : 1.0;
   }
}
