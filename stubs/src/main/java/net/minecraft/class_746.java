// Stand-in for Minecraft's client player (class_746): one process, so it mirrors the server player it stands for.
package net.minecraft;

/**
 * The inventory, vehicle, game mode and chat messages are all taken from the server player, unlike
 * the game, whose client player keeps its own copies that packets keep in step.
 */
public class class_746 extends class_742 {
    private final class_310 client;
    private final class_3222 serverPlayer;

    public class_746(class_310 client, class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_5667(), serverPlayer.playerName());
        this.client = client;
        this.serverPlayer = serverPlayer;
        this.method_5838(serverPlayer.method_5628());
        syncFromServer();
    }

    // Copies where the server player is and looks, as the game's position and rotation packets would.
    void syncFromServer() {
        this.field_6014 = serverPlayer.field_6014;
        this.field_6036 = serverPlayer.field_6036;
        this.field_5969 = serverPlayer.field_5969;
        this.method_5814(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
        this.field_5982 = serverPlayer.field_5982;
        this.field_6004 = serverPlayer.field_6004;
        this.method_36456(serverPlayer.method_36454());
        this.method_36457(serverPlayer.method_36455());
        this.field_6220 = serverPlayer.field_6220;
        this.field_6283 = serverPlayer.field_6283;
        this.field_6259 = serverPlayer.field_6259;
        this.field_6241 = serverPlayer.field_6241;
        this.field_6012 = serverPlayer.field_6012;
        this.method_6033(serverPlayer.method_6032());
    }

    class_3222 serverPlayer() {
        return serverPlayer;
    }

    @Override
    public class_1661 method_31548() {
        return serverPlayer.method_31548();
    }

    @Override
    public class_1297 method_5854() {
        return serverPlayer.method_5854();
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        serverPlayer.method_7353(message, overlay);
    }

    @Override
    public boolean method_7337() {
        return serverPlayer.method_7337();
    }

    @Override
    public boolean method_7325() {
        return serverPlayer.method_7325();
    }

    @Override
    public void method_7346() {
        serverPlayer.method_7346();
        this.field_7512 = null;
        client.method_1507(null);
    }
}
