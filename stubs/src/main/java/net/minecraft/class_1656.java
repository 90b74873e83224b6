// Stand-in for Minecraft's player abilities (class_1656): only what this mod uses.
package net.minecraft;

public class class_1656 {
    public boolean field_7480;
    public boolean field_7477;
}
