// Stand-in for Minecraft's recipe manager (class_1863): the recipes by id (the game's smelting of raw foods, then data/*/recipe), looked up by type and input.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

public class class_1863 {
    private final Map<class_2960, class_8786<?>> recipes = new LinkedHashMap<>();

    /** Starts with the game's own smelting recipes for the raw foods these stand-ins have. */
    public class_1863() {
        // The game's recipe manager has no built-in recipes and takes every recipe from data
        // packs; this stub adds these two before anything is loaded.
        smelting("cooked_cod", class_1802.field_8429, class_1802.field_8373);
        smelting("cooked_salmon", class_1802.field_8209, class_1802.field_8509);
    }

    private void smelting(String id, class_1792 raw, class_1792 cooked) {
        class_2960 key = class_2960.method_60656(id);
        recipes.put(key, new class_8786<>(key, new class_3861(class_1856.method_8101(new class_1799(raw)), new class_1799(cooked), 200)));
    }

    /** Reads every data/<namespace>/recipe/*.json the resources hold (shaped crafting, smelting, campfire cooking). */
    public void load(class_3300 resources) {
        resources.method_14488("recipe", id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = class_2960.method_60655(file.method_12836(), path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                class_1860<?> recipe = parse(JsonParser.parseReader(reader).getAsJsonObject());
                if (recipe != null) recipes.put(id, new class_8786<>(id, recipe));
            } catch (Exception e) {
                System.err.println("Couldn't parse recipe " + id + ": " + e);
            }
        });
    }

    @Nullable
    private static class_1860<?> parse(JsonObject json) {
        String type = json.get("type").getAsString();
        // Only shaped crafting, smelting and campfire cooking are read here, and any other type
        // gives null and is skipped without a message; the game decodes every registered recipe
        // type.
        switch (type) {
            case "minecraft:crafting_shaped" -> {
                JsonArray pattern = json.getAsJsonArray("pattern");
                JsonObject key = json.getAsJsonObject("key");
                int height = pattern.size();
                int width = 0;
                for (JsonElement row : pattern) width = Math.max(width, row.getAsString().length());
                // Rows shorter than the widest are padded with empty slots here, while the game
                // requires every pattern row to have the same width and trims empty edge rows and
                // columns.
                class_2371<class_1856> ingredients = class_2371.method_10213(width * height, class_1856.field_9017);
                for (int y = 0; y < height; y++) {
                    String row = pattern.get(y).getAsString();
                    for (int x = 0; x < row.length(); x++) {
                        char c = row.charAt(x);
                        if (c != ' ') ingredients.set(y * width + x, ingredient(key.get(String.valueOf(c))));
                    }
                }
                return new class_1869(width, height, ingredients, stack(json.getAsJsonObject("result")));
            }
            case "minecraft:smelting", "minecraft:campfire_cooking" -> {
                boolean campfire = type.equals("minecraft:campfire_cooking");
                class_1856 ingredient = ingredient(json.get("ingredient"));
                class_1799 result = stack(json.getAsJsonObject("result"));
                int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : campfire ? 100 : 200;
                return campfire ? new class_3920(ingredient, result, time) : new class_3861(ingredient, result, time);
            }
            default -> {
                return null;
            }
        }
    }

    private static class_1856 ingredient(JsonElement json) {
        List<class_1799> stacks = new ArrayList<>();
        for (JsonElement option : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = option.getAsJsonObject();
            if (o.has("item")) {
                stacks.add(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(o.get("item").getAsString()))));
            } else if (o.has("tag")) {
                class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(o.get("tag").getAsString()));
                for (class_6880<class_1792> item : class_7923.field_41178.method_40286(tag)) stacks.add(new class_1799(item.comp_349()));
            }
        }
        return class_1856.method_8101(stacks.toArray(class_1799[]::new));
    }

    private static class_1799 stack(JsonObject json) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(json.get("id").getAsString()));
        class_1799 stack = new class_1799(item);
        if (json.has("count")) stack.method_7939(json.get("count").getAsInt());
        return stack;
    }

    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) {
        List<class_8786<T>> out = new ArrayList<>();
        for (class_8786<?> e : recipes.values()) {
            if (e.comp_1933().method_17716() == type) out.add((class_8786<T>) e);
        }
        return out;
    }

    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 world) {
        for (class_8786<T> e : method_30027(type)) {
            if (e.comp_1933().method_8115(input, world)) return Optional.of(e);
        }
        return Optional.empty();
    }
}
