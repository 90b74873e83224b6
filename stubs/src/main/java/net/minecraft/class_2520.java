// Stand-in for Minecraft's NBT element (class_2520): a typed, copyable value.
package net.minecraft;

public interface class_2520 {
    byte field_33250 = 0;
    byte field_33251 = 1;
    byte field_33256 = 6;
    byte field_33258 = 8;
    byte field_33259 = 9;
    byte field_33260 = 10;
    byte field_33261 = 11;
    byte field_33262 = 12;
    int field_33263 = 99;

    byte method_10711();

    class_2520 method_10707();

    String method_10714();
}
