/*
 * Keeps one static set of the waifu entities registered through track, held by weak keys so an
 * entity no longer referenced elsewhere drops out. loaded prunes the set and filters it by server,
 * and ownedBy narrows that list to one owner.
 */
package com.solvolia.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/**
 * Las waifus que están cargadas en el mundo.
 */
public final class WaifuIndex {
   private static final Set<AbstractWaifuEntity> LOADED = Collections.newSetFromMap(new WeakHashMap<>());

   private WaifuIndex() {
   }

   static void track(AbstractWaifuEntity waifu) {
      LOADED.add(waifu);
   }

   /** Las de este servidor que siguen vivas. */
   public static List<AbstractWaifuEntity> loaded(MinecraftServer server) {
      // Pruning runs on each call and removes any waifu whose method_31481 is true or whose
      // method_5805 is false.
      LOADED.removeIf(waifu -> waifu.method_31481() || !waifu.method_5805());
      List<AbstractWaifuEntity> out = new ArrayList<>(LOADED.size());
      for (AbstractWaifuEntity w : LOADED) {
         // The identity comparison keeps only waifus whose method_5682 is this exact server
         // object.
         if (w.method_5682() == server) {
            out.add(w);
         }
      }
      return out;
   }

   public static List<AbstractWaifuEntity> ownedBy(MinecraftServer server, UUID owner) {
      List<AbstractWaifuEntity> out = new ArrayList<>();
      for (AbstractWaifuEntity w : loaded(server)) {
         // equals is called on owner, so a waifu whose method_6139 is null is simply not matched,
         // and owner itself must not be null.
         if (owner.equals(w.method_6139())) {
            out.add(w);
         }
      }
      return out;
   }
}
