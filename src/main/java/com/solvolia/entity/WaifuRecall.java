/*
 * Brings far-off or stuck waifus back to their owner or to their home, and offers bulk recall and
 * home setting for one player. serverTick runs scan once every SCAN_TICKS enabled calls. scan
 * groups the loaded waifus by owner UUID, skips owners it cannot find, and runs check on each
 * waifu. check keeps each waifu's lastScanPos and stillScans, which onJoin seeds and forget
 * clears. It moves a waifu through sendToDestination when it is stuck out of range in the same
 * dimension or, if allowed, when it is in another one.
 */
package com.solvolia.entity;

import com.solvolia.entity.work.WaifuWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Llama a las waifus de vuelta.
 *
 * El escaneo va por las waifus cargadas, agrupadas por dueño conectado.
 */
public final class WaifuRecall {
   /**
    * With 100, a scan happens on every hundredth serverTick call made while recall is enabled.
    */
   private static final int SCAN_TICKS = 100;

   /**
    * This is how many consecutive still, out-of-range scans trigger a move within the same
    * dimension.
    */
   private static final int STUCK_SCANS = 2;

   /**
    * This threshold applies to the method_1025 value between two scan positions; below it the
    * waifu counts as not moving.
    */
   private static final double STILL_EPSILON = 1.0;

   private static int tickCounter;

   private WaifuRecall() {
   }

   public static List<AbstractWaifuEntity> waifusOf(MinecraftServer server, UUID owner) {
      return WaifuIndex.ownedBy(server, owner);
   }

   public static int recallAll(class_3222 player) {
      int moved = 0;
      for (AbstractWaifuEntity waifu : waifusOf(player.method_51469().method_8503(), player.method_5667())) {
         // Only waifus whose recallTo returns true are counted and get their stuck state cleared.
         if (waifu.recallTo(player)) {
            forget(waifu);
            moved++;
         }
      }
      return moved;
   }

   public static int setHome(class_3222 player, class_2338 pos, @Nullable AbstractWaifuEntity only) {
      int set = 0;
      for (AbstractWaifuEntity waifu : waifusOf(player.method_51469().method_8503(), player.method_5667())) {
         // With only set, every other waifu of the player is skipped, so the result is 0 or 1.
         if (only != null && waifu != only) {
            continue;
         }
         waifu.setHome(pos, player.method_37908().method_27983());
         set++;
      }
      return set;
   }

   public static void serverTick(MinecraftServer server) {
      if (!RecallConfig.enabled()) {
         return;
      }
      // The counter does not advance while recall is disabled. When it reaches SCAN_TICKS the scan
      // runs and counting restarts from 0.
      if (++tickCounter < SCAN_TICKS) {
         return;
      }
      tickCounter = 0;
      scan(server);
   }

   public static void onJoin(AbstractWaifuEntity waifu) {
      WaifuIndex.track(waifu);
      waifu.lastScanPos = waifu.method_19538();
      waifu.stillScans = 0;
   }

   public static void forget(AbstractWaifuEntity waifu) {
      waifu.lastScanPos = null;
      waifu.stillScans = 0;
   }

   private static void scan(MinecraftServer server) {
      Map<UUID, List<AbstractWaifuEntity>> byOwner = new HashMap<>();
      for (AbstractWaifuEntity waifu : WaifuIndex.loaded(server)) {
         if (waifu.method_6139() != null) {
            // Waifus with no method_6139 value are left out. Grouping lets each owner be looked up
            // once per scan.
            byOwner.computeIfAbsent(waifu.method_6139(), k -> new ArrayList<>()).add(waifu);
         }
      }
      for (Map.Entry<UUID, List<AbstractWaifuEntity>> group : byOwner.entrySet()) {
         class_3222 owner = server.method_3760().method_14602(group.getKey());
         // Waifus whose owner is not found keep their stuck state unchanged until a later scan.
         if (owner == null) {
            continue;
         }
         for (AbstractWaifuEntity waifu : group.getValue()) {
            check(waifu, owner);
         }
      }
   }

   private static void check(AbstractWaifuEntity waifu, class_3222 owner) {
      // Waifus in SENTADA mode return here without touching their stuck state.
      if (waifu.waifuMode() == WaifuMode.SENTADA || waifu.method_31481()) {
         return;
      }
      // Mientras trabaja no se la recoge.
      if (WaifuWork.isActive(waifu)) {
         forget(waifu);
         return;
      }
      class_3218 destination = destinationLevel(waifu, owner);
      class_243 target = destinationPos(waifu, destination, owner);
      // destination is null only when the home dimension's level is not found. For a waifu without
      // a guarded home, destination is the owner's level, so target is the owner's position.
      if (destination == null || target == null) {
         return;
      }
      boolean sameDimension = destination == waifu.method_37908();
      if (sameDimension) {
         // For example, distance 64 and range 16 give max(64, 48) = 64. Any method_1025 value up
         // to 4096 then counts as in range and clears the stuck count.
         int limit = Math.max(RecallConfig.distance(), WanderConfig.range() + 32);
         if (target.method_1025(waifu.method_19538()) <= (double) limit * limit) {
            waifu.lastScanPos = waifu.method_19538();
            waifu.stillScans = 0;
            return;
         }
         boolean still = waifu.lastScanPos != null && waifu.lastScanPos.method_1025(waifu.method_19538()) < STILL_EPSILON;
         // A still scan adds one and any movement resets the count to 0. With STUCK_SCANS at 2,
         // the waifu must be found not moving and out of range on two scans in a row before it is
         // moved.
         waifu.stillScans = still ? waifu.stillScans + 1 : 0;
         waifu.lastScanPos = waifu.method_19538();
         if (waifu.stillScans < STUCK_SCANS) {
            return;
         }
      } else if (!RecallConfig.crossDimension()) {
         return;
      }
      sendToDestination(waifu, owner, sameDimension);
   }

   private static void sendToDestination(AbstractWaifuEntity waifu, class_3222 owner, boolean sameDimension) {
      // La que guarda su casa vuelve a casa; las demás, con el dueño.
      boolean home = guardsHome(waifu);
      boolean moved = home ? waifu.sendToHome() : waifu.recallTo(owner);
      // Stuck state is cleared whether or not the move worked, so a failed attempt starts counting
      // again from zero.
      forget(waifu);
      if (!moved) {
         return;
      }
      // The home message gets the name, the home position string and the dimension path. The owner
      // message key depends on sameDimension, and it also gets the translated
      // "solvolia.mode.en_casa" text.
      if (home) {
         owner.method_7353(class_2561.method_43469("solvolia.recall.home", new Object[] {
            waifu.method_5476(), waifu.homePos().method_23854(), waifu.homeDimension().method_29177().method_12832() }), true);
      } else {
         owner.method_7353(class_2561.method_43469(
            sameDimension ? "solvolia.recall.same_dim" : "solvolia.recall.cross_dim",
            new Object[] { waifu.method_5476(), class_2561.method_43471("solvolia.mode.en_casa") }), true);
      }
   }

   /**
    * This is the same test as the follow goal's anchoredToHome, so scans send such a waifu home
    * instead of to the owner.
    */
   private static boolean guardsHome(AbstractWaifuEntity waifu) {
      return waifu.waifuMode() == WaifuMode.EN_CASA && waifu.hasHome();
   }

   @Nullable
   private static class_3218 destinationLevel(AbstractWaifuEntity waifu, class_3222 owner) {
      MinecraftServer server = owner.method_51469().method_8503();
      if (guardsHome(waifu)) {
         return server.method_3847(waifu.homeDimension());
      }
      return owner.method_51469();
   }

   @Nullable
   private static class_243 destinationPos(AbstractWaifuEntity waifu, @Nullable class_3218 destination, class_3222 owner) {
      if (destination == null) {
         return null;
      }
      if (guardsHome(waifu)) {
         return class_243.method_24953(waifu.homePos());
      }
      return destination == owner.method_51469() ? owner.method_19538() : null;
   }
}
