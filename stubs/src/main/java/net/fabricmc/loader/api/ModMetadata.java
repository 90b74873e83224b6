// Stand-in for Fabric Loader's mod metadata (from fabric.mod.json).
package net.fabricmc.loader.api;

public interface ModMetadata {
    String getId();

    String getName();
}
