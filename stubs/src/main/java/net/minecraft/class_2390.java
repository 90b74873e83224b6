// Stand-in for Minecraft's dust particle effect (class_2390): particles draw nothing, so it keeps no colour or scale.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    public class_2390(Vector3f color, float scale) {
    }
}
