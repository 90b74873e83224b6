// Stand-in for Minecraft's particle effect (class_2394): what a particle spawn call carries.
package net.minecraft;

public interface class_2394 {
}
