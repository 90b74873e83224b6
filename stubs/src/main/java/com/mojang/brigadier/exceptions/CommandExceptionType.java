// Stand-in for Brigadier's kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
