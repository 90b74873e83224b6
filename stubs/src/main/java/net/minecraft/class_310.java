// Stand-in for Minecraft's client (class_310): the single client, joined in-process to the integrated server and its player.
package net.minecraft;

import java.io.File;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.jetbrains.annotations.Nullable;

public class class_310 implements Executor {
    public static final boolean field_1703 = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
    @Nullable
    private static class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773;
    public final class_761 field_1769;
    @Nullable
    public class_746 field_1724;
    @Nullable
    public class_638 field_1687;
    @Nullable
    public class_636 field_1761;
    @Nullable
    public class_437 field_1755;
    /**
     * The game's window follows the display and the GUI scale option; this one keeps 854 by 480 at
     * scale 2.0.
     */
    private final class_1041 window = new class_1041(854, 480, 2.0);
    private final class_3304 resourceManager = new class_3304(class_3264.field_14188);
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_918 itemRenderer = new class_918();
    private final class_776 blockRenderManager = new class_776();
    private final class_5599 entityModelLoader = new class_5599();
    private final class_759 heldItemRenderer = new class_759(itemRenderer);
    private final class_898 entityRenderDispatcher = new class_898(this);
    private final class_4599 bufferBuilders = new class_4599();
    private final class_276 framebuffer = new class_6367(854, 480, true, field_1703);
    private final class_9779.class_9781 tickCounter = new class_9779.class_9781();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
        this.field_1773 = new class_757(this);
        this.field_1769 = new class_761(this);
        field_1773.method_34538(resourceManager);
    }

    /** The launcher's start: the client, joined to the integrated server's overworld as the given server player. */
    public static class_310 startStandIn(class_3222 player) {
        class_310 client = new class_310(new File("."));
        client.field_1687 = new class_638(player.method_37908());
        client.field_1724 = new class_746(client, client.field_1687, player);
        client.field_1761 = new class_636(player);
        client.entityRenderDispatcher.method_3941(client.field_1687, client.field_1773.method_19418(), client.field_1724);
        return client;
    }

    @Nullable
    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(@Nullable class_437 screen) {
        if (field_1755 != null && field_1755 != screen) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        // When no world is loaded or the player is dead, the game swaps a null screen for its
        // title or death screen; here null just clears it.
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** One client tick, then Fabric's end-of-tick event. */
    public void method_1574() {
        // Queued tasks run at the start of each tick here; the game drains them from its render
        // loop.
        runTasks();
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        if (field_1724 != null && field_1687 != null) {
            field_1724.syncFromServer();
            class_5498 perspective = field_1690.method_31044();
            field_1773.method_19418().method_19321(field_1687, field_1724, !perspective.method_31034(),
                    perspective.method_31035(), tickCounter.method_60637(true));
        }
        soundManager.method_4876(false);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_9779 method_60646() {
        return tickCounter;
    }

    class_5617.class_5618 entityRendererContext() {
        return new class_5617.class_5618(entityRenderDispatcher, itemRenderer, heldItemRenderer, entityModelLoader,
                field_1772);
    }
}
