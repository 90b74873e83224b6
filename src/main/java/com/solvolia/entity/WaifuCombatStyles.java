/*
 * Maps each entity id to a named combat distance style, read once from a JSON resource, and gives
 * MELEE to any id it does not know. of() loads the table on its first call and keeps it in a
 * static field. load() first builds the named styles from the "estilos" object, each from its
 * "cerca" and "lejos" numbers. It then resolves each entry of the "waifus" object to one of those
 * styles by name.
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
 * Qué tan lejos se para cada waifu de su enemigo.
 */
public final class WaifuCombatStyles {
   private WaifuCombatStyles() {
   }

   /**
    * keepsDistance tests only cerca, and only a value above 0 counts, so MELEE with 0.0 never
    * keeps distance.
    */
   public record Style(String name, double cerca, double lejos) {
      /** ¿Guarda una distancia mínima con el enemigo? */
      public boolean keepsDistance() {
         return this.cerca > 0.0;
      }
   }

   /** Estilo por defecto: no guarda distancia. */
   public static final Style MELEE = new Style("melee", 0.0, 1.8);

   private static final Logger LOG = LoggerFactory.getLogger("solvolia");
   private static final String PATH = "/data/solvolia/estilos.json";
   private static Map<String, Style> table;

   public static Style of(String entityId) {
      // The loaded map is cached even when empty, so a missing or broken file is read only once
      // and every id then gets MELEE.
      if (table == null) {
         table = load();
      }
      return table.getOrDefault(entityId, MELEE);
   }

   private static Map<String, Style> load() {
      Map<String, Style> out = new HashMap<>();
      try (InputStream in = WaifuCombatStyles.class.getResourceAsStream(PATH)) {
         if (in == null) {
            LOG.warn("[estilos] no está {}", PATH);
            return out;
         }
         JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
         JsonObject defs = root.getAsJsonObject("estilos");
         Map<String, Style> styles = new HashMap<>();
         for (String name : defs.keySet()) {
            JsonObject d = defs.getAsJsonObject(name);
            styles.put(name, new Style(name, d.get("cerca").getAsDouble(), d.get("lejos").getAsDouble()));
         }

         JsonObject waifus = root.getAsJsonObject("waifus");
         for (String id : waifus.keySet()) {
            // A waifu that names a style absent from "estilos" is logged and left out, so of()
            // gives it MELEE.
            Style s = styles.get(waifus.get(id).getAsString());
            if (s != null) {
               out.put(id, s);
            } else {
               LOG.warn("[estilos] {}: estilo desconocido '{}'", id, waifus.get(id).getAsString());
            }
         }
      } catch (Exception exception) {
         // Any parse error lands here, including a missing "estilos" or "waifus" object or a
         // missing number, and entries already put into out are kept.
         LOG.warn("[estilos] {} mal escrito: {}", PATH, exception.toString());
      }
      return out;
   }
}
