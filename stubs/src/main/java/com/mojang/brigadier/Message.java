// Stand-in for Brigadier's message (text of a command error): only what this mod uses.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
