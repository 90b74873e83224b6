// Stand-in for Minecraft's post effect processor (class_279): only what this mod uses; reads its JSON, draws nothing.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_279 implements AutoCloseable {
    private final Map<String, class_276> targets = new LinkedHashMap<>();

    public class_279(class_1060 textureManager, class_5912 resourceFactory, class_276 framebuffer, class_2960 id)
            throws IOException {
        try (InputStream in = resourceFactory.open(id)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray list = json.getAsJsonArray("targets");
            if (list != null) {
                for (JsonElement target : list) {
                    // Ignores an object entry's width and height, which Minecraft uses to size
                    // that target instead of the main framebuffer's size.
                    String name = target.isJsonObject() ? target.getAsJsonObject().get("name").getAsString()
                            : target.getAsString();
                    targets.put(name, new class_6367(framebuffer.field_1480, framebuffer.field_1477, true,
                            class_310.field_1703));
                }
            }
        }
    }

    public class_276 method_1264(String name) {
        return targets.get(name);
    }

    public void method_1259(int width, int height) {
        for (class_276 target : targets.values()) {
            target.method_1234(width, height, class_310.field_1703);
        }
    }

    /**
     * Ignored here, while Minecraft sets the named uniform in each pass's shader.
     */
    public void method_57799(String name, float value) {
    }

    public void method_1258(float tickDelta) {
    }

    @Override
    public void close() {
        targets.clear();
    }
}
