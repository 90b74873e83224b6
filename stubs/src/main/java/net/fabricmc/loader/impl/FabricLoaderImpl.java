// Stand-in for Fabric Loader's implementation: reads every fabric.mod.json on the classpath.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private static final String MOD_JSON = "fabric.mod.json";

    private final ClassLoader classLoader = FabricLoaderImpl.class.getClassLoader();
    private Map<String, Mod> mods;

    private FabricLoaderImpl() {
    }

    @Override
    public Path getConfigDir() {
        Path dir = Path.of("config").toAbsolutePath();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Creating the config directory failed", e);
        }
        return dir;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods().values());
    }

    /** Creates the entrypoint instances of every mod for this key, in mod order. */
    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Mod mod : mods().values()) {
            // An entrypoint given as an object is read only for its value; its adapter field is
            // ignored, unlike in Fabric Loader, which picks the language adapter from it.
            for (String className : mod.strings("entrypoints", key, "value")) {
                try {
                    // Only a class name with an accessible no-argument constructor works here,
                    // whereas Fabric Loader also accepts method and field references written as
                    // Class::member.
                    Class<?> clazz = Class.forName(className, true, classLoader);
                    result.add(type.cast(clazz.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    // Failing to create an entrypoint throws IllegalStateException here, where
                    // Fabric Loader throws its EntrypointException.
                    throw new IllegalStateException("Could not create entrypoint " + className + " of " + mod.id, e);
                }
            }
        }
        return result;
    }

    /** The mixin config files every mod names for the client (single player: client and server in this process). */
    public List<String> getMixinConfigs() {
        List<String> result = new ArrayList<>();
        for (Mod mod : mods().values()) {
            JsonElement mixins = mod.json.get("mixins");
            if (mixins == null) {
                continue;
            }
            for (JsonElement element : mixins.getAsJsonArray()) {
                if (element.isJsonPrimitive()) {
                    result.add(element.getAsString());
                    continue;
                }
                JsonObject entry = element.getAsJsonObject();
                String environment = entry.has("environment") ? entry.get("environment").getAsString() : "*";
                if (environment.equals("*") || environment.equals("client")) {
                    result.add(entry.get("config").getAsString());
                }
            }
        }
        return result;
    }

    private synchronized Map<String, Mod> mods() {
        if (mods == null) {
            mods = new LinkedHashMap<>();
            try {
                // Only mods with a fabric.mod.json on the classpath are listed. Fabric Loader also
                // lists built-in mods such as minecraft and java, and it checks the declared
                // dependencies, which this stub never does.
                Enumeration<URL> urls = classLoader.getResources(MOD_JSON);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        Mod mod = new Mod(json, toPath(url).getParent());
                        mods.putIfAbsent(mod.id, mod);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Reading " + MOD_JSON + " failed", e);
            }
        }
        return mods;
    }

    /** A classpath URL as a path: a file in a folder, or an entry of a jar through its file system. */
    private static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                    // opened by an earlier lookup
                }
            }
            return Path.of(uri);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private final class Mod implements ModContainer {
        private final JsonObject json;
        private final Path root;
        private final String id;

        Mod(JsonObject json, Path root) {
            this.json = json;
            this.root = root;
            this.id = json.get("id").getAsString();
        }

        @Override
        public Optional<Path> findPath(String file) {
            Path path = root.resolve(file);
            if (Files.exists(path)) {
                return Optional.of(path);
            }
            // The mod's files may also sit in another classpath root (resources and classes apart).
            URL url = classLoader.getResource(file);
            try {
                return url == null ? Optional.empty() : Optional.of(toPath(url));
            } catch (IOException e) {
                return Optional.empty();
            }
        }

        /** The strings of json[section][key]: a string, an array of strings, or objects with a field. */
        List<String> strings(String section, String key, String field) {
            List<String> result = new ArrayList<>();
            JsonObject object = json.has(section) ? json.getAsJsonObject(section) : null;
            JsonElement value = object == null ? null : object.get(key);
            if (value == null) {
                return result;
            }
            JsonArray array = value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
            if (!value.isJsonArray()) {
                array.add(value);
            }
            for (JsonElement element : array) {
                result.add(element.isJsonPrimitive() ? element.getAsString()
                        : element.getAsJsonObject().get(field).getAsString());
            }
            return result;
        }
    }
}
