// Stand-in for Minecraft's named screen handler factory (class_3908, NamedScreenHandlerFactory): only what this mod uses.
package net.minecraft;

public interface class_3908 extends class_1270 {
    class_2561 method_5476();
}
