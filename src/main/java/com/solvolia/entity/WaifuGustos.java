/*
 * Answers whether a waifu loves or hates an item, using lists from a JSON resource read on the
 * first query. Both favorite and hated call load first, which fills the two static maps once.
 * contains then picks the waifu's own set, or the "por_defecto" entry, and checks the item's id
 * string against it. Each top-level JSON object may carry "favoritas" and "odiadas" arrays, and
 * the two are filled independently.
 */
package com.solvolia.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.slf4j.Logger;

/**
 * Qué le encanta a cada waifu y qué detesta.
 */
public final class WaifuGustos {
   private WaifuGustos() {
   }

   private static final Logger LOG = LogUtils.getLogger();

   private static final String PATH = "/data/solvolia/gustos.json";

   /** Entrada que se usa para las waifus sin lista propia. */
   private static final String DEFAULT = "por_defecto";

   private static Map<String, Set<String>> favorites;
   private static Map<String, Set<String>> hated;

   public static boolean favorite(String waifuId, class_1799 stack) {
      load();
      return contains(favorites, waifuId, stack);
   }

   public static boolean hated(String waifuId, class_1799 stack) {
      load();
      return contains(hated, waifuId, stack);
   }

   private static boolean contains(Map<String, Set<String>> table, String waifuId, class_1799 stack) {
      // Fallback is decided per map, so a waifu with only its own "favoritas" still uses the
      // default "odiadas" list. With neither its own set nor a default set, the answer is false.
      Set<String> set = table.containsKey(waifuId) ? table.get(waifuId) : table.get(DEFAULT);
      return set != null && set.contains(class_7923.field_41178.method_10221(stack.method_7909()).toString());
   }

   private static void load() {
      // A non-null favorites marks loading as done. It is set before reading, so a missing or bad
      // file is not retried, and entries read before an error stay.
      if (favorites != null) {
         return;
      }
      favorites = new HashMap<>();
      hated = new HashMap<>();
      try (InputStream in = WaifuGustos.class.getResourceAsStream(PATH)) {
         if (in == null) {
            LOG.warn("[gustos] no está {}", PATH);
            return;
         }
         JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
         for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            // Keys starting with an underscore and values that are not objects are skipped.
            if (e.getKey().startsWith("_") || !e.getValue().isJsonObject()) {
               continue;
            }
            JsonObject o = e.getValue().getAsJsonObject();
            if (o.has("favoritas")) {
               favorites.put(e.getKey(), ids(o, "favoritas"));
            }
            if (o.has("odiadas")) {
               hated.put(e.getKey(), ids(o, "odiadas"));
            }
         }
      } catch (Exception exception) {
         LOG.warn("[gustos] {} mal escrito: {}", PATH, exception.toString());
      }
   }

   private static Set<String> ids(JsonObject o, String key) {
      Set<String> out = new HashSet<>();
      for (JsonElement e : o.getAsJsonArray(key)) {
         String id = e.getAsString();
         // Bare ids get the minecraft namespace, so "apple" is stored as "minecraft:apple" while
         // "mod:thing" stays as it is. This matches the namespaced string built in contains.
         out.add(id.contains(":") ? id : "minecraft:" + id);
      }
      return out;
   }
}
