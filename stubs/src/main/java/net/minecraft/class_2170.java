// Stand-in for Minecraft's command manager (class_2170): holds the dispatcher and runs command lines.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_7157 registryAccess;

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        this.registryAccess = registryAccess;
        // Only commands registered through the Fabric event exist here; the game also registers
        // all its own commands.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public class_7157 registryAccess() {
        return registryAccess;
    }

    /** Runs a command line (one leading '/' is dropped); a syntax error goes to the source, never thrown. */
    public int method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            Message raw = e.getRawMessage();
            source.method_9213(raw instanceof class_2561 text ? text : class_2561.method_43470(raw.getString()));
            String context = e.getContext();
            if (context != null) source.method_9213(class_2561.method_43470(context));
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("command failed: " + e));
            return 0;
        }
    }

    public enum class_5364 {
        field_25421
    }
}
