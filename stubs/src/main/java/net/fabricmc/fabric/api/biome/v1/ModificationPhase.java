// Stand-in for Fabric API's biome modification phases: only the one this mod uses.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase {
    ADDITIONS
}
