/*
 * Connects the recall logic to Fabric server events and forwards its public calls to WaifuRecall.
 * init must be called for scanning and tracking to happen at all, and each call registers both
 * hooks again. The end-of-tick hook drives the periodic scans, and the entity-load hook seeds each
 * waifu's tracking state.
 */
package com.solvolia.entity;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class WaifuRecallHandler {
   private WaifuRecallHandler() {
   }

   public static void init() {
      ServerTickEvents.END_SERVER_TICK.register(WaifuRecallHandler::onServerTick);
      ServerEntityEvents.ENTITY_LOAD.register(WaifuRecallHandler::onEntityJoin);
   }

   /** Las suyas cargadas en este server. */
   public static List<AbstractWaifuEntity> waifusOf(MinecraftServer server, UUID owner) {
      return WaifuRecall.waifusOf(server, owner);
   }

   public static int recallAll(class_3222 player) {
      return WaifuRecall.recallAll(player);
   }

   public static int setHome(class_3222 player, class_2338 pos, @Nullable AbstractWaifuEntity only) {
      return WaifuRecall.setHome(player, pos, only);
   }

   public static void forget(AbstractWaifuEntity waifu) {
      WaifuRecall.forget(waifu);
   }

   public static void onServerTick(MinecraftServer server) {
      WaifuRecall.serverTick(server);
   }

   public static void onEntityJoin(class_1297 entity, class_3218 world) {
      // Loads into a world whose field_9236 is true are ignored, as are entities that are not
      // waifus, so only server-side waifus reach WaifuRecall.onJoin and from there WaifuIndex.
      if (world.field_9236) {
         return;
      }
      if (!(entity instanceof AbstractWaifuEntity waifu)) {
         return;
      }
      WaifuRecall.onJoin(waifu);
   }
}
