// Stand-in for Fabric Loader's common entrypoint ("main" in fabric.mod.json).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
