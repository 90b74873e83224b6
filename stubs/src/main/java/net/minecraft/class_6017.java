// Stand-in for Minecraft's int provider (class_6017): a source of ints drawn with a random.
package net.minecraft;

public abstract class class_6017 {
}
