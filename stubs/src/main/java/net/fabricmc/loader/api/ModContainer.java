// Stand-in for Fabric Loader's mod container: the mod's files on the classpath.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public interface ModContainer {
    /** The file or folder at this path inside the mod (its classpath root), if it exists. */
    Optional<Path> findPath(String file);
}
