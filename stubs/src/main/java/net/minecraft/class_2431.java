// Stand-in for Minecraft's experience-dropping block (class_2431, ores): only what this mod uses.
package net.minecraft;

public class class_2431 extends class_2248 {
    public class_2431(class_6017 experience, class_4970.class_2251 settings) {
        super(settings);
    }
}
