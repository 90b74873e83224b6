package com.solvolia.testing;

import com.solvolia.config.FabricCommonConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.fabricmc.loader.launch.StandInLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1576;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5134;

/**
 * What a test does as the player, on the game the launcher booted (see {@link BootSession}).
 * Every action goes through the same paths the game uses.
 */
public final class Game {
    private Game() {
    }

    public static class_3222 player() {
        return StandInLauncher.player();
    }

    public static class_3218 world() {
        return player().method_51469();
    }

    public static class_310 client() {
        return StandInLauncher.client();
    }

    public static void tick(int n) {
        StandInLauncher.tick(n);
    }

    /** Runs a chat command as the player and returns the plain text of what it sent back. */
    public static List<String> command(String line) {
        int before = player().receivedMessages().size();
        StandInLauncher.runCommand(line);
        return messagesSince(before);
    }

    public static List<String> messagesSince(int index) {
        List<String> out = new ArrayList<>();
        List<class_2561> all = player().receivedMessages();
        for (int i = index; i < all.size(); i++) out.add(all.get(i).getString());
        return out;
    }

    public static int messageCount() {
        return player().receivedMessages().size();
    }

    /** Presses a button of the open menu through the client, as its screen does; returns what the player was told. */
    public static List<String> click(int button) {
        int before = messageCount();
        client().field_1761.method_2900(client().field_1724.field_7512.field_7763, button);
        return messagesSince(before);
    }

    /** How many of the item the player carries. */
    public static int count(class_1792 item) {
        return count(player(), item);
    }

    /** How many of the item that player carries. */
    public static int count(class_3222 player, class_1792 item) {
        class_1661 inv = player.method_31548();
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            if (inv.method_5438(i).method_31574(item)) n += inv.method_5438(i).method_7947();
        }
        return n;
    }

    /** Puts the stack in the player's main hand. */
    public static class_1799 hold(class_1792 item, int count) {
        class_1799 stack = new class_1799(item, count);
        player().method_6122(class_1268.field_5808, stack);
        return stack;
    }

    /** Right-clicks the top face of the block at pos with what the player holds. */
    public static class_1269 useOnBlock(class_2338 pos) {
        class_3222 p = player();
        class_3965 hit = new class_3965(class_243.method_24953(pos).method_1031(0, 0.5, 0), class_2350.field_11036, pos, false);
        return p.field_13974.method_14262(p, world(), p.method_6047(), class_1268.field_5808, hit);
    }

    /** Right-clicks the air with what the player holds. */
    public static class_1269 useItem() {
        class_3222 p = player();
        return p.field_13974.method_14256(p, world(), p.method_6047(), class_1268.field_5808);
    }

    /** Right-clicks the entity with the main hand. */
    public static class_1269 interact(class_1297 entity) {
        return player().method_7287(entity, class_1268.field_5808);
    }

    /** Spawns an entity of the type at pos; owned by the player when it can be. */
    public static <T extends class_1297> T spawn(class_1299<T> type, class_2338 pos, boolean owned) {
        T entity = type.method_5883(world());
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0f, 0f);
        if (owned && entity instanceof net.minecraft.class_1321 tame) tame.method_6170(player());
        world().method_8649(entity);
        return entity;
    }

    /** Removes every entity but the player, empties the inventory and closes any menu. */
    public static void reset() {
        class_3222 p = player();
        p.method_7346();
        List<class_1297> others = new ArrayList<>();
        world().method_27909().forEach(others::add);
        for (class_1297 e : others) {
            if (e != p) e.method_31472();
        }
        p.method_31548().method_5448();
        p.method_6033(p.method_6063());
        p.method_5808(0.5, 64, 0.5, 0f, 0f);
        p.method_18799(class_243.field_1353);
        tick(1);
    }

    /** /gamerule doMobSpawning: off keeps wild companions out of a test's area. */
    public static void mobSpawning(boolean on) {
        world().method_8450().method_20746(class_1928.field_19390).method_20758(on, world().method_8503());
    }

    /** Sets a key of the loaded common config, as an edit of the file and a restart would; returns the old value. */
    public static String config(String key, String value) throws ReflectiveOperationException {
        Field values = FabricCommonConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        return (String) ((Properties) values.get(null)).setProperty(key, value);
    }

    /** A husk that stands still on the floor at x, z with 500 health and takes no knockback: a foe that lasts a fight. */
    public static class_1576 sturdyHusk(int x, int z) {
        class_1576 husk = spawn(class_1299.field_6071, floor(x, z).method_10084(), false);
        husk.method_5977(true);
        husk.method_5996(class_5134.field_23716).method_6192(500);
        husk.method_6033(500);
        husk.method_5996(class_5134.field_23718).method_6192(1);
        return husk;
    }

    public static class_2338 floor(int x, int z) {
        return new class_2338(x, 63, z);
    }

    public static boolean alive(class_1309 e) {
        return e.method_5805() && !e.method_31481();
    }
}
