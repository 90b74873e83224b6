// Stand-in for Minecraft's passengers-set packet (class_2752): nothing reads it in this single process.
package net.minecraft;

public class class_2752 implements class_2596<class_2602> {
    public class_2752(class_1297 vehicle) {
    }
}
