// Stand-in for Minecraft's feature set (class_7699, FeatureSet): only what this mod and the stand-ins use.
package net.minecraft;

public final class class_7699 {
}
