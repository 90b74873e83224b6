/*
 * Gives each entity id a height scale, read once from a JSON resource in two steps. "categorias"
 * maps a category name to a number, and "waifus" maps an id to a category. scale() caches the
 * resolved map on first use and returns 1.0 for any id not in it.
 */
package com.solvolia.entity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * La escala de altura de cada waifu, dada por categoría.
 */
public final class WaifuHeights {
   private WaifuHeights() {
   }

   private static final Logger LOG = LoggerFactory.getLogger("solvolia");

   private static final String PATH = "/data/solvolia/alturas.json";

   private static Map<String, Float> table;

   public static float scale(String entityId) {
      if (table == null) {
         table = load();
      }
      return table.getOrDefault(entityId, 1.0F);
   }

   private static Map<String, Float> load() {
      Map<String, Float> out = new HashMap<>();
      try (InputStream in = WaifuHeights.class.getResourceAsStream(PATH)) {
         if (in == null) {
            LOG.warn("[alturas] no está {}", PATH);
            return out;
         }
         JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
         JsonObject cats = root.getAsJsonObject("categorias");
         JsonObject waifus = root.getAsJsonObject("waifus");
         for (String id : waifus.keySet()) {
            String cat = waifus.get(id).getAsString();
            // Ids whose category is unknown are skipped without a warning and get 1.0. For
            // example, with "alta": 1.1 and "x": "alta", scale("x") gives 1.1.
            if (cats.has(cat)) {
               out.put(id, cats.get(cat).getAsFloat());
            }
         }
      } catch (Exception exception) {
         LOG.warn("[alturas] {} mal escrito: {}", PATH, exception.toString());
      }
      return out;
   }
}
