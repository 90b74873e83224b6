// Stand-in for Minecraft's server command source (class_2168): who runs a command, where, with which permission.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_2168 implements class_2172 {
    public static final SimpleCommandExceptionType field_9823 =
            new SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.player"));

    private final class_3218 world;
    private final class_243 position;
    private final int level;
    @Nullable
    private final class_1297 entity;

    public class_2168(class_3218 world, class_243 position, int level, @Nullable class_1297 entity) {
        this.world = world;
        this.position = position;
        this.level = level;
        this.entity = entity;
    }

    public class_3218 method_9225() {
        return world;
    }

    public MinecraftServer method_9211() {
        return world.method_8503();
    }

    public class_243 method_9222() {
        return position;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 p) return p;
        throw field_9823.create();
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * Feedback is always sent and broadcastToOps is ignored, unlike the game, which can silence a
     * source and also relays feedback to operators when asked.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public void method_9213(class_2561 message) {
        send(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    /** To the player that runs the command, else to standard output. */
    private void send(class_2561 text) {
        if (entity instanceof class_3222 p) p.method_43496(text);
        else System.out.println(text.getString());
    }
}
