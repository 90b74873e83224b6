// Stand-in for Minecraft's reloadable resource manager (class_3304): reads <type dir>/<namespace>/<path> from the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3304 implements class_3300 {
    private final class_3264 type;
    private final ClassLoader loader;

    public class_3304(class_3264 type) {
        this.type = type;
        this.loader = class_3304.class.getClassLoader();
    }

    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
        String path = type.method_14413() + "/" + id.method_12836() + "/" + id.method_12832();
        URL url = loader.getResource(path);
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new class_3298(url::openStream));
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath,
            Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        forEachRoot(root -> {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespaceDir : namespaces.filter(Files::isDirectory).toList()) {
                    String namespace = namespaceDir.getFileName().toString().replace("/", "");
                    Path start = namespaceDir.resolve(startingPath);
                    if (!Files.isDirectory(start)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespaceDir.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_43902(namespace, path);
                            if (id != null && allowedPathPredicate.test(id)) {
                                // When an id turns up in more than one root, the first root the
                                // class loader lists keeps it, because putIfAbsent ignores later
                                // ones.
                                found.putIfAbsent(id, new class_3298(() -> Files.newInputStream(file)));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return found;
    }

    // Visits each classpath root that holds this type's directory (a folder or a jar).
    private void forEachRoot(Consumer<Path> visitor) {
        Enumeration<URL> urls;
        try {
            urls = loader.getResources(type.method_14413());
        } catch (IOException e) {
            return;
        }
        for (URL url : Collections.list(urls)) {
            try {
                if ("jar".equals(url.getProtocol())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(url.toURI(), Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(url.toURI());
                    }
                    visitor.accept(fs.getPath(type.method_14413()));
                } else {
                    visitor.accept(Path.of(url.toURI()));
                }
            } catch (IOException | URISyntaxException e) {
                // An unreadable root holds no resources for us.
            }
        }
    }
}
