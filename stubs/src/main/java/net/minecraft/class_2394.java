// Stand-in for Minecraft's particle effect (class_2394): what a particle spawn call carries.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
